/*
 * Shows one news video in an embedded player, either taking over a player that is already playing
 * it or setting up a fresh one. onCreate reads the arguments written by newInstance, and
 * onCreateView then runs autoPlay. autoPlay either calls continuePlay to move the shared texture
 * view and state over from the current player, or prepares the view and, when allowed, asks
 * AppService for a URL check. The result of that check comes back on the main thread through the
 * event bus to onEventMainThread, which starts playback, opens another activity or reports
 * failure, and may load an ad banner. Videos whose mode is not "player" are opened outside the
 * player by enterH5.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView2;
import com.ralvador.core.player.custom.JZViewPlayerStandardBase;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.module.news.R;
import com.ralvador.news.PlayerOnLineVideoActivity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DateUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.VideoPlayerManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 视频播放界面
 */
@NBSInstrumented
public class VideoFragment2 extends BaseFragment implements View.OnClickListener,JZVideoPlayerStandardView2.OnPlayUIChangeListener{
    /**
     * Event type sent with each URL check and compared in onEventMainThread, so the fragment acts
     * only on checks it started.
     */
    private static final String TYPE_NEWS_VIDEO_DETAIL = "type_news_video_detail";
    /**
     * Set in onCreate only when video_mode equals "player". It decides between a URL check with
     * in-app playback and enterH5.
     */
    private boolean isPlayer; //是否是播放器
    private JZVideoPlayerStandardView2 mVideoPlayerView;
    private JZVideoPlayer mVideoPlayer;
    private NewsGsonModel mEntity;
    /**
     * Set by autoPlay when an existing player was taken over. onResume reads it once and clears
     * it, and change() starts no check while it is true.
     */
    private boolean mHasVideoPlayer;
    private boolean mNeedShowAds;
    /**
     * State passed in through the arguments; autoPlay takes over the current player only when it
     * is 3 or 5.
     */
    private int mPlayState;
    /**
     * Made unique per instance by the current time, so cancelRequest in requestAdsBanner drops
     * only this fragment's pending ad loads.
     */
    private String mAdsTag = "VideoFragment2" + System.currentTimeMillis();
    private String mNewsId;
    /**
     * Set when autoPlay starts a check without a tap. The next URL-check event reads it and resets
     * it, and change() clears it.
     */
    private boolean isAutoPlay = false;


    /**
     * The keys written here must match the ones read back in onCreate.
     */
    public static VideoFragment2 newInstance(NewsGsonModel entity, int playState, String newsId, boolean isNeedShowAds) {
        Bundle args = new Bundle();
        args.putParcelable("extra_video_list_item", entity);
        args.putInt("extra_video_list_state", playState);
        args.putString("extra_video_list_id", newsId);
        args.putBoolean("extra_video_list_ads_show", isNeedShowAds);
        VideoFragment2 fragment = new VideoFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventMainThread receives URL-check results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            mEntity = args.getParcelable("extra_video_list_item");
            // Copies the cover's picture into the entity's pic field before anything else reads
            // the entity.
            if (mEntity != null && mEntity.getCover() != null) { mEntity.setPic(mEntity.getCover().getPic()); }
            if (mEntity != null && mEntity.getVideo_info() != null && "player".equals(mEntity.getVideo_info().getVideo_mode())) {
                isPlayer = true;
            }
            mPlayState = args.getInt("extra_video_list_state");
            mNewsId = args.getString("extra_video_list_id");
            mNeedShowAds = args.getBoolean("extra_video_list_ads_show");
            // Sets a static field, so the value applies to every JZVideoPlayer and not only this
            // one.
            JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_list_play3, null);
        initView(root);
        return root;
    }

    private void initView(View view) {
        mVideoPlayerView = (JZVideoPlayerStandardView2) view.findViewById(R.id.video_player);
        // handleH5 runs again here, after autoPlay, so the start and thumb listeners are also set
        // on the takeover path, where autoPlay does not call it. Exceptions are only printed.
        autoPlay();
        try {
            handleH5();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleH5() {
        // For non-player videos, new listeners replace whatever the view had set on start and
        // thumb. A tap then goes through play() to enterH5.
        boolean isH5 = !isPlayer;
        if(isH5){
            mVideoPlayerView.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    play();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mVideoPlayerView.findViewById(R.id.thumb).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    play();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    //H5处理
    private void play(){
        // Through the listeners from handleH5, isPlayer is always false here, so those taps always
        // reach enterH5.
        if(isPlayer){
            AppService.startCheckUrlInvalidThread(getActivity(), TYPE_NEWS_VIDEO_DETAIL, mEntity.getTitle(), AppUtils.getVideoUrlByHash(mEntity.getVideo_info().getVideo_hash()), true);
        } else {
            enterH5();
        }
    }

    /**
     * 自动播
     */
    public void autoPlay() {
        if (mEntity == null) return;
        mVideoPlayer = VideoPlayerManager.getCurrentPlayer();
        // Takeover needs three things: a current player, a URL on it that is null or equal to the
        // entity's current_url, and a state of 3 or 5. Example: current URL "a", current_url "a",
        // state 3 leads to continuePlay, while state 4 leads to a fresh setup.
        if (mVideoPlayer != null && (mVideoPlayer.getCurrentUrl() == null || mVideoPlayer.getCurrentUrl().equals(mEntity.getCurrent_url())) &&
                (3 == mPlayState || 5 == mPlayState)) {
            mHasVideoPlayer = true;
            continuePlay();
        } else {
            mHasVideoPlayer = false;

            NewsVideoEntity video_info = mEntity.getVideo_info();
            if (video_info == null) return;
            // Passes this fragment as the UI-change listener, so the view can call change().
            mVideoPlayerView.setData(getActivity(), mEntity, this);
            mVideoPlayerView.setUp(video_info.getVideo_src(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, mEntity.getTitle());
            mVideoPlayerView.titleTextView.setVisibility(View.GONE);
            mVideoPlayerView.mTimeLayout.setVisibility(View.GONE);
            mVideoPlayerView.mBackView.setOnClickListener(this);
            handleH5();
            // Status 1 with consent time 0 shows the tip layout and starts nothing. Status 0, or
            // any positive consent time, marks an automatic start. Any other status with no
            // consent does nothing further.
            int networkType = NetworkUtils.getWifiStatus(getContext());
            if (networkType == 1 && AppGlobals.mobilePlayConsentTime == 0) {
                mVideoPlayerView.mTipLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (networkType == 0 || AppGlobals.mobilePlayConsentTime > 0) {
                //直接播放
                isAutoPlay = true;
                //播放器播放
                if(isPlayer) {
                    // The result returns asynchronously through onEventMainThread, where
                    // isAutoPlay is read.
                    AppService.startCheckUrlInvalidThread(getActivity(), TYPE_NEWS_VIDEO_DETAIL, mEntity.getTitle(), AppUtils.getVideoUrlByHash(video_info.getVideo_hash()), true);
                }
            }
        }
    }

    /**
     * 把当前播放器中的视频转到本页面继续播放
     * */
    private void continuePlay() {
        // In states 0, 7 and 6 nothing is moved, although autoPlay has already set
        // mHasVideoPlayer.
        if (mVideoPlayer.currentState == 0 ||
                mVideoPlayer.currentState == 7 ||
                mVideoPlayer.currentState == 6) {
            return;
        }

        // The shared static texture view is detached from the old player first, because
        // addTextureView adds it to this view and an Android view cannot have two parents.
        mVideoPlayer.textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            // Assumes the current player is a JZViewPlayerStandardBase; any ClassCastException
            // falls into the catch below. The danmaku view, URL map, index, objects and ad model
            // are carried over.
            mVideoPlayerView.setDanmakuView(((JZViewPlayerStandardBase)mVideoPlayer).removeAndGetDanmakuView());
            mVideoPlayerView.setData(getActivity(), mEntity, this);
            mVideoPlayerView.setUp(mVideoPlayer.urlMap, mVideoPlayer.currentUrlMapIndex, JZVideoPlayer.SCREEN_WINDOW_NORMAL, mVideoPlayer.objects);
            mVideoPlayerView.setAdsBannerData(((JZViewPlayerStandardBase)mVideoPlayer).getAdsModel(), Lang.toLong(mNewsId), 1);
            mVideoPlayerView.setState(mVideoPlayer.currentState);
            mVideoPlayerView.addTextureView();
            // This view becomes the current player before onStateNormal resets the old one, so the
            // state is copied before the old player is cleared.
            VideoPlayerManager.setCurrentPlayer(mVideoPlayerView);

            mVideoPlayer.onStateNormal();
            // Copies the buffered (secondary) progress so the bar does not start empty, then
            // restarts the progress timer on the new view.
            mVideoPlayerView.progressBar.setSecondaryProgress(mVideoPlayer.progressBar.getSecondaryProgress());
            mVideoPlayerView.titleTextView.setVisibility(View.GONE);
            mVideoPlayerView.mTimeLayout.setVisibility(View.GONE);
            mVideoPlayerView.mBackView.setOnClickListener(this);
            mVideoPlayerView.startProgressTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // After a takeover, resuming is posted to the old player's view rather than run at
            // once, and the flag is cleared so later resumes call it directly.
            if (mHasVideoPlayer) {
                mVideoPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        JZVideoPlayer.goOnPlayOnResume();
                    }
                });
                mHasVideoPlayer = false;
            } else {
                JZVideoPlayer.goOnPlayOnResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paired with unregisterReceiver in onPause.
        mVideoPlayerView.registerReceiver();
        mVideoPlayerView.stopTimer();
    }

    //要去H5地址了
    private void enterH5() {
        if (mEntity == null || mEntity.getVideo_info() == null) return;
        NewsVideoEntity video_info = mEntity.getVideo_info();
        // Mode "h5" goes to RouterNavigator, with the source given as both arguments. Any other
        // mode with a non-empty source opens an ACTION_VIEW intent. An empty source does nothing.
        if ("h5".equals(video_info.getVideo_mode())) {
            RouterNavigator.openUrl(getContext(), video_info.getVideo_src(), video_info.getVideo_src());
        } else if(!TextUtils.isEmpty(video_info.getVideo_src())){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = AppUtils.parseUri(video_info.getVideo_src());
            intent.setData(uri);
            getActivity().startActivity(intent);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared static player; onResume resumes it.
        JZVideoPlayer.goOnPlayOnPause();
        mVideoPlayerView.unregisterReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mVideoPlayerView != null) {
            // Detaches the danmaku helper from the view and releases it, if there is one.
            IDanmakuHelper helper = mVideoPlayerView.removeAndGetDanmakuView();
            if (helper != null) {
                helper.release();
            }
        }
    }

    public void onEventMainThread(AppService.UrlCheckEvent event) {
        try {
            // Copies the flag and resets the field, so each event uses the value only once.
            boolean isAutoPlay = this.isAutoPlay;
            this.isAutoPlay = false;
            // Only the check of this fragment's own video is handled: its player is not the
            // current one yet while the check runs.
            if (mVideoPlayerView != null && mEntity != null && mEntity.getVideo_info() != null
                    && TextUtils.equals(event.stream, AppUtils.getVideoUrlByHash(mEntity.getVideo_info().getVideo_hash()))) {
                // Three outcomes. On failure, a prompt is shown and all videos are released. On
                // success with a redirect URL, the tip is hidden, playback starts and ads may
                // load. On success without one, PlayerOnLineVideoActivity opens with event.src.
                if (TYPE_NEWS_VIDEO_DETAIL.equals(event.type)) {
                    if (!event.success) {
                        PromptUtils.showPromptResource(getContext().getString(R.string.request_fail));
                        JZVideoPlayer.releaseAllVideos();
                    } else if (!TextUtils.isEmpty(event.redirectUrl)) {
                        mVideoPlayerView.mTipLayout.setVisibility(View.GONE);
                        // The third argument is true when the check came from change() and false
                        // when autoPlay started it.
                        JZViewPlayerStandardBase.startPlay(mVideoPlayerView, event.redirectUrl, !isAutoPlay);
                        if (mNeedShowAds) requestAdsBanner();
                    } else {
                        startActivity(PlayerOnLineVideoActivity.getIntent(getActivity(), event.src, event.type));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void change() {
        if (!mHasVideoPlayer) {
            if (mEntity != null) {
                NewsVideoEntity video_info = mEntity.getVideo_info();
                isAutoPlay = false;
                AppService.startCheckUrlInvalidThread(getActivity(),TYPE_NEWS_VIDEO_DETAIL, mEntity.getTitle(), AppUtils.getVideoUrlByHash(video_info.getVideo_hash()), true);
            }
        }
    }

    /**
     * 请求广告图
     */
    private void requestAdsBanner() {
        // Cancels any earlier load under the same tag, so repeated successful checks do not stack
        // banner requests.
        DQDAds.cancelRequest(mAdsTag);
        // The request passes the tag, the platform with ".11.1" appended, "article_" plus the news
        // id, the version code and the video duration in milliseconds as text.
        DQDAds.loadAds(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> models) {
                // Returns if the fragment is detached or no ads came back. Otherwise only the
                // first model is used, tagged with the author id, the video hash and "100".
                if (getActivity() == null || models.isEmpty()) return;
                AdsModel model = models.get(0);
                if (mEntity != null && mEntity.author != null) {
                    model.ffv = mEntity.author.user_id;
                }
                if (mEntity != null && mEntity.getVideo_info() != null) {
                    model.video_hash = mEntity.getVideo_info().getVideo_hash();
                }
                model.fft = "100";
                mVideoPlayerView.setAdsBannerData(model, Lang.toLong(mNewsId), 1);
            }

            @Override
            public void onError() {

            }
        }, mAdsTag, DQDAds.getAppPlatform() + ".11.1", "article_" + mNewsId, String.valueOf(AppUtils.getVersionCode()), DateUtils.parseDurationMillis(mEntity.getVideo_info().getVideo_time()) + "");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The back view set up in autoPlay and continuePlay calls the activity's back handling.
        if (id == R.id.back_detail_view) {
            if (getActivity() != null) getActivity().onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

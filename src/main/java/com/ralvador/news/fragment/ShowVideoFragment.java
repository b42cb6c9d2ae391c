/*
 * Plays one video, either by taking over the app's current player so playback carries on, or by
 * starting the entity's own video. newInstance packs the entity, a play state and a bottom margin
 * into the arguments. onCreate reads them and sets landscape for fullscreen, and onCreateView
 * applies the margin to the progress bar and controls before calling autoPlay. Resume and pause go
 * through the player library's static helpers, and onDestroy releases the danmaku view.
 */
package com.ralvador.news.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvador.core.player.custom.JZVideoPlayerStandardView3;
import com.ralvador.core.player.custom.JZViewPlayerStandardBase;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.VideoPlayerManager;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 视频播放界面
 */
@NBSInstrumented
public class ShowVideoFragment extends BaseFragment implements View.OnClickListener, JZVideoPlayerStandardView3
        .OnPlayUIChangeListener {
    public static final String EXTRA_VIDEO_LIST_ITEM = "extra_video_list_item";
    public static final String EXTRA_VIDEO_LIST_STATE = "extra_video_list_state";
    private VideoInfoEntity mEntity;
    private JZVideoPlayerStandardView3 mVideoPlayerView;
    /**
     * True only after autoPlay has taken over the running player. While it holds, change() doesn't
     * restart the video. onResume uses it once to post the resume, then clears it.
     */
    private boolean mHasVideoPlayer;
    private JZVideoPlayer mVideoPlayer;
    /**
     * Play state from the caller. A running player is reused only when this is 3 or 5.
     */
    private int mPlayState;
    /**
     * Bottom margin given to both the bottom progress bar and the bottom controls container.
     */
    private int mHeight;
    /**
     * Read and cleared by startPlay. When it is true, the library's startPlay gets false as its
     * last argument.
     */
    private boolean isAutoPlay = false;

    public static ShowVideoFragment newInstance(VideoInfoEntity videoInfoEntity, int state, int height) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_VIDEO_LIST_ITEM, videoInfoEntity);
        bundle.putInt(EXTRA_VIDEO_LIST_STATE, state);
        // Stored under a plain "height" key, which onCreate reads back.
        bundle.putInt("height", height);
        ShowVideoFragment fragment = new ShowVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mEntity = bundle.getParcelable(EXTRA_VIDEO_LIST_ITEM);
            mPlayState = bundle.getInt(EXTRA_VIDEO_LIST_STATE);
            mHeight = bundle.getInt("height");
            // Set only when arguments exist. It is a static field, so the setting applies to every
            // player in the process, not just this fragment.
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_video_list_play, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mVideoPlayerView = view.findViewById(R.id.video_player);
        // Both casts assume the progress bar and the bottom container sit in a RelativeLayout; any
        // other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoPlayerView.bottomProgressBar
                .getLayoutParams();
        layoutParams.bottomMargin = mHeight;
        RelativeLayout.LayoutParams bottomContainerParams = (RelativeLayout.LayoutParams) mVideoPlayerView
                .bottomContainer.getLayoutParams();
        bottomContainerParams.bottomMargin = mHeight;
        // autoPlay needs mVideoPlayerView, so it runs only after the view lookup above.
        autoPlay();
    }

    /**
     * Either takes over the currently running player or starts this video fresh. Reusing the
     * player compares against getVideo_info().getUrl() only when video info is present; without
     * it a current player that has a URL is not reused.
     */
    public void autoPlay() {
        // Without an entity nothing plays, and mHasVideoPlayer keeps its default of false.
        if (null == mEntity) {
            return;
        }
        mVideoPlayer = VideoPlayerManager.getCurrentPlayer();
        // Reuse the running player if it plays the same video and is playing or paused
        if (null != mVideoPlayer && (null == mVideoPlayer.getCurrentUrl() || (null != mEntity.getVideo_info()
                && mVideoPlayer.getCurrentUrl().equals(mEntity.getVideo_info().getUrl())))
                && (3 == mPlayState || 5 == mPlayState)) {
            mHasVideoPlayer = true;
            continuePlay();
        } else {
            mHasVideoPlayer = false;
            // A new video starts only when video info exists. getVideoSrc picks the source from
            // that info.
            if (null != mEntity.getVideo_info()) {
                VideoInfoEntity item = new VideoInfoEntity();
                item.setVideo_info(mEntity.getVideo_info());
                mVideoPlayerView.setData(getActivity(), mEntity, this);
                mVideoPlayerView.setUp(getVideoSrc(item.getVideo_info()), JZVideoPlayer.SCREEN_LAYOUT_LIST, Lang.safeString(
                        mEntity.getTitle()));
                mVideoPlayerView.startVideo();
            }
        }
    }

    /**
     * A non-empty video_src always wins. For example, an empty video_src with a set url plays the
     * url.
     */
    private String getVideoSrc(NewsVideoEntity model) {
        return Lang.isEmpty(model.getVideo_src()) ? model.getUrl() : model.getVideo_src();
    }

    private void continuePlay() {
        // Nothing is moved unless the old player's currentState is something other than 0, 6 or 7.
        // mHasVideoPlayer stays true either way.
        if (mVideoPlayer.currentState != 0 && mVideoPlayer.currentState != 7 && mVideoPlayer.currentState != 6) {
            // Move the playing texture from the previous player into this view
            mVideoPlayer.textureViewContainer.removeView(JZMediaManager.textureView);
            VideoInfoEntity item;
            try {
                item = new VideoInfoEntity();
                item.setVideo_info(mEntity.getVideo_info());
                mVideoPlayerView.setData(getActivity(), mEntity, this);
                // Copies the old player's URL map, current index and extra objects so the same
                // stream continues. setState then mirrors its state.
                mVideoPlayerView.setUp(mVideoPlayer.urlMap, mVideoPlayer.currentUrlMapIndex, JZVideoPlayer.SCREEN_WINDOW_NORMAL, mVideoPlayer.objects);
                mVideoPlayerView.setState(mVideoPlayer.currentState);
                mVideoPlayerView.addTextureView();
                // This view is registered as the current player, and the texture is re-attached,
                // before the old player is reset with onStateNormal.
                VideoPlayerManager.setCurrentPlayer(mVideoPlayerView);
                mVideoPlayer.onStateNormal();
                // Copies the buffered (secondary) progress so the bar doesn't restart from zero.
                mVideoPlayerView.progressBar.setSecondaryProgress(mVideoPlayer.progressBar.getSecondaryProgress());
                mVideoPlayerView.titleTextView.setVisibility(View.GONE);
                mVideoPlayerView.mTimeLayout.setVisibility(View.GONE);
                mVideoPlayerView.mBackView.setOnClickListener(this);
                mVideoPlayerView.startProgressTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mHasVideoPlayer) {
                // After a takeover, the resume is posted to the old player view's queue instead of
                // running at once. Clearing the flag makes later resumes call goOnPlayOnResume
                // directly.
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
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses through the library's static helper, whichever player is current.
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mVideoPlayerView) {
            // Takes the danmaku view off the player and releases it. A null result means there is
            // nothing to release.
            IDanmakuHelper danmakuView = mVideoPlayerView.removeAndGetDanmakuView();
            if (null != danmakuView) {
                danmakuView.release();
            }
        }
    }

    private void startPlay(String videoSrc) {
        try {
            boolean autoPlay = isAutoPlay;
            isAutoPlay = false;
            // Returns early only when this view is already the current player and there is no
            // entity. Otherwise it hides the tip layout and starts videoSrc.
            if (null != mVideoPlayerView && mVideoPlayerView.isCurrentPlay() && null == mEntity) {
                return;
            }
            mVideoPlayerView.mTipLayout.setVisibility(View.GONE);
            // The last argument is the opposite of the value isAutoPlay held on entry.
            JZViewPlayerStandardBase.startPlay(mVideoPlayerView, videoSrc, autoPlay ? false : true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void change() {
        // Called by the player view when its play UI changes. It restarts the entity's video by
        // its url, not video_src, and only when no running player was taken over.
        if (!mHasVideoPlayer) {
            if (null != mEntity) {
                NewsVideoEntity videoInfo = mEntity.getVideo_info();
                isAutoPlay = false;
                startPlay(videoInfo.getUrl());
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The back view gets this listener only in continuePlay, so this branch is reached after a
        // takeover.
        if (v.getId() == R.id.back_detail_view) {
            if (null != getActivity()) {
                getActivity().onBackPressed();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

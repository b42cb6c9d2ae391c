/*
 * Plays an ad video inside a feed item on top of the shared JZ player, starting muted and
 * reporting feedback to DQDAds. setData binds the ad and the click listener, and fills the cover,
 * duration and size text. startPlay, or a tap on the start area, then begins playback; on mobile
 * data a tip layout asks for confirmation until VideoPlayConfig.mobileDataAllowedTime is set.
 * Playback callbacks keep the position in mStayTime and arm needExposTrack, and a pause reports
 * the watched duration once unless the pause came from a "more" click. Entering fullscreen copies
 * the sound flag and listener to the fullscreen player, and playOnThisJzvd copies them back.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.JZVideoPlayerStandard;
import com.dqdlib.video.VideoPlayerManager;
import com.dqdlib.video.VideoUtils;
import com.dqdlib.video.util.VideoLog;
import com.dqdlib.video.util.VideoPlayConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.LinkedHashMap;

import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer;

/**
 * Describe: 视频播放
 */
@NBSInstrumented
public class AdsVideoPlayerView extends JZVideoPlayerStandard implements View.OnTouchListener {

    /**
     * Click types passed to the item listener; only TYPE_CLICK_MORE is sent by onClick here.
     */
    public static final int TYPE_CLICK_DEFAULT = 0;
    public static final int TYPE_CLICK_MORE = 1;

    private SimpleDraweeView mThumb2View;
    private TextView mContinueBtn;
    private TextView mVideoSize;
    public RelativeLayout mTipLayout;

    private TextView mTimeView;
    public LinearLayout mTimeLayout;
    private TextView mAdsMoreLabel;
    private LinearLayout mStartLayout;

    /**
     * Last touch position in this view's coordinates, refreshed by dispatchTouchEvent and handed
     * to the listener on a "more" click.
     */
    private Point mPoint = new Point();

    private AdsModel mAdsModel;
    private AdsRequestModel mRequestModel;
    private boolean mPlayed;
    /**
     * True when the latest click went to the item listener; onStatePause skips the duration report
     * in that case.
     */
    private boolean isMoreClick;
    /**
     * Set to false by setData and otherwise only copied between this view and the fullscreen
     * player; onStatePlaying mutes or unmutes from it.
     */
    private boolean isSoundOpen;
    private int mSoundBottomMargin;
    private int mSoundBottomMargin2;
    /**
     * Playback position as last passed to setProgressAndText, reported as the watched duration on
     * pause.
     */
    private long mStayTime;
    private AdsVideoNormalView.OnVideoClickListener mItemClickListener;
    /**
     * Set by the continue button so the next no-argument startVideo call skips its non-wifi toast;
     * that call clears it again.
     */
    private boolean isContinue;
    private boolean isHideTitle;
    private boolean isAutoPlay;
    /**
     * Armed when updateStartImage sees state 3, and cleared by non-visible bottom controls, by
     * dismissing the controls, or once a report is sent; while set, a pause reports the duration.
     */
    private boolean needExposTrack;

    public AdsVideoPlayerView(Context context) {
        super(context);
    }

    public AdsVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ads_video_player_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mSoundBottomMargin = AdParamProvider.dp2px(getContext(), 40.0F);
        mSoundBottomMargin2 = AdParamProvider.dp2px(getContext(), 12.0F);
        mTimeLayout = findViewById(R.id.ll_bottom_right);
        mTimeView = findViewById(R.id.tv_bottom_right);
        mThumb2View = findViewById(R.id.thumb2);
        mContinueBtn = findViewById(R.id.continue_play);
        mVideoSize = findViewById(R.id.video_size);
        mTipLayout = findViewById(R.id.tip_layout);
        mAdsMoreLabel = findViewById(R.id.ads_label_more);
        mStartLayout = findViewById(R.id.start_layout);

        // One onClick handles all four views, telling them apart by id and current state.
        mContinueBtn.setOnClickListener(this);
        mThumb2View.setOnClickListener(this);
        mAdsMoreLabel.setOnClickListener(this);
        mStartLayout.setOnClickListener(this);

        setOnTouchListener(this);
    }

    public void setData(AdsRequestModel requestModel, AdsModel adsModel, AdsVideoNormalView.OnVideoClickListener itemClickListener) {
        mAdsModel = adsModel;
        mRequestModel = requestModel;
        mItemClickListener = itemClickListener;

        // 初始音频状态
        mTipLayout.setVisibility(GONE);
        // Mutes the shared player if one exists; the false flag below makes onStatePlaying keep it
        // muted.
        setIsMute(true);
        isSoundOpen = false;

        // With no ad or no ad_source, the views keep their previous text and cover.
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            AdsModel.AdSourceModel sourceModel = mAdsModel.ad_source;
            // 处理视频封面
            setVideoCover(requestModel, sourceModel);
            // 设置视频信息
            String videoSize = getContext().getString(R.string.video_size_new,
                    TextUtils.isEmpty(sourceModel.video_time) ? getContext().getString(R.string.not_available_tip) : AdParamProvider.formatDuration(sourceModel.video_time),
                    TextUtils.isEmpty(sourceModel.vflow) ? getContext().getString(R.string.not_available_tip) : sourceModel.vflow);
            // The size text is built from the formatted duration and vflow, and each falls back to
            // the not-available text when empty.
            mVideoSize.setText(videoSize);

            // 设置上右角标签
            mAdsMoreLabel.setText(TextUtils.isEmpty(sourceModel.video_label) ?
                    getContext().getString(R.string.ads_look_more) : sourceModel.video_label);
            AdParamProvider.setTextColor(getContext(),mAdsMoreLabel,"#ffffff",false);

            // The duration badge shows only when video_time is present, and onStatePlaying hides
            // it once playback starts.
            if (!TextUtils.isEmpty(sourceModel.video_time)) {
                mTimeLayout.setVisibility(VISIBLE);
                mTimeView.setText(AdParamProvider.formatDuration(sourceModel.video_time));
            } else {
                mTimeLayout.setVisibility(GONE);
                mTimeView.setText("");
            }

            // isHideTitle is read here, so hideTitleView must be called before setData for the top
            // cover to follow it.
            if (isHideTitle) {
                findViewById(R.id.top_cover).setVisibility(GONE);
            } else {
                findViewById(R.id.top_cover).setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        super.setProgressAndText(progress, position, duration);
        // Keeps the latest position so onStatePause can report how far the video got.
        mStayTime = position;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Reapplies the sound flag on every play, because setIsMute does nothing while no player
        // exists.
        if (isSoundOpen) {
            setIsMute(false);
        } else {
            setIsMute(true);
        }

        if (!mPlayed) {
            mPlayed = true;
        }
        mTimeLayout.setVisibility(GONE);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // A placeholder model lets the report below run even when setData received null.
        if (mAdsModel == null)
            mAdsModel = new AdsModel();
        // Reports with feedback code 100009 at most once per armed period, because needExposTrack
        // is cleared right after sending; a pause that follows a "more" click sends nothing.
        if (needExposTrack && !isMoreClick) {
            mAdsModel.vduration_ms = String.valueOf(mStayTime);
            DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(mRequestModel), DQDAds.getTypeKey(mRequestModel), mAdsModel.request_id, mAdsModel.position, mAdsModel.vduration_ms, 100009));
            needExposTrack = false;
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        mThumb2View.setVisibility(GONE);
        mAdsMoreLabel.setVisibility(VISIBLE);
    }

    public void startPlay() {
        // Auto start happens only on wifi with auto play enabled; on other networks playback waits
        // for a tap.
        if ("wifi".equals(AdParamProvider.getNetworkType(getContext())) && isAutoPlay) {
            super.startVideo(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded for every touch before the children handle it, so the point matches the tap
        // that later triggers onClick.
        mPoint.x = (int) ev.getX();
        mPoint.y = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Branches are tried in order. When no listener is set, the "more" branch is skipped and
        // the click falls through to the later branches. Example: a tap on any view while
        // currentState is 3 goes to the listener with TYPE_CLICK_MORE.
        isMoreClick = false;
        if (v.getId() == R.id.start_layout && currentState == 6) {
            startClick();
        } else if (((v.getId() == R.id.thumb && currentState == 6) || v.getId() == R.id.ads_label_more || currentState == 3) && mItemClickListener != null) {
            isMoreClick = true;
            mItemClickListener.onClick(v, AdsVideoPlayerView.TYPE_CLICK_MORE,mPoint);
        } else if (v.getId() == R.id.continue_play) {
            isContinue = true;
            mTipLayout.setVisibility(GONE);
            // Recording the time makes showWifiDialog start playback directly from now on, and
            // lets onConfigurationChanged hide the tip.
            VideoPlayConfig.mobileDataAllowedTime = System.currentTimeMillis();
            startVideo(false);
        } else {
            try {
                // An IllegalStateException from the base handler is caught, and the click is
                // dropped.
                super.onClick(v);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 是否播放静音
     *
     * @param isMute true/false
     */
    public void setIsMute(boolean isMute) {
        // The player comes from the shared media manager, so this acts on whichever video
        // currently owns it; with no player yet, the call does nothing.
        DemoPlayer player = JZMediaManager.instance().mediaPlayer.getDemoPlayer();
        if (player != null) {
            VideoLog.log("TAG", "isMute = " + isMute);
            player.setMute(isMute);
        }
    }

    @Override
    public void startVideo() {
        String networkType = AdParamProvider.getNetworkType(getContext());
        // The toast warns about non-wifi playback but does not stop it; isContinue suppresses it
        // for one call.
        if (!isContinue && !"wifi".equals(networkType)) {
            AdParamProvider.showToast(getContext(), getContext().getString(R.string.un_use_wifi));
        }
        isContinue = false;
        titleTextView.setVisibility(GONE);
        super.startVideo(false);
    }

    @Override
    public void showWifiDialog(int videoType) {
        String networkType = AdParamProvider.getNetworkType(getContext());
        // An "unknown" network gets a toast and no playback. Mobile data with no recorded consent
        // releases all videos and shows the tip layout. Once a consent time is set, the video
        // starts directly.
        if ("unknown".equals(networkType)) {
            AdParamProvider.showToast(getContext(), getContext().getString(R.string.not_network));
        } else if (VideoPlayConfig.mobileDataAllowedTime == 0) {
            onEvent(101);
            JZVideoPlayer.releaseAllVideos();
            mTipLayout.setVisibility(VISIBLE);
        } else {
            startVideo(false);
        }
    }

    /**
     * Uses only the first image as the cover. A missing list, a null first entry or an empty pic
     * clears the cover and reports feedback code 100005; mAdsModel must already be set, as setData
     * does before calling.
     */
    private void setVideoCover(AdsRequestModel requestModel, AdsModel.AdSourceModel sourceModel) {
        if (sourceModel.image != null && !sourceModel.image.isEmpty()) {
            AdsModel.AdSourceModel.ImageModel imageModel = sourceModel.image.get(0);
            if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                mThumb2View.setImageURI(imageModel.pic);
            } else {
                mThumb2View.setImageURI("");
                DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(requestModel), DQDAds.getTypeKey(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
            }
        } else {
            mThumb2View.setImageURI("");
            DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(requestModel), DQDAds.getTypeKey(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
        }

    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    /**
     * Stored for setData, updateStartImage and setAllControlsVisiblity to read.
     */
    public void hideTitleView(boolean hideTitle) {
        isHideTitle = hideTitle;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // thumb2 follows the requested thumb visibility. The top and bottom containers stay hidden
        // and the more label stays visible whatever is requested.
        mThumb2View.setVisibility(thumbImg);
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        mAdsMoreLabel.setVisibility(VISIBLE);
        // Any bottom visibility other than VISIBLE (0), such as INVISIBLE or GONE, disarms the
        // duration report.
        if (bottomCon != 0) {
            needExposTrack = false;
        }
        if (isHideTitle || currentState == 3) {
            titleTextView.setVisibility(GONE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Returning to portrait hides the tip only if mobile data has already been allowed.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (VideoPlayConfig.mobileDataAllowedTime > 0) {
                mTipLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void startWindowFullscreen() {
        // A direction of "1" selects fullscreen orientation 1, and anything else selects 0; the
        // value is static, so it is shared by all players.
        if (mAdsModel != null && mAdsModel.ad_source != null && "1".equals(mAdsModel.ad_source.direction)) {
            JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        } else {
            JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        }
        // After super creates the fullscreen player, its label is restyled and it inherits this
        // view's sound flag and click listener.
        super.startWindowFullscreen();
        ViewGroup vp = (VideoUtils.getActivity(getContext())).findViewById((android.R.id.content));
        // The fullscreen player is found by id under the activity's content view.
        View old = vp.findViewById(R.id.jz_fullscreen_id);
        TextView label = old.findViewById(R.id.ads_label_more);
        AdParamProvider.setTextColor(getContext(), label, "#ffffff", false);
        ((AdsVideoPlayerView) VideoPlayerManager.getFullscreenPlayer()).isSoundOpen = isSoundOpen;
        ((AdsVideoPlayerView) VideoPlayerManager.getFullscreenPlayer()).mItemClickListener = mItemClickListener;
    }

    @Override
    public void playOnThisJzvd() {
        // On leaving fullscreen, this view takes the state, URL index, sound flag and listener
        // from the fullscreen player before clearing it, then restores that state and attaches the
        // texture view here.
        currentState = VideoPlayerManager.getFullscreenPlayer().currentState;
        currentUrlMapIndex = VideoPlayerManager.getFullscreenPlayer().currentUrlMapIndex;
        isSoundOpen = ((AdsVideoPlayerView) VideoPlayerManager.getFullscreenPlayer()).isSoundOpen;
        mItemClickListener = ((AdsVideoPlayerView) VideoPlayerManager.getFullscreenPlayer()).mItemClickListener;
        clearFloatScreen();
        setState(currentState);
        addTextureView();
    }

    @Override
    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urlMap, defaultUrlMapIndex, screen, objects);
        // The battery and time display stays hidden for ads.
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // State 3 arms the duration report and hides the start button and title; other states show
        // the title unless hideTitleView asked to hide it.
        if (currentState == 3) {
            needExposTrack = true;
            startButton.setVisibility(GONE);
            titleTextView.setVisibility(GONE);
        } else {
            if (!isHideTitle)
                titleTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void dissmissControlView() {
        // States 0, 7 and 6 are skipped. Other states hide the controls on the UI thread, and that
        // happens only when the context is an Activity.
        if (currentState != 0
                && currentState != 7
                && currentState != 6) {
            if (getContext() != null && (getContext() instanceof Activity)) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the controls also disarms the duration report.
                        needExposTrack = false;
                        bottomContainer.setVisibility(View.INVISIBLE);
                        topContainer.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.INVISIBLE);
                        mAdsMoreLabel.setVisibility(VISIBLE);
                        if (clarityPopWindow != null) {
                            clarityPopWindow.dismiss();
                        }
                        // The bottom progress bar is shown unless currentScreen is 3.
                        if (currentScreen != 3) {
                            bottomProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}

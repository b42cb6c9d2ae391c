/*
 * Plays a full-screen splash ad video with the player controls hidden, and forwards clicks,
 * preparation and completion to an OnAdsPlayerListener. setupView loads the ad's video URL and
 * title, starts playback, applies the sound setting and reports the show to DQDAds. The mute state
 * is applied again when the player is prepared and on each play. The visibility callbacks of the
 * base player are overridden so that the start button, loading indicator and other controls never
 * appear.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.listener.OnAdsPlayerListener;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayerStandard;
import com.dqdlib.video.util.VideoLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer;

/**
 * Describe: 视频全屏广告自定义UI(扩展类型，用户可自定义UI)
 */
@NBSInstrumented
public class AdsVideoSplashView extends JZVideoPlayerStandard {

    private Point mPoint = new Point();
    private AdsModel mAdsModel;
    private AdsRequestModel mRequestModel;
    /**
     * True when sound should play; every mute call passes its inverse.
     */
    private boolean mIsSoundOpen;

    public void setOnAdsPlayerListener(OnAdsPlayerListener listener) {
        mOnAdsPlayerListener = listener;
    }

    /**
     * Optional; every callback checks it for null first.
     */
    private OnAdsPlayerListener mOnAdsPlayerListener;

    public AdsVideoSplashView(Context context) {
        super(context);
    }

    public AdsVideoSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The whole view is its own click target, so a tap anywhere reaches onClick, which only
        // forwards to the listener and never starts or pauses playback.
        setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stores the coordinates and returns false so the event goes on to other handlers.
        if (null != event) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onVideoSplashClick(v);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.ads_type_splash_video;
    }

    public void setupView(AdsModel adsModel, AdsRequestModel requestModel, boolean isSoundOpen) {
        this.mAdsModel = adsModel;
        this.mRequestModel = requestModel;
        this.mIsSoundOpen = isSoundOpen;
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            AdsModel.AdSourceModel ad_source = mAdsModel.ad_source;
            // A missing title becomes an empty string.
            setUp(ad_source.video_url, SCREEN_LAYOUT_LIST, TextUtils.isEmpty(ad_source.title) ? "" : ad_source.title);
            super.startVideo();
            // May do nothing if no DemoPlayer exists yet; onStatePrepared and onStatePlaying apply
            // the sound setting again.
            setIsMute(!mIsSoundOpen);
            if (mAdsModel != null) {
                // The show is reported right after starting, before the player reports that it is
                // prepared.
                DQDAds.reportShow(mAdsModel);
            }
        }

    }

    /**
     * 是否播放静音
     *
     * @param isMute true/false
     */
    public void setIsMute(boolean isMute) {
        // Acts on the shared media manager's player, and does nothing when none exists.
        DemoPlayer player = JZMediaManager.instance().mediaPlayer.getDemoPlayer();
        if (player != null) {
            VideoLog.log("TAG", "isMute = " + isMute);
            player.setMute(isMute);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.d("TAG", "WL======> onStatePlaying");
        // Reapplied on every play, so the sound setting holds across pauses and restarts.
        setIsMute(!mIsSoundOpen);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        Log.d("TAG", "WL======> onStatePreparing");
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Log.d("TAG", "WL======> onCompletion");
    }

    @Override
    public void onStatePrepared() {
        // The sound setting is applied before the base handler and the listener run.
        this.setIsMute(!mIsSoundOpen);
        super.onStatePrepared();
        if (mOnAdsPlayerListener != null) {
            // The listener learns of preparation only after the base handler has run.
            mOnAdsPlayerListener.onStatePrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Log.d("TAG", "WL======> onAutoCompletion");

        if (mOnAdsPlayerListener != null) {
            // Called when playback reaches the end on its own.
            mOnAdsPlayerListener.onCompleted();
        }
    }

    @Override
    public void updateStartImage() {
        // Does not call super, so the base start image is never updated; every control is hidden
        // instead.
        Log.d("TAG", "WL======> onAutoCompletion");
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapCurrentDefinition, int seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapCurrentDefinition, seekToInAdvance);
        // The loading and start indicators stay hidden while the URL changes.
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        Log.d("TAG", "WL======> onStatePreparingChangingUrl");
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // Whatever the base sets, the loading indicator and start button are hidden afterwards.
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        Log.d("TAG", "WL======> setAllControlsVisiblity" + loadingPro);
    }
}

/*
 * Plays a single video URL as a splash ad inside the JZ video player with all of its standard
 * controls hidden, and passes click, prepared and completion events to an OnAdsPlayerListener.
 * init and updateStartImage hide the controls, while the state and visibility overrides hide the
 * loading bar and start button again after the base player applies its own settings. setupView
 * starts playback at once, and setIsMute acts on the player held by the JZMediaManager singleton.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.listener.OnAdsPlayerListener;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayerStandard;
import com.dqdlib.video.util.VideoLog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer;

@NBSInstrumented
public class AdsSimpleVideoView extends JZVideoPlayerStandard {

    /**
     * Optional; each callback checks for null, so events are simply dropped until a listener is
     * set.
     */
    private OnAdsPlayerListener mOnAdsPlayerListener;
    public AdsSimpleVideoView(Context context) {
        super(context);
    }

    public AdsSimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdsPlayerListener(OnAdsPlayerListener adsPlayerListener){
        this.mOnAdsPlayerListener = adsPlayerListener;
    }

    public void setupView(String url){
        // A null or empty URL is ignored and nothing plays; otherwise the list layout is set up
        // with an empty title and playback starts immediately.
        if(!TextUtils.isEmpty(url)){
            setUp(url, SCREEN_LAYOUT_LIST, "");
            super.startVideo();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutId() {
        // Inflates this layout in place of the standard player layout.
        return R.layout.ads_type_splash_video;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sends clicks on the whole view to the onClick below.
        setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // super.onClick is never called, so the base player's own click handling does not run
        // here; only the ads listener is told.
        if(mOnAdsPlayerListener != null){
            mOnAdsPlayerListener.onVideoSplashClick(v);
        }
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onAutoCompletion() {
        // The base completion handling finishes before the listener is told.
        super.onAutoCompletion();
        Log.d("TAG","WL======> onAutoCompletion");
        if(mOnAdsPlayerListener != null){
            mOnAdsPlayerListener.onCompleted();
        }
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if(mOnAdsPlayerListener != null){
            mOnAdsPlayerListener.onStatePrepared();
        }
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMediaIndex, int seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMediaIndex, seekToInAdvance);
        // Hidden after super so whatever super showed for this state is overridden.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        Log.d("TAG","WL======> onStatePreparingChangingUrl");
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro);
        // Whatever super applied from the parameters, the loading bar and start button end up
        // hidden.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        Log.d("TAG","WL======> setAllControlsVisiblity"+loadingPro);
    }

    @Override
    public void updateStartImage() {
        // No super call: the base start-image update is replaced by hiding the same controls init
        // hides.
        Log.d("TAG","WL======> onAutoCompletion");
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * 设置静音
     */
    public void setIsMute(boolean isMute){
        DemoPlayer player = JZMediaManager.instance().mediaPlayer.getDemoPlayer();
        // When the shared media player has no DemoPlayer, the call does nothing.
        if (player != null){
            VideoLog.debug("TAG","isMute = " + isMute);
            player.setMute(isMute);
        }
    }




}

/*
 * Video player view on top of JZVideoPlayerStandard that starts playback as soon as setUp is
 * called and mutes the shared player each time playback enters the playing state. It keeps the
 * stock start button, loading spinner and progress controls hidden. Preparation, automatic
 * completion and every click are forwarded to an optional OnAdsPlayerListener instead of the
 * player's own click handling.
 */
package com.galvodor.race;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralvador.ads.sdk.listener.OnAdsPlayerListener;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayerStandard;
import com.dqdlib.video.util.VideoLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer;

@NBSInstrumented
public class RaceVideoView extends JZVideoPlayerStandard {

    private OnAdsPlayerListener mOnAdsPlayerListener;

    public void setOnAdsPlayerListener(OnAdsPlayerListener onAdsPlayerListener) {
        mOnAdsPlayerListener = onAdsPlayerListener;
    }

    public RaceVideoView(Context context) {
        super(context);
    }

    public RaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Calling startVideo here means callers get playback without a separate start call.
        startVideo();
    }

    public void setIsMute(boolean isMute) {
        // The player is read through the JZMediaManager singleton, so this acts on whichever
        // player that manager currently holds. If getDemoPlayer returns null, nothing happens.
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
        // Each entry into the playing state mutes the player again, overriding an earlier
        // setIsMute(false).
        setIsMute(true);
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
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Log.d("TAG", "WL======> onAutoCompletion");
        // Only automatic completion reaches the listener; a plain onCompletion is only logged.
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onCompleted();
        }
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onStatePrepared();
        }
    }

    @Override
    public void updateStartImage() {
        Log.d("TAG", "WL======> onAutoCompletion");
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStatePreparingChangingUrl(int cacheLevel, int bufferPos) {
        super.onStatePreparingChangingUrl(cacheLevel, bufferPos);
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        Log.d("TAG", "WL======> onStatePreparingChangingUrl");
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        // After the parent applies the requested visibilities, the loading spinner and start
        // button are forced to GONE whatever the arguments were.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        Log.d("TAG", "WL======> setAllControlsVisiblity" + loadingPro);
    }

    @Override
    public void onClick(View v) {
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onVideoSplashClick(v);
        }
    }
}

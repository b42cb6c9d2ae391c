/*
 * Single-video player with a back button and a connectivity receiver tied to a host Activity.
 * setData binds the entity, the activity and an optional OnPlayUIChangeListener. The caller must
 * pair registerReceiver with unregisterReceiver, and the receiver ignores broadcasts once the
 * activity is finishing or destroyed. On a connectivity change, status 1 without stored consent
 * pauses playback and shows the tip (or a prompt in fullscreen), and status 2 shows not_network.
 * The back view is shown in portrait and hidden in landscape.
 */
package com.ralvador.core.player.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.VideoPlayerManager;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 单视频组件
 */

@NBSInstrumented
public class JZVideoPlayerStandardView2 extends JZViewPlayerStandardBase {

    public static final int TYPE_NORMAL = 0;//默认
    private OnPlayUIChangeListener mOnPlayUIChangeListener;
    // 注册特定动作的广播接收器
    private ConnectionChangeReceiver myReceiver;
    /**
     * The host activity that the receiver checks; it is null until setData, so broadcasts before
     * then are ignored.
     */
    private Activity mContext;

    public JZVideoPlayerStandardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZVideoPlayerStandardView2(Context context) {
        super(context);
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // The back button starts visible, and onConfigurationChanged toggles it later.
        mBackView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        try {
            super.onClick(v);
        }catch (IllegalStateException e){
        }

        // continue_play either resumes playback directly or, when a listener is set, leaves the UI
        // change to it. Consent is recorded in both cases.
        if (v.getId() == R.id.continue_play) {
            if (mOnPlayUIChangeListener == null) {
                mTipLayout.setVisibility(GONE);
                JZVideoPlayer.goOnPlayOnResume();
            } else {
                mOnPlayUIChangeListener.change();
            }
            AppGlobals.mobilePlayConsentTime = System.currentTimeMillis();
        }
    }

    /**
     * Each bind clears the tip, tags it with the entity id and redraws the background and info
     * views.
     */
    public void setData(Activity context, VideoInfoEntity entity, OnPlayUIChangeListener playUIChangeListener) {
        mEntity = entity;
        mContext = context;
        mOnPlayUIChangeListener = playUIChangeListener;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(mEntity.getId());

        setBackGroundView(entity);
        setVideoInfoView(entity);
    }

    /**
     * Unlike the other cells, no item listener is notified before pausing.
     */
    private void showWifiDialog() {
        onEvent(101);
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The type argument is ignored. Status 2 shows not_network, missing consent pauses with the
     * tip, and stored consent calls startVideo.
     */
    public void showWifiDialog(int type) {
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            PromptUtils.showPromptResource(getContext().getString(R.string.not_network));
        }  else if(AppGlobals.mobilePlayConsentTime == 0) {
            showWifiDialog();
        } else {
            startVideo();//点击后无需再次进行播放判断
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // Read after the base start, so mRePlay is false only when the state is still
        // auto-complete after super.startVideo().
        mRePlay = currentState != CURRENT_STATE_AUTO_COMPLETE;
    }

    /**
     * The field keeps only the newest receiver and unregisterReceiver removes only that one, so
     * call this once per unregisterReceiver.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        getContext().registerReceiver(myReceiver, filter);
    }

    /**
     * Does nothing when no receiver is held, and clears the field after unregistering.
     */
    public void unregisterReceiver() {
        if(myReceiver != null) {
            getContext().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBackView.setVisibility(View.VISIBLE);
            // In portrait the tip is hidden once consent exists, and shown again on status 1 when
            // there is none.
            if (AppGlobals.mobilePlayConsentTime > 0) {
                mTipLayout.setVisibility(View.GONE);
            }else if (NetworkUtils.getWifiStatus(getContext()) == 1) {
                mTipLayout.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBackView.setVisibility(View.GONE);
        }
    }

    public interface OnPlayUIChangeListener {
        void change();
    }

    /*
     * 网络变化广播接收器
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //网络变化
            try {
                // Skips the broadcast when the host activity is missing, finishing or destroyed.
                // isDestroyed exists only from JELLY_BEAN_MR1, so it is checked only on those
                // versions.
                if (context == null || mContext == null || mContext.isFinishing() || (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&mContext.isDestroyed())) {
                    return;
                }
                switch (NetworkUtils.getWifiStatus(getContext())) {
                    case 1:
                        if (AppGlobals.mobilePlayConsentTime == 0) {
                            // With no current player, or one not in fullscreen, the tip is shown;
                            // in fullscreen a prompt replaces it.
                            if (VideoPlayerManager.getCurrentPlayer() == null || VideoPlayerManager.getCurrentPlayer().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                                mTipLayout.setVisibility(View.VISIBLE);
                            }else {
                                PromptUtils.showPromptResource(getContext().getString(R.string.un_use_wifi));
                            }
                            // The pause is attempted in both cases, and its IllegalStateException
                            // is caught so the receiver keeps going.
                            try {
                                JZVideoPlayer.goOnPlayOnPause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // When consent is already stored, status 1 only shows a prompt and
                            // playback continues.
                            PromptUtils.showPromptResource(getContext().getString(R.string.un_use_wifi));
                        }
                        break;
                    case 2:
                        PromptUtils.showPromptResource(getContext().getString(R.string.not_network));
                        break;
                }
            } catch (Exception e) {
                // Any other failure is printed and dropped, so a bad broadcast does not propagate
                // out of onReceive.
                e.printStackTrace();
            }
        }
    }
}

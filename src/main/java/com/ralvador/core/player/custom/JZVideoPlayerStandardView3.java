/*
 * A video player view that puts a mobile-data consent check in front of playback, on top of
 * JZViewPlayerStandardBase. setData binds an entity and an optional listener. showWifiDialog then
 * either shows the not_network prompt, starts playback, or pauses and shows the tip layout. The
 * continue_play button stores the current time in AppGlobals.mobilePlayConsentTime, and the checks
 * here treat 0 as no consent yet. The owner registers and unregisters a connectivity
 * BroadcastReceiver, which repeats the same check when the network changes, and orientation
 * changes apply it again to the tip and back button.
 */
package com.ralvador.core.player.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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

public class JZVideoPlayerStandardView3 extends JZViewPlayerStandardBase {

    public final static int TYPE_NORMAL = 0;

    /**
     * The Activity given to setData. The receiver uses it to skip work once the activity is
     * finishing or destroyed, so events arriving before setData runs are ignored.
     */
    private Activity mContext;
    private ConnectionChangeReceiver myReceiver;
    private OnPlayUIChangeListener mOnPlayUIChangeListener;

    public JZVideoPlayerStandardView3(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_group_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mBackView.setVisibility(VISIBLE);
    }

    /**
     * Hides the tip and tags it with the new entity's id. A non-null listener replaces the default
     * resume when continue_play is clicked.
     */
    public void setData(Activity context, VideoInfoEntity entity, OnPlayUIChangeListener onPlayUIChangeListener) {
        this.mEntity = entity;
        this.mContext = context;
        this.mOnPlayUIChangeListener = onPlayUIChangeListener;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(entity.getId());

        setBackGroundView(entity);
        setVideoInfoView(entity);
    }

    @Override
    public void onClick(View v) {
        // An IllegalStateException from super.onClick is swallowed so the continue_play branch
        // below still runs.
        try {
            super.onClick(v);
        } catch (IllegalStateException e) {
        }

        // With no listener the view hides the tip and resumes playback itself. In both cases the
        // click stores the current time, so mobilePlayConsentTime becomes non-zero and later
        // checks skip the tip.
        if (v.getId() == R.id.continue_play) {
            if (mOnPlayUIChangeListener == null) {
                mTipLayout.setVisibility(View.GONE);
                JZVideoPlayer.goOnPlayOnResume();
            } else {
                mOnPlayUIChangeListener.change();
            }
            AppGlobals.mobilePlayConsentTime = System.currentTimeMillis();
        }
    }


    private void showWifiDialog() {
        onEvent(101);
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Status 2 only shows the not_network prompt. Any stored consent starts playback directly.
     * Otherwise the private overload pauses playback and shows the tip.
     */
    @Override
    public void showWifiDialog(int way) {
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            PromptUtils.showPromptResource(getContext().getString(R.string.not_network));
        } else if (AppGlobals.mobilePlayConsentTime != 0) {
            startVideo();
        } else {
            showWifiDialog();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // The super chain runs through JZViewPlayerStandardBase.startWithDanmaku. mRePlay is true
        // unless the state is still auto-complete after starting, and a true value makes
        // needShowBannerAds return false.
        mRePlay = (currentState != CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    public void setIsMute(boolean mute) {
    }


    /**
     * Each call builds a new receiver and overwrites myReceiver, and unregisterReceiver releases
     * only the one stored. Pair every call with unregisterReceiver before registering again.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver();
        getContext().registerReceiver(myReceiver, filter);//注册监听网络广播
    }

    public void unregisterReceiver() {
        if (myReceiver != null) {
            getContext().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        mThumb2View.setVisibility(View.GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the tip follows consent: it is hidden once consent exists and shown only for
        // status 1 without consent. Any other status leaves it as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBackView.setVisibility(View.VISIBLE);
            if (AppGlobals.mobilePlayConsentTime > 0) {
                mTipLayout.setVisibility(View.GONE);
            } else if (NetworkUtils.getWifiStatus(getContext()) == 1) {
                mTipLayout.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBackView.setVisibility(View.GONE);
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Drops events that arrive after the activity is finishing or destroyed.
                // isDestroyed exists only from API 17, so older versions check isFinishing alone.
                if (context == null || mContext == null || mContext.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.isDestroyed())) {
                    return;
                }
                switch (NetworkUtils.getWifiStatus(getContext())) {
                    case 1:
                        // Without consent, playback is paused and the tip is shown. While the
                        // current player is fullscreen, the un_use_wifi prompt is shown instead of
                        // the tip. With consent, only the prompt appears and nothing is paused.
                        if (AppGlobals.mobilePlayConsentTime == 0) {
                            if (VideoPlayerManager.getCurrentPlayer() != null && VideoPlayerManager.getCurrentPlayer().currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                                PromptUtils.showPromptResource(getContext().getString(R.string.un_use_wifi));
                            } else {
                                mTipLayout.setVisibility(View.VISIBLE);
                            }
                            try {
                                JZVideoPlayer.goOnPlayOnPause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        } else {
                            PromptUtils.showPromptResource(getContext().getString(R.string.un_use_wifi));
                        }
                        break;
                    case 2:
                        PromptUtils.showPromptResource(getContext().getString(R.string.not_network));
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public interface OnPlayUIChangeListener {
        void change();
    }
}

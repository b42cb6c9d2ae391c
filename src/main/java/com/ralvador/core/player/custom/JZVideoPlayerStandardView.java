/*
 * Video cell whose play request usually leaves the view. startVideo forwards the bound entity to
 * the item listener as TYPE_REDIRECT, and plays in place only when there is no listener or the
 * video has auto-completed. Tapping continue_play records global mobile-play consent and sets
 * isContinue, so the next startVideo skips the Wi-Fi prompt once. showWifiDialog(int) follows the
 * same consent rules as the other player cells.
 */
package com.ralvador.core.player.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.dqdlib.video.JZVideoPlayer;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 双视频组件
 */

@NBSInstrumented
public class JZVideoPlayerStandardView extends JZViewPlayerStandardBase {

    /**
     * This class never sends TYPE_NORMAL; TYPE_REDIRECT comes from startVideo and
     * TYPE_NET_WORK_CHANGE_4G from showWifiDialog().
     */
    public static final int TYPE_NORMAL = 0;//默认
    public static final int TYPE_REDIRECT = 1;//跳转
    public static final int TYPE_NET_WORK_CHANGE_4G = 2;//NET STATUS CHANGE
    private int mPosition;

    public JZVideoPlayerStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZVideoPlayerStandardView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The base click runs first for every view, with IllegalStateException swallowed;
        // continue_play handling happens after it.
        try {
            super.onClick(v);
        }catch (IllegalStateException e){
        }

        if (v.getId() == R.id.continue_play) {
            isContinue = true;
            mTipLayout.setVisibility(GONE);
            AppGlobals.mobilePlayConsentTime = System.currentTimeMillis();
            startVideo();
        }
    }

    /**
     * Wraps a bare NewsVideoEntity in a VideoInfoEntity with only the image and video info set.
     */
    public void setData(NewsVideoEntity newsVideoEntity, OnItemClickListener itemClickListener, int position) {
        VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
        videoInfoEntity.setVideo_image(newsVideoEntity.getVideo_image());
        videoInfoEntity.setVideo_info(newsVideoEntity);
        setData(videoInfoEntity,itemClickListener,position);
    }

    /**
     * Binds the views and listener only; setUp is not called here.
     */
    public void setData(VideoInfoEntity entity, OnItemClickListener itemClickListener, int position) {
        mEntity = entity;
        mItemClickListener = itemClickListener;
        mPosition = position;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(mEntity.getId());

        setBackGroundView(entity);
        setVideoInfoView(entity);
    }

    public OnItemClickListener mItemClickListener;

    @Override
    public void startVideo() {
        int networkType = NetworkUtils.getWifiStatus(getContext());
        // isContinue suppresses the un_use_wifi prompt once, right after continue_play.
        if (!isContinue && networkType != 0) {//首次点击播放内容判断
            PromptUtils.showPromptResource(getContext().getString(R.string.un_use_wifi));
        }
        // Both flags are reset on every call, and mRePlay ends true only on the in-place branch.
        isContinue = false;
        mRePlay = false;
        onEvent(101);
        // A completed video replays in place even when a listener is set; otherwise a listener
        // turns the request into a redirect.
        if (mItemClickListener != null && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            mItemClickListener.onClick(mEntity, TYPE_REDIRECT, mPosition, currentState);
        } else {//点击重新播放按钮交由逻辑控制
            mRePlay = true;
            super.startVideo();
        }
    }

    /**
     * Set by continue_play and cleared by the next startVideo.
     */
    private boolean isContinue = false;

    private void showWifiDialog() {
        onEvent(101);
        if (mItemClickListener != null) {
            mItemClickListener.onClick(mEntity, TYPE_NET_WORK_CHANGE_4G, mPosition, currentState);
        }
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The type argument is ignored. With stored consent, startVideo still redirects when a
     * listener is set and the video has not completed.
     */
    public void showWifiDialog(int type) {
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            PromptUtils.showPromptResource(getContext().getString(R.string.not_network));
        }else if (AppGlobals.mobilePlayConsentTime == 0) {
            showWifiDialog();
        } else {
            startVideo();//点击后无需再次进行播放判断
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the tip is hidden once consent has been recorded.
            if (AppGlobals.mobilePlayConsentTime > 0) {
                mTipLayout.setVisibility(View.GONE);
            } else if (NetworkUtils.getWifiStatus(getContext()) == 1) {
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(VideoInfoEntity entity, int type, int position, int state);
    }
}

/*
 * Feed or detail video cell built on JZViewPlayerStandardBase. setupData binds a VideoInfoEntity,
 * fills the thumbnail, duration and info views, and passes the chosen source URL to setUp. Clicks
 * on play controls record mobile-play consent in AppGlobals and start playback; other clicks go to
 * the item listener, or to the base class when there is none. showWifiDialog(int) uses that shared
 * consent time to choose between a no-network prompt, pausing with the tip layout, or starting at
 * once. When playback starts, audio is muted in feed mode and unmuted in detail mode through the
 * shared JZMediaManager player.
 */
package com.ralvador.core.player.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZMediaManager;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.util.VideoLog;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer;

/**
 * 单视频组件
 */

@NBSInstrumented
public class JZVideoPlayerStandardGroupView extends JZViewPlayerStandardBase {
    /**
     * These are type codes for OnItemClickListener.onClick. This class sends TYPE_REDIRECT from
     * onClick and TYPE_NET_WORK_CHANGE_4G from showWifiDialog().
     */
    public static final int TYPE_NORMAL = 0;//默认
    public static final int TYPE_REDIRECT = 1;//跳转
    public static final int TYPE_NET_WORK_CHANGE_4G = 2;//NET STATUS CHANGE
    private TextView mBottomTimeView;
    private int mPosition;
    /**
     * Set on every bind, and the NewsVideoEntity overload forces it to false. onStatePlaying reads
     * it to decide mute.
     */
    private boolean isDetailView;    //判断是否是详情页面 默认是信息流界面

    public JZVideoPlayerStandardGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZVideoPlayerStandardGroupView(Context context) {
        super(context);
    }

    /**
     * 获取播放器布局id，必须重载
     */
    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_group_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Shows the video duration; its visibility follows the commentsLayout argument of
        // setAllControlsVisiblity.
        this.mBottomTimeView = findViewById(R.id.bg_time_show);
        findViewById(R.id.layout_top).setVisibility(View.GONE);
        this.mTimeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any of the three play controls counts as consent to mobile playback. The timestamp is
        // stored globally, so later showWifiDialog calls in every player cell skip the tip.
        if (v.getId() == R.id.continue_play || v.getId() == R.id.start_layout || v.getId() == R.id.start) {
            mTipLayout.setVisibility(GONE);
            AppGlobals.mobilePlayConsentTime = System.currentTimeMillis();
            startVideo();
        } else if (mItemClickListener != null) {
            // With a listener set, every other click is forwarded as TYPE_REDIRECT and the base
            // handler never runs.
            mItemClickListener.onClick(mEntity,TYPE_REDIRECT,mPosition,currentState);
        }else {
            try {
                // An IllegalStateException from the base click is swallowed, so the tap has no
                // effect.
                super.onClick(v);
            }catch (IllegalStateException e){
            }
        }
    }

    /**
     * Wraps a bare NewsVideoEntity in a VideoInfoEntity with only the image and video info set,
     * then binds it in feed mode.
     */
    public void setupData(NewsVideoEntity newsVideoEntity, OnItemClickListener itemClickListener, int position) {
        isDetailView = false;    //默认是信息流界面
        VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
        videoInfoEntity.setVideo_image(newsVideoEntity.getVideo_image());
        videoInfoEntity.setVideo_info(newsVideoEntity);
        setupData(videoInfoEntity,itemClickListener,position,false);
    }

    public void setupData(VideoInfoEntity entity, OnItemClickListener itemClickListener, int position,boolean isDetailView) {
        // A null entity hides the view and returns before any field is replaced.
        if (entity == null) {
            setVisibility(GONE);
            return;
        }

        this.isDetailView = isDetailView;
        this.mEntity = entity;
        this.mItemClickListener = itemClickListener;
        this.mPosition = position;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(mEntity.getId());

        if (entity.getVideo_info() != null) {
            // The thumb is copied from the video info first because setBackGroundView runs right
            // after.
            entity.setThumb(entity.getVideo_info().getThumb());
        }

        setBackGroundView(entity);
        setVideoInfoView(entity);

        NewsVideoEntity videoEntity = mEntity.getVideo_info();
        // Without video info, setUp is skipped for this bind.
        if (videoEntity != null) {
            setUp(getVideoSrc(videoEntity), 1, Lang.toSafeString(mEntity.getTitle()));
        }
    }

    public boolean canCurrentPlaying() {
        // True when an entity is bound and the state is anything other than playing.
        return mEntity != null && (currentState != CURRENT_STATE_PLAYING);
    }

    public boolean canCurrentRelease() {
        return mEntity != null && (currentState == CURRENT_STATE_PLAYING);
    }

    /**
     * Falls back to getUrl() when video_src is empty. For example, an empty src with url "u"
     * returns "u".
     */
    public String getVideoSrc(NewsVideoEntity entity){
        if(Lang.isEmpty(entity.getVideo_src())){
            return entity.getUrl();
        }
        return entity.getVideo_src();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingProgress, int commentsLayout, int thumbImg) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingProgress, commentsLayout, thumbImg);
        mBottomTimeView.setVisibility(commentsLayout);
    }

    @Override
    public void startVideo() {
        // Any Wi-Fi status other than 0 shows the un_use_wifi prompt, but playback still starts.
        if (NetworkUtils.getWifiStatus(getContext()) != 0) {//首次点击播放内容判断
            PromptUtils.showPromptResource(getContext().getString(R.string.un_use_wifi));
        }
        onEvent(101);
        super.startVideo();
    }

    @Override
    public void onStatePlaying() {
        // Mute is applied again each time the player enters the playing state.
        super.onStatePlaying();
        if (isDetailView) {
            setIsMute(false);
        }else {
            setIsMute(true);
        }
    }

    public void setIsMute(boolean isMute){
        // Acts on the shared JZMediaManager player, so it affects whichever video is loaded there;
        // a null DemoPlayer leaves it unchanged.
        DemoPlayer mPlayer = JZMediaManager.instance().mediaPlayer.getDemoPlayer();
        if (mPlayer != null) {
            VideoLog.debug("TAG","isMute = "+isMute);
            mPlayer.setMute(isMute);
        }
    }

    /**
     * Notifies the listener with TYPE_NET_WORK_CHANGE_4G, pauses playback and shows the tip so the
     * user can tap continue_play.
     */
    private void showWifiDialog() {
        onEvent(101);
        if (mItemClickListener != null) {
            mItemClickListener.onClick(mEntity, TYPE_NET_WORK_CHANGE_4G, mPosition, currentState);
        }
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The type argument is ignored. Status 2 shows not_network, no stored consent pauses with the
     * tip, and stored consent plays at once.
     */
    public void showWifiDialog(int type) {
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            PromptUtils.showPromptResource(getContext().getString(R.string.not_network));
        }else if (AppGlobals.mobilePlayConsentTime == 0) {
            showWifiDialog();
        } else {
            startVideo();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Back in portrait, the tip is hidden once consent has been recorded.
            if (AppGlobals.mobilePlayConsentTime > 0) {
                mTipLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setBackGroundView(VideoInfoEntity mEntity) {
        super.setBackGroundView(mEntity);

        if (mEntity != null && mEntity.getVideo_info() != null) {
            mBottomTimeView.setText(mEntity.getVideo_info().getVideo_time());
        }
    }

    public void release() {
        // Releases every JZVideoPlayer, not only this one.
        JZVideoPlayer.releaseAllVideos();
    }

    public OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onClick(VideoInfoEntity entity, int type, int position, int state);
    }
}

/*
 * Shows a video ad popup that plays only videos already in AdsVideoCache, and picks the image and
 * video variants by screen aspect ratio. setData stores the ad and its ad_type, and showPop
 * branches on that type: video_popup starts playback at once, video_popup_upglide shows only the
 * cover and close button until start is called, and other types show the cover and schedule
 * playback one second later. Player callbacks drive the rest: the first rendered frame records the
 * video duration, marks the tab as shown and sets the close button, frame timestamps at or past
 * mShowTime end the popup, and completion holds the last frame or the cover for the remaining show
 * time. release stops playback, hides the view and notifies the ReleaseListener if one is set.
 */
package com.ralvador.news.ui.homepop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsVideoCache;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.module.news.R;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.IdParser;
import com.ralvador.news.util.ScreenUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPopView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "VideoPopView";

    /**
     * These names are compared with the ad's ad_type, stored in mVideoType, to choose the show
     * path, the timing source and where the close button goes.
     */
    public static final String TYPE_MOVING_POPUP = "moving_popup";
    public static final String TYPE_VIDEO_POPUP = "video_popup";
    public static final String FULL_VIDEO_POPUP = "full_moving_popup";

    /**
     * Called at the end of every release(), whether it comes from the close button, a
     * click-through, a timeout or completion.
     */
    public interface ReleaseListener {
        void onRelease();
    }

    private PLVideoTextureView mPlVideoTextureView;
    private SimpleDraweeView mCoverView;
    private ImageView mCloseView;
    private TextView mSummaryView;
    private AdsModel.AdSourceModel mData;
    /**
     * Set from the player when the first video frame renders; completion subtracts it from
     * mShowTime to get how long to hold the popup afterwards.
     */
    private long mVideoDuration;
    private AdsModel mAdsModel;
    private ReleaseListener mReleaseListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, and only
     * mLoadRunnable is posted on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted by showPop one second after the cover appears; it does the same swap from cover to
     * video as the end of the fade animation.
     */
    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            mCoverView.setVisibility(GONE);
            mPlVideoTextureView.setVisibility(VISIBLE);
            mPlVideoTextureView.start();
        }
    };
    private Animation mAnimation;
    /**
     * Compared with frame timestamps and with the player duration, so it is used in the player's
     * time unit; it comes from show_time, or from video_time for video_popup.
     */
    private long mShowTime;
    /**
     * Holds ad_type from setData and decides most branches in this view.
     */
    private String mVideoType;

    public VideoPopView(Context context) {
        super(context);
    }

    public VideoPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @TargetApi(21)
    public VideoPopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float mScreenScale;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The height-to-width ratio picks the media variant; for example 2340 / 1080 ≈ 2.17 is
        // above 16 / 9 ≈ 1.78, so a tall screen uses entry 1.
        mScreenScale = (float) ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth();
        mPlVideoTextureView = findViewById(R.id.video);
        mCloseView = findViewById(R.id.close);
        mSummaryView = findViewById(R.id.summary);
        mCloseView.setVisibility(GONE);
        mCoverView = findViewById(R.id.cover);
        mCoverView.setVisibility(GONE);
        mCloseView.setOnClickListener(this);
        // Loaded once; because setVisibility starts it only when play_way is "fade_in", its end
        // listener starts playback only on that path.
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_pop_alpha);
        initVideoOptions();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adsClick();
            }
        });

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCoverView.setVisibility(GONE);
                mPlVideoTextureView.setVisibility(VISIBLE);
                mPlVideoTextureView.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        Logger.debug("TAG","WL-------> "+visibility);
        // Unlike the image popup, the fade runs only when play_way is exactly "fade_in"; other
        // values show the view with no animation.
        if(visibility == View.VISIBLE && isFadeIn()){
            startAnimation(mAnimation);
        }
        super.setVisibility(visibility);
    }

    private void initVideoOptions() {
        mPlVideoTextureView.setOnCompletionListener(mOnCompletionListener);
        mPlVideoTextureView.setOnInfoListener(mOnInfoListener);
        mPlVideoTextureView.setDisplayAspectRatio(1);
        AVOptions options = new AVOptions();
        // 快速打开，设为 1 的视频打开速度会更快
        options.setInteger("fast-open", 1);
        mPlVideoTextureView.setAVOptions(options);
    }

    private boolean isFadeIn() {
        boolean isFadeIn = false;
        if(mData != null && "fade_in".equals(mData.play_way)){
            isFadeIn = true;
        }
        return isFadeIn;
    }

    /**
     * Must be called before showPop; a null model clears both the source data and the type, so
     * showPop does nothing.
     */
    public void setData(AdsModel data) {
        mAdsModel = data;
        mData = data != null ? data.ad_source : null;
        mVideoType = data != null ? data.ad_type : null;
    }

    public boolean isPopShow() {
        return getVisibility() == VISIBLE;
    }

    public void showPop() {
        // getVideoUrlBySize returns a path only for a cached video, so an uncached ad leaves the
        // popup hidden.
        if (!isPopShow() && mPlVideoTextureView != null
                && mData != null
                && !TextUtils.isEmpty(getVideoUrlBySize())) {
            Logger.debug("TAG", "WL-------> getPicUrlBySize = " + getPicUrlBySize());
            // video_popup times itself by video_time parsed through IdParser; every other type
            // uses show_time.
            if (!TYPE_VIDEO_POPUP.equals(mVideoType)) {
                mShowTime = mData.show_time;
            } else {
                mShowTime = IdParser.parseLong(mData.video_time);
            }
            showSummary(mData.summary);
            // Playback is muted unless play_sound is exactly "1".
            if (!"1".equals(mData.play_sound)) {
                mPlVideoTextureView.setVolume(0, 0);
            }
            Logger.debug("TAG", "WL-------> url = " + getVideoUrlBySize());
            setPopVisible(true);
            // video_popup_upglide sets no video path here and always shows the close button;
            // playback waits for start().
            if (!"video_popup_upglide".equals(mVideoType)) {
                mPlVideoTextureView.setVideoPath(getVideoUrlBySize());
                showCloseBtn(mData.button_pass);
                //非 video_popup 类型先显示封面，1s 后开始播放
                if (!TYPE_VIDEO_POPUP.equals(mVideoType)) {
                    mCoverView.setImageURI(getPicUrlBySize());
                    mCoverView.setVisibility(VISIBLE);
                    // Removing the runnable first keeps only one delayed start pending if showPop
                    // runs again.
                    mHandler.removeCallbacks(mLoadRunnable);
                    try {
                        mHandler.postDelayed(mLoadRunnable, 1000l);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // video_popup shows no cover and starts playback at once.
                    mPlVideoTextureView.start();
                }
            } else {
                mCoverView.setImageURI(getPicUrlBySize());
                mCoverView.setVisibility(VISIBLE);
                showCloseBtn(true);
            }
        }
    }

    /**
     * Sets the cached path itself because the upglide branch of showPop never sets one; it then
     * swaps the cover for the video.
     */
    public void start() {
        mPlVideoTextureView.setVideoPath(getVideoUrlBySize());
        mCoverView.setVisibility(GONE);
        mPlVideoTextureView.setVisibility(VISIBLE);
        mPlVideoTextureView.start();
    }

    private void showSummary(String summary){
        if(!TextUtils.isEmpty(summary)){
            mSummaryView.setText(summary);
            mSummaryView.setVisibility(VISIBLE);
        }else{
            mSummaryView.setVisibility(GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showCloseBtn(boolean isShow) {
        if (mCloseView != null) {
            mCloseView.setVisibility(isShow ? VISIBLE : GONE);
            if (TYPE_VIDEO_POPUP.equals(mVideoType)) {
                RelativeLayout.LayoutParams lp = (LayoutParams) mCloseView.getLayoutParams();
                if (lp != null) {
                    mCloseView.setImageResource(R.drawable.ic_close_ads);
                    lp.removeRule(ALIGN_BOTTOM);
                    lp.addRule(ALIGN_TOP, mPlVideoTextureView.getId());
                    lp.addRule(ALIGN_RIGHT, mPlVideoTextureView.getId());
                    mCloseView.setLayoutParams(lp);
                }
            } else if(FULL_VIDEO_POPUP.equals(mVideoType)){
                int height;
                RelativeLayout.LayoutParams lp = (LayoutParams) mCloseView.getLayoutParams();
                if (lp != null) {
                    mCloseView.setImageResource(R.drawable.icon_ads_close);
                    lp.removeRule(ALIGN_BOTTOM);
                    lp.addRule(ALIGN_TOP, mPlVideoTextureView.getId());
                    lp.addRule(ALIGN_RIGHT, mPlVideoTextureView.getId());
                    // Reads the platform status bar height so the full-screen close button sits
                    // below it, with 80 used when the resource is not found.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        height = getResources().getDimensionPixelSize(resourceId);
                    } else {
                        height = 80;
                    }
                    lp.topMargin = height + Lang.dpToPx(10f);
                    lp.rightMargin = Lang.dpToPx(10f);
                    mCloseView.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Uses entry 1 on screens taller than 16:9 when two variants exist, otherwise entry 0, and
     * returns a local cached path, or null when the URL is empty or not cached.
     */
    public String getVideoUrlBySize() {
        String url;
        if (mData != null && mData.video != null && !mData.video.isEmpty()) {
            String videoUrl;
            if (mScreenScale > 16f / 9 && mData.video.size() > 1) {
                videoUrl = mData.video.get(1).video_url;
            } else {
                videoUrl = mData.video.get(0).video_url;
            }
            if (!TextUtils.isEmpty(videoUrl) && AdsVideoCache.isCached(getContext(), videoUrl)) {
                url = AdsVideoCache.getCachedPath(getContext(), videoUrl);
            } else {
                url = null;
            }
        } else {
            url = null;
        }
        return url;
    }

    public String getPicUrlBySize() {
        String picUrl;
        if (mData != null && mData.image != null && !mData.image.isEmpty()) {
            if (mScreenScale > 16f / 9 && mData.image.size() > 1) {
                picUrl = mData.image.get(1).pic;
            } else {
                picUrl = mData.image.get(0).pic;
            }
            if (AdsVideoCache.isCached(getContext(), picUrl)) {
                picUrl = "file://" + AdsVideoCache.getCachedPath(getContext(), picUrl);
            }
        } else {
            picUrl = null;
        }
        return picUrl;
    }

    private void setPopVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void release() {
        // Cancels a pending delayed start so playback cannot begin after the popup has closed.
        mHandler.removeCallbacks(mLoadRunnable);
        if (mPlVideoTextureView != null) {
            // Goes through the overridden setVisibility; GONE never starts the fade animation.
            setPopVisible(false);
            mPlVideoTextureView.stopPlayback();
        }
        if (mReleaseListener != null) {
            mReleaseListener.onRelease();
        }
    }

    public void pause() {
        if (mPlVideoTextureView != null) {
            // Pauses only when the player reports that it can.
            if (mPlVideoTextureView.canPause()) {
                mPlVideoTextureView.pause();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            release();
        }
    }

    public void adsClick() {
        if (mData != null && !TextUtils.isEmpty(mData.android_link)) {
            Intent intent = DQDAds.getSchemeIntent(getContext(), mData.android_link);
            // The click is reported before the intent is checked; the popup is released only after
            // an activity is launched.
            DQDAds.reportClick(mAdsModel);
            if(intent != null) {
                getContext().startActivity(intent);
                release();
            }
        }
    }

    public void setReleaseListener(ReleaseListener listener) {
        mReleaseListener = listener;
    }

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Remaining hold time: for example, mShowTime 15000 with a 10000 duration holds for
            // 5000 before release; an exact match releases at once.
            long duration = mShowTime - mVideoDuration;
            if (duration == 0) {
                mCoverView.setVisibility(GONE);
                release();
                mPlVideoTextureView.setVisibility(GONE);
                return;
            }
            // A show time shorter than the video gives a negative value, which is clamped so the
            // delayed release runs with no wait.
            if(duration <= 0){
                duration = 0;
            }

            Logger.info(TAG, "Play Completed !" + duration);
            if (duration >= 0) {
                // While the popup is held, video_popup keeps the last video frame on screen and
                // other types show the cover again.
                if (TYPE_VIDEO_POPUP.equals(mVideoType)) {
                    mPlVideoTextureView.setVisibility(VISIBLE);
                } else {
                    mCoverView.setVisibility(VISIBLE);
                }
                mPlVideoTextureView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        release();
                        mPlVideoTextureView.setVisibility(GONE);
                    }
                }, duration);
            }
        }
    };

    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Logger.info(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The first rendered frame is when the duration is known, the tab is recorded
                    // as shown and the close button is set.
                    mVideoDuration = mPlVideoTextureView.getDuration();
                    mPlVideoTextureView.getCurrentPosition();
                    ApiConfig.popShownTabs.put(mData.tab_id, true);
                    // video_popup does not report its impression here.
                    if (!TYPE_VIDEO_POPUP.equals(mVideoType)) {
                        DQDAds.reportShow(mAdsModel);
                    }
                    if (mData != null) {
                        showCloseBtn(mData.button_pass);
                    }
                    Logger.info("TAG", "wl duration >>>>>>" + mVideoDuration);
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    // The frame timestamp is compared directly with mShowTime, so with mShowTime
                    // 5000 the first frame stamped 5000 or later ends the popup.
                    long currentTime = extra;
                    if (currentTime - mShowTime >= 0) {
                        release();
                    }
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_GOP_TIME:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_SWITCHING_SW_DECODE:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case PLOnInfoListener.MEDIA_INFO_METADATA:
                    Log.i(TAG, mPlVideoTextureView.getMetadata().toString());
                    break;
                case PLOnInfoListener.MEDIA_INFO_CONNECTED:
                    Log.i(TAG, "Connected !");
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.i(TAG, "First audio render time: " + extra + "ms");
                    break;
                default:
                    break;
            }
        }
    };
}

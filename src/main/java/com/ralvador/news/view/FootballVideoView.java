/*
 * An inline video card that shows a cover image and a play button, and builds a player in place
 * when the user taps it or the host calls playWithCheck. Before building the player it checks the
 * connection type: it plays at once on wifi, asks for confirmation on mobile data (through a
 * traffic-package alert or a confirm dialog), and shows a prompt when there is no network. play()
 * inflates the player layout, and init() picks an exo or native player and wires the player and
 * controller callbacks. Progress is polled every 50 ms on mHandler, and a one-second watchdog
 * posts VideoCloseEvent if playback never starts. The host must call setData before playing and
 * forward onPause, onResume and onDestroy; these share mCurrentPosition, isComplete and
 * pausedByUser.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley2.R;
import com.ralvador.core.AppCore;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.event.VideoCloseEvent;
import com.ralvador.event.VideoStartEvent;
import com.ralvador.news.flowpacket.FlowPacket;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.Logger2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@NBSInstrumented
public class FootballVideoView extends FrameLayout implements View.OnClickListener {
    private final String tag = "FootballVideoView";
    private ImageView mPlayImg;
    public String mType;

    private LiveVideoView mVideoView;
    /**
     * Last playback position in ms as computed by updateProgress; it stays -1 until the first
     * poll. onPause saves it in mCurrentHashMap under the current URL.
     */
    private volatile int mCurrentPosition = -1;

    /**
     * Set only by the controller's stop button and cleared by its start button. While true,
     * neither a return to wifi nor the buffering-done info resumes playback.
     */
    private boolean pausedByUser = false;
    /**
     * Becomes true in onPrepared once the player is ready with a network connection; until then
     * ConnectionChangeReceiver ignores every broadcast.
     */
    private boolean enableShowDialog;

    /**
     * Saved playback positions keyed by video URL, written in onPause and read back in onResume.
     */
    private HashMap<String, Integer> mCurrentHashMap = new HashMap<String, Integer>();
    private MediaController mMediaController;

    private ViewStub nativeVideoViewStub;
    private ViewStub exoVideoViewStub;
    private SimpleDraweeView mVideoThumb;
    private View mVideoCenterPage;//视频中心页
    private ImageView mPlayIcon;//中心播放按钮
    private long mTotalDuration;
    /**
     * Seek offset in ms built up by horizontal scroll gestures and added to every position reading
     * in updateProgress.
     */
    private volatile int mSmoothTotleDistance;

    private FootballVideoView mParent;
    private NewConfirmDialog mDialog;

    /**
     * The watchdog mTimeRunnable ticks once every DELAY ms and gives up after COUNT ticks, so it
     * waits about 15 seconds without playback before posting VideoCloseEvent; mCurrent counts the
     * ticks.
     */
    private static final int COUNT = 15;
    private static final int DELAY = 1000;
    private int mCurrent;

    /**
     * Set by onCompletion; the next startPlay rewinds to 0 and clears it.
     */
    private boolean isComplete;
    private Handler mHandler;

    private String mUrl;

    /**
     * Pixel span used to turn horizontal scroll distance into a seek offset;
     * onConfigurationChanged keeps it up to date.
     */
    private float width;

    /**
     * Index held for the caller through getPosition and setPosition; nothing in this class reads
     * it.
     */
    private int position;

    public FootballVideoView(Context context) {
        super(context);
    }

    public FootballVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootballVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Styles the cover image with 2 dp rounded corners, fit-center scaling and a placeholder and
     * failure drawable, then makes this view the click handler for the cover, the play image and
     * the child with id parent. The inflated layout must contain all three ids.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mVideoThumb = findViewById(com.football.core.R.id.videoThumb);
        GenericDraweeHierarchy hierarchy = mVideoThumb.getHierarchy();
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius((float) DensityUtils.dpToPx(getContext(), 2.0F)));
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy.setBackgroundImage(FrescoUtils.getBackgroundDrawable(getContext().getApplicationContext()));
        hierarchy.setPlaceholderImage(getResources().getDrawable(com.football.core.R.drawable.bg_threadinfo_head_view_empyt_pic));
        hierarchy.setFailureImage(getResources().getDrawable(com.football.core.R.drawable.bg_threadinfo_head_view_empyt_pic));
        mVideoThumb.setHierarchy(hierarchy);
        mPlayImg = findViewById(com.football.core.R.id.playImg);
        mParent = findViewById(com.football.core.R.id.parent);
        mVideoThumb.setOnClickListener(FootballVideoView.this);
        mPlayImg.setOnClickListener(FootballVideoView.this);
        mParent.setOnClickListener(FootballVideoView.this);
    }

    /**
     * Runs on the freshly inflated player layout from play(), so the stubs, controller and replay
     * icon are looked up there rather than in this view's own layout.
     */
    private void initVideoView(View view) {
        nativeVideoViewStub = view.findViewById(com.football.core.R.id.video_native_view);
        exoVideoViewStub = view.findViewById(com.football.core.R.id.video_exo_view);
        mMediaController = view.findViewById(com.football.core.R.id.media_controller);
        mVideoCenterPage = view.findViewById(com.football.core.R.id.video_centre_page);
        mPlayIcon = view.findViewById(com.football.core.R.id.playIcon);
        mPlayIcon.setOnClickListener(this);
        init();
    }

    /**
     * The handler must exist before the watchdog is posted, and the player must be inflated from
     * its stub before callbacks are attached. A ViewStub can be inflated only once, so each call
     * needs the new layout that play() supplies.
     */
    private void init() {
        GestureDetector mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
        mCurrentHashMap.clear();
        mHandler = new Handler();
        mHandler.post(mTimeRunnable);
        // API 18 and above get the exo-based player; older devices fall back to the native player.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVideoView = (LiveVideoView) exoVideoViewStub.inflate();
        } else {
            mVideoView = (LiveVideoView) nativeVideoViewStub.inflate();
        }
        mVideoView.setLiveVideoViewCallback(liveVideoViewCallback);
        mMediaController.setListener(mediaControllerListener);
        mMediaController.setSwitchBg(false);
        mMediaController.showTitleLayout(false);
        mMediaController.showFullLayout(false);
        // Starts from the display height; onConfigurationChanged later sets it to the height in
        // landscape or the width in portrait.
        width = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Uses a default horizontal padding of 26 dp.
     */
    public void setData(String url, String thumbUrl, int bigImageWidth, int bigImageHeight) {
        setData(url, thumbUrl, bigImageWidth, bigImageHeight, 26);
    }

    /**
     * Sizes this view to the aspect ratio of the cover image across the screen width minus the
     * padding. For example, a 1080 px wide screen at density 3 loses 78 px, and a 640x360 image
     * then gives 1002 * 360 / 640, roughly 563 px high. bigImageWidth must be non-zero.
     */
    public void setData(String url, String thumbUrl, int bigImageWidth, int bigImageHeight, int paddingDp) {
        // The URL is both what the player loads and the key for saved positions.
        mUrl = url;
        mVideoThumb.setImageURI(AppUtils.getImageUri(thumbUrl));
        float imageScaleH = (getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dpToPx(getContext(), paddingDp)) * bigImageHeight / bigImageWidth;
        setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round(imageScaleH)));
    }

    /**
     * Restores the saved position for this URL, if there is one, and shows the controller. It does
     * not restart playback; resuming is left to the user or to startPlay.
     */
    public void onResume() {
        if (mCurrentHashMap.containsKey(mUrl)) {
            mCurrentPosition = mCurrentHashMap.get(mUrl);
        }
        if (mMediaController != null) {
            mMediaController.show();
            mMediaController.showTitleLayout(false);
        }
    }

    /**
     * Pauses only when a player has been built, but records the position under the URL either way.
     */
    public void onPause() {
        if (mVideoView != null) {
            stopPlay();
        }
        mCurrentHashMap.put(mUrl, mCurrentPosition);
    }

    /**
     * Called from onPrepared. It hands the duration to the controller, starts progress polling and
     * playback, and hides the center page. mTotalDuration becomes the upper clamp in
     * updateProgress.
     */
    private void onPrepareToPlay() {
        mVideoView.requestLayout();
        mMediaController.setDuration((int) mVideoView.getDuration());
        mMediaController.show();
        mMediaController.showTitleLayout(false);
        mHandler.post(mUpdateRunnable);
        mVideoView.start();
        mVideoView.setKeepScreenOn(true);
        mTotalDuration = mVideoView.getDuration();
        mVideoCenterPage.setVisibility(View.GONE);
    }

    /**
     * activity onDestroy  (Activity销毁)
     */
    public void onDestroy() {
        // Stops both runnables and drops the handler; mUpdateRunnable checks for a null handler
        // and stops rescheduling itself.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler = null;
        }
        mPlayImg.setVisibility(View.VISIBLE);//显示播放按钮
        mVideoThumb.setVisibility(View.VISIBLE);//显示封面
        if (mVideoView != null) {
            mVideoView.suspend();
            // Removes the last child, which is the player layout that play() appended, and returns
            // the view to its cover-and-button state.
            removeViewAt(getChildCount() - 1);
            mVideoView = null;
        }
    }

    /**
     * In landscape the display height is taken, and in portrait the display width.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = getResources().getDisplayMetrics().heightPixels;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reacts to connectivity broadcasts once playback has been prepared, using the status codes 0
     * for wifi, 1 for mobile data and 2 for no network.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (enableShowDialog) {
                switch (NetworkUtils.getWifiStatus(getContext())) {
                case 0:
                    //wifi
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            // The player may be destroyed during the 500 ms delay. Resume only if
                            // it still exists, the user did not pause it and it has not finished.
                            if (mVideoView != null && !pausedByUser && !isComplete) {
                                startPlay();
                            }
                        }
                    }, 500);
                    break;
                case 1://移动数据
                    // Pauses right away so no mobile data is used while the user decides.
                    stopPlay();
                    // When the traffic-package feature is on, its alert replaces the confirm
                    // dialog, and the return skips the dialog code below.
                    if (FlowPacket.enabled) {
                        FlowPacket.showAlert((Activity)getContext(), new FlowPacket.OnFlowPacketAlertActionClicked() {
                            @Override public void onConfirm() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override public void run() {
                                        startPlay();
                                    }
                                }, 500);
                            }

                            @Override public void onCancel() {

                            }

                            @Override public void onRedirect() {

                            }
                        });
                        return;
                    }
                    // Cancels any dialog already on screen so that only one confirmation is open
                    // at a time.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                        @Override public void onConfirm(View b) {
                            mDialog.cancel();
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    startPlay();
                                }
                            }, 500);
                        }

                        @Override public void onCancel(View b) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                    mDialog.setConfirm(getContext().getString(com.football.core.R.string.live_video_continue));
                    mDialog.setCancel(getContext().getString(com.football.core.R.string.live_video_exit));
                    mDialog.setContent(getContext().getString(com.football.core.R.string.network_notify_live_video));
                    break;
                case 2:
                    //没有网络连接
                    PromptUtils.showPrompt(getContext(), getContext().getString(com.football.core.R.string.network_disable_exit));
                    stopPlay();
                    break;
                }
            }
        }
    }

    /**
     * Resumes playback. A finished video is rewound to 0 first. Below API 18 the native player is
     * seeked to mCurrentPosition explicitly, while the exo path resumes from where it paused. Play
     * state 1 marks playing on the controller, and VideoStartEvent is posted for other listeners.
     */
    public void startPlay() {
        if (isComplete) {
            mVideoView.seekTo(0);
            mCurrentPosition = 0;
            isComplete = false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVideoView.seekTo(mCurrentPosition);
        }
        mVideoView.start();
        mVideoView.setKeepScreenOn(true);
        mMediaController.setPlayState(1);
        mMediaController.setSwitchBg(false);
        mHandler.post(mUpdateRunnable);
        mVideoCenterPage.setVisibility(View.GONE);
        EventBus.getDefault().post(new VideoStartEvent());
    }

    /**
     * 暂停播放
     */
    public void stopPlay() {
        mVideoView.pause();
        mMediaController.setPlayState(2);
        mMediaController.setSwitchBg(true);
        mVideoView.setKeepScreenOn(false);
        mHandler.removeCallbacks(mUpdateRunnable);
        mVideoView.pause();
    }

    /**
     * 暂停播放
     */
    public void stop() {
        mVideoView.pause();
        mMediaController.setPlayState(2);
        mMediaController.setSwitchBg(true);
        mVideoView.setKeepScreenOn(false);
        mHandler.removeCallbacks(mUpdateRunnable);
        mVideoView.pause();
        if (null != mPlayImg) {
            mPlayImg.setVisibility(View.VISIBLE);
        }
        if (null != mVideoThumb) {
            mVideoThumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 无缓冲暂停
     */
    private void stopPlayWithNoBuffer() {
        mVideoView.pause();
        mMediaController.setPlayState(2);
        mVideoView.setKeepScreenOn(true);
        mHandler.removeCallbacks(mUpdateRunnable);
        mVideoCenterPage.setVisibility(View.VISIBLE);
        mMediaController.setSwitchBg(false);
    }

    /**
     * Reschedules itself every 50 ms before it updates, so the loop runs until removeCallbacks is
     * called, the handler is nulled, or the controller is missing.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                if (mMediaController == null) {
                    mHandler.removeCallbacks(mUpdateRunnable);
                } else {
                    mHandler.postDelayed(mUpdateRunnable, 50);
                    updateProgress();
                }
            }
        }
    };

    /**
     * Adds the gesture offset to the player position and clamps the sum to the range from 0 to the
     * duration. With a 60000 ms duration, a position of 30000 and an offset of -5000 shows 25000,
     * an offset of -40000 clamps to 0, and +40000 clamps to 60000. Once 100 ms have played, a
     * visible center page is swapped for the controller.
     */
    private void updateProgress() {
        mCurrentPosition = mVideoView.getCurrentPosition();
        mCurrentPosition += mSmoothTotleDistance;
        mCurrentPosition = mCurrentPosition < 0 ? 0 : mCurrentPosition;
        mCurrentPosition = mCurrentPosition > mTotalDuration ? (int) mTotalDuration : mCurrentPosition;
        mMediaController.setPosition(mCurrentPosition);
        if (mCurrentPosition >= 100 && mVideoCenterPage != null
                && mVideoCenterPage.getVisibility() == View.VISIBLE) {
            mVideoCenterPage.setVisibility(View.GONE);
            mMediaController.show();
            mMediaController.showTitleLayout(false);
        }
    }

    /**
     * The cover and the play button only act while no player exists, and then branch on network
     * status. The parent view toggles the controller. The replay icon reloads the URL after
     * completion.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == com.football.core.R.id.videoThumb || v.getId() == com.football.core.R.id.playImg) {
            if (mVideoView != null) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                return;
            }
            switch (NetworkUtils.getWifiStatus(getContext())) {
                case 0://wifi
                    play();
                    break;
                case 1://移动数据
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    mDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View b) {
                            play();
                        }

                        @Override
                        public void onCancel(View b) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                    mDialog.setConfirm(getContext().getString(com.football.core.R.string.live_video_continue));
                    mDialog.setCancel(getContext().getString(com.football.core.R.string.live_video_exit));
                    mDialog.setContent(getContext().getString(com.football.core.R.string.network_notify_live_video));
                    break;
                case 2:
                    //没有网络连接
                    PromptUtils.showPrompt(getContext(), getContext().getString(com.football.core.R.string.network_disable_exit));
                    break;
                default:
                    break;
            }
        } else if (v.getId() == com.football.core.R.id.parent) {
            if (mMediaController != null) {
                if (mMediaController.isShowing()) {
                    mMediaController.hideController();
                } else {
                    mMediaController.show();
                    mMediaController.showTitleLayout(false);
                }
            }
        } else if (v.getId() == com.football.core.R.id.playIcon){
            if (mVideoView != null) {
                mPlayIcon.setVisibility(GONE);
                mVideoView.play(mUrl);
            }
        }
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Programmatic equivalent of tapping the cover; it does nothing once a player exists. On
     * mobile data the traffic-package alert is preferred over the confirm dialog.
     */
    public void playWithCheck() {
        if (mVideoView == null) {
            switch (NetworkUtils.getWifiStatus(getContext())) {
                case 0://wifi
                    play();
                    break;
                case 1://移动数据
                    if (FlowPacket.enabled) {
                        FlowPacket.showAlert((Activity)getContext(), new FlowPacket.OnFlowPacketAlertActionClicked() {
                            @Override public void onConfirm() {
                                play();
                            }

                            @Override public void onCancel() {

                            }

                            @Override public void onRedirect() {

                            }
                        });
                        return;
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    mDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View b) {
                            mDialog.cancel();
                            play();
                        }

                        @Override
                        public void onCancel(View b) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                    mDialog.setConfirm(getContext().getString(com.football.core.R.string.live_video_continue));
                    mDialog.setCancel(getContext().getString(com.football.core.R.string.live_video_exit));
                    mDialog.setContent(getContext().getString(com.football.core.R.string.network_notify_live_video));
                    break;
                case 2:
                    //没有网络连接
                    PromptUtils.showPrompt(getContext(), getContext().getString(com.football.core.R.string.network_disable_exit));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the cover and appends the player layout as the last child, which onDestroy relies on.
     * An empty URL only shows an error prompt and leaves the empty player in place. Otherwise the
     * click listener is told before the URL starts loading.
     */
    private void play() {
        mPlayImg.setVisibility(GONE);
        mVideoThumb.setVisibility(GONE);
        // Inflating with a null root ignores the layout's root layout attributes, so addView
        // applies default FrameLayout parameters.
        View view = LayoutInflater.from(getContext()).inflate(com.football.core.R.layout.fragment_video, null);
        addView(view);
        initVideoView(view);
        if (mVideoView!= null){
            if (TextUtils.isEmpty(mUrl)){
                PromptUtils.showPrompt(getContext(), getContext().getString(com.football.core.R.string.video_url_error));
            } else {
                if (videoClickListener != null) videoClickListener.onVideoClick();
                mVideoView.play(mUrl);
            }
        }
    }

    /**
     * Posted once in init and then once per second while nothing is playing. It stops quietly as
     * soon as the player is playing. After COUNT ticks with no playback, it posts VideoCloseEvent
     * instead of rescheduling.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrent >= COUNT && (mVideoView == null || !mVideoView.isPlaying())) {
                mHandler.removeCallbacks(mTimeRunnable);
                EventBus.getDefault().post(new VideoCloseEvent());
                return;
            }
            if (mVideoView != null && mVideoView.isPlaying()) {
                mHandler.removeCallbacks(mTimeRunnable);
                return;
            }
            mCurrent++;
            mHandler.postDelayed(mTimeRunnable, DELAY);
        }
    };

    private LiveVideoView.LiveVideoViewCallback liveVideoViewCallback = new LiveVideoView.LiveVideoViewCallback() {
        @Override
        public void onError(int errorCode) {
            // An error stops the watchdog, and the generic error prompt appears only when there is
            // no network.
            mHandler.removeCallbacks(mTimeRunnable);
            //没有网络连接
            if (NetworkUtils.getWifiStatus(getContext()) == 2) {
                PromptUtils.showPrompt(getContext(), getContext().getResources().getString(R.string.generic_error));
            }
        }

        @Override
        public void onInfo(int what) {
            // Any info event hides the replay icon.
            mPlayIcon.setVisibility(GONE);
            switch (what) {
                case 16://不支持拖动
                    PromptUtils.showPrompt(AppCore.getApplication(), getContext().getString(com.football.core.R.string.unsupport_drag));
                    break;
                case 17://恢复播放
                    // Info 17 (buffering done) resumes playback unless the user paused or the
                    // player is already running.
                    if (!pausedByUser && !mVideoView.isPlaying()) {
                        startPlay();
                    }
                    break;
                case 18://无缓冲暂停
                    stopPlayWithNoBuffer();
                    break;
            }
        }

        @Override
        public void onCompletion() {
            mHandler.removeCallbacks(mUpdateRunnable);
            mMediaController.show();
            mMediaController.showTitleLayout(false);
            mMediaController.setPlayState(2);
            mMediaController.setSwitchBg(true);
            mVideoView.setKeepScreenOn(false);
            isComplete = true;
            mPlayIcon.setVisibility(VISIBLE);
        }

        @Override
        public void onPrepared() {
            //有网络连接时才开始播放
            if (NetworkUtils.getWifiStatus(AppCore.getApplication()) != 2) {
                enableShowDialog = true;
                mHandler.post(mUpdateRunnable);
                onPrepareToPlay();
            }
        }
    };

    /**
     * Connects the controller's buttons and seek bar to this view's play and pause logic, and
     * updates pausedByUser.
     */
    private MediaController.MediaControllerListener mediaControllerListener = new MediaController.MediaControllerListener() {
        @Override
        public void onStart() {
            pausedByUser = false;
            startPlay();
            Logger2.log(tag, "onStart");
        }

        @Override
        public void onStop() {
            pausedByUser = true;
            stopPlay();
            Logger2.log(tag, "onStop");
        }

        @Override
        public void onProgress(int progress) {
            // The progress value is a percentage of the duration; for example, 25 on a 120000 ms
            // video seeks to 30000 ms. Polling is restarted here because onStartTrackingTouch
            // removed it.
            if (mHandler != null) {
                mHandler.post(mUpdateRunnable);
            }
            if (mVideoView != null) {
                mVideoView.seekTo(mVideoView.getDuration() * progress / 100);
            }
        }

        @Override
        public void onScreenRequired(int requestedOrientation) {
        }

        @Override
        public void onExit() {

        }

        @Override
        public void onSeekBarProgressChanged(int progress) {

        }

        @Override
        public void onStartTrackingTouch(Boolean status) {
            // Stops polling while the user drags, so the seek bar is not overwritten mid-drag.
            mHandler.removeCallbacks(mUpdateRunnable);
        }

        @Override
        public void onClose() {
            // Closing from the controller posts the same VideoCloseEvent that the watchdog posts.
            EventBus.getDefault().post(new VideoCloseEvent());
        }

        @Override
        public void onTitleClick() {
        }
    };

    /**
     * Turns horizontal scrolls into a seek offset that updateProgress picks up; the other
     * callbacks keep the default behaviour.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        MyGestureDetector() {
        }

        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final int seekBarHeight = mMediaController.getSeekBarHeight() ;
            if (!mMediaController.ismScreenLocked()) {
                // A scroll counts as horizontal when its x distance is more than three times its y
                // distance. distanceX is the previous x minus the current x, so a rightward move
                // of 12 px with a width of 1080 adds 12 * 21.6, truncated to 259 ms.
                if (Math.abs(distanceX) / 3 > Math.abs(distanceY)) {//左右滑动
                    mMediaController.showProgressTextViews(true);
                    mMediaController.show();
                    mMediaController.showTitleLayout(false);
                    int totalDistance = (int) (-distanceX * (width / 50));
                    mSmoothTotleDistance += totalDistance;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Only valid after play() has built the controller.
     */
    public void showTitle(boolean enabled) {
        mMediaController.showTitle(enabled);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Notified from play() just before a non-empty URL starts loading.
     */
    private OnVideoClickListener videoClickListener;

    public interface OnVideoClickListener {
        void onVideoClick();
    }

    public void setVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
    }

}

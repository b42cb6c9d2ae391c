/*
 * Hosts a live video player in a frame layout, with a play/pause button, a control bar, a
 * landscape lock icon and a progress overlay. The first startPlay(MatchLiveModel) inflates one of
 * two player stubs, chosen by SDK level, and wires liveVideoViewCallback. Later play, pause, lock
 * and tap events toggle the overlays. One Handler runs three delayed tasks: mUpdateRunnable hides
 * the controls 5 seconds after they appear, mTimeoutRunnable shows a prompt 30 seconds after a
 * play request, and a lock-icon hide runs after 2 seconds. Player callbacks hide the progress
 * overlay, cancel the timeout and pass errors and completion to the optional
 * LiveVideoViewListener. onFinishInflate must run before any other method, and start(),
 * onPause-driven resumes and the play button need a prior startPlay(MatchLiveModel), because the
 * private start and stop paths use mVideoView without a null check.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.service.AppService;
import com.ralvador.news.model.MatchLiveModel;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.LiveVideoView;
import com.alvoro.core.Logger2;
import com.galvodor.news.R;

@Deprecated
public class NormalVideoLayout extends FrameLayout implements View.OnClickListener  {
    private static final String tag = "LiveVideoLayout";
    /**
     * Optional host callback; every call site checks it for null.
     */
    private LiveVideoViewListener listener;
    /**
     * Milliseconds after which mUpdateRunnable hides the control bar and lock icon.
     */
    private static final int UI_SHOW_DELAY = 5000;
    /**
     * Only one of the two stubs is ever inflated, chosen in initVideoView.
     */
    ViewStub nativeVideoViewStub;
    ViewStub exoVideoViewStub;
    /**
     * Stays null until the first startPlay(MatchLiveModel); release() suspends it but keeps it for
     * reuse.
     */
    LiveVideoView mVideoView;
    ImageButton videoPlayBtn;
    TextView urlTextView;
    View controlLayout;
    View progressLayout;
    ImageView lockImageView;
    /**
     * Set only by the play button; it stops info code 17 from resuming playback the user paused.
     */
    private boolean pausedByUser = false;
    /**
     * In landscape, when true, showControl toggles only the lock icon and leaves the control bar
     * hidden.
     */
    private boolean videoLocked = false;
    /**
     * Kept so info code 19 can report its url and resource.
     */
    private MatchLiveModel model;

    public NormalVideoLayout(Context context) {
        super(context);
    }

    public NormalVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Taps on the play button do nothing until a player exists.
        switch (v.getId()) {
            case R.id.video_play_btn:
                if (mVideoView != null) {
                    if (mVideoView.isPlaying()) {
                        pausedByUser = true;
                        stopPlay(true);
                        setPlayButton(true);
                    } else {
                        pausedByUser = false;
                        startPlay();
                        setPlayButton(false);
                    }
                }
                break;
            case R.id.video_full_btn:
                // Any orientation other than landscape, including undefined, requests landscape,
                // so the button flips between the two; the host must apply the change through the
                // listener.
                int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                if (listener != null) {
                    listener.onRequestedOrientation(requestedOrientation);
                }
                break;
        }
    }

    private void setPlayButton(boolean play) {
        // true shows the play icon, meaning the button offers play; false shows stop.
        videoPlayBtn.setImageResource(play ? R.drawable.video_play : R.drawable.video_stop);
    }

    public boolean isScreanLocked(){
        return videoLocked;
    }

    /**
     * showControl toggles based on the control bar's current visibility, so this call also shows
     * or hides the overlay.
     */
    public void setScreanLocked(boolean locked){
        videoLocked = locked;
        showControl();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every other method reads these fields, so none may run before inflation finishes.
        nativeVideoViewStub = findViewById(R.id.video_native_view);
        exoVideoViewStub = findViewById(R.id.video_exo_view);
        videoPlayBtn = findViewById(R.id.video_play_btn);
        urlTextView = findViewById(R.id.url);
        controlLayout = findViewById(R.id.control_layout);
        progressLayout = findViewById(R.id.process_layout);
        lockImageView = findViewById(R.id.video_full_lock);

        // A tap on the layout itself toggles the controls.
        setOnClickListener(onClickListener);
        videoPlayBtn.setOnClickListener(this);
        findViewById(R.id.video_full_btn).setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system bars come back, the layout treats it as a tap and toggles
                    // the controls.
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        onClickListener.onClick(NormalVideoLayout.this);
                    }
                }
            });
        }
        lockImageView.setOnClickListener(mLockOnClickListener);
    }

    public void showUrl(String url) {
        urlTextView.setText(url);
    }

    /**
     * Unlike mUpdateRunnable, this hides the controls without calling listener.onShow(false).
     */
    public void cancelRefreshUI() {
        mHandler.removeCallbacks(mUpdateRunnable);
        controlLayout.setVisibility(View.GONE);
        lockImageView.setVisibility(View.GONE);
    }

    private void initVideoView() {
        // ViewStub.inflate works only once, so this runs only while mVideoView is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mVideoView = (LiveVideoView) exoVideoViewStub.inflate();

        } else {
            mVideoView = (LiveVideoView) nativeVideoViewStub.inflate();
        }
        mVideoView.setLiveVideoViewCallback(liveVideoViewCallback);
    }

    /**
     * Exceptions from play or start are printed and swallowed, and the timeout is armed anyway.
     * The progress overlay stays visible until info 17 or 19, completion or preparation hides it.
     */
    public void startPlay(MatchLiveModel model) {
        this.model = model;
        if (mVideoView == null) {
            initVideoView();
        }
        try {
            mVideoView.play(model.resource);
            startPlay();
            progressLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the task before posting it keeps one pending timeout across repeated calls.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, 30000);
    }

    /**
     * mUpdateRunnable is not cancelled here, and the progress overlay is shown again for the next
     * play.
     */
    public void release() {
        if (mVideoView != null) {
            mVideoView.suspend();
            mVideoView.setKeepScreenOn(false);
        }
        pausedByUser = false;
        videoLocked = false;
        mHandler.removeCallbacks(mTimeoutRunnable);
        lockImageView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void start() {
        pausedByUser = false;
        startPlay();
    }

    /**
     * Pausing here passes userPause false, so pausedByUser keeps its value and a later info 17 may
     * resume playback.
     */
    public void onPause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            stopPlay();
            setPlayButton(true);
        }
    }

    private void startPlay() {
        startPlay(false);
    }

    /**
     * Keeps the screen on while playing and restarts the 5-second auto-hide.
     */
    private void startPlay(boolean userPaued) {
        mVideoView.start(userPaued);
        mVideoView.setKeepScreenOn(true);
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
    }

    private void stopPlay() {
        stopPlay(false);
    }

    /**
     * Cancels the auto-hide so the controls stay on screen while paused.
     */
    private void stopPlay(boolean userPause) {
        mVideoView.pause(userPause);
        mVideoView.setKeepScreenOn(false);
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    private void stopPlayWithNoBuffer() {
        stopPlay();
    }

    public void showControl() {
        int visible = controlLayout.getVisibility();
        if (visible == View.GONE) {
            int orientation = getResources().getConfiguration().orientation;
            // While locked in landscape, the first tap shows the locked icon, schedules its hide
            // and shows a prompt; a second tap hides the icon at once.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && videoLocked) {
                lockImageView.setImageResource(R.drawable.video_locked);
                if (lockImageView.getVisibility() != View.VISIBLE) {
                    lockImageView.setVisibility(VISIBLE);
                    mHandler.removeCallbacks(mUpdateRunnable);
                    mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
                    PromptUtils.showPrompt(getContext(), getContext().getString(R.string.video_screen_locked));
                } else
                    lockImageView.setVisibility(View.GONE);
            } else {
                // When unlocked, landscape shows the unlock icon beside the bar; portrait hides
                // the icon.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                    lockImageView.setImageResource(R.drawable.video_unlock);
                    lockImageView.setVisibility(View.VISIBLE);
                }else
                    lockImageView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onShow(true);
                }
                mHandler.removeCallbacks(mUpdateRunnable);
                mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
            }
        } else {
            // The auto-hide is rescheduled, not cancelled, so the listener gets onShow(false)
            // again 5 seconds later.
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
            controlLayout.setVisibility(View.GONE);
            lockImageView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onShow(false);
            }
        }
    }

    public void setLiveVideoViewListener(LiveVideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * Created with the view, so its tasks run on the looper of the thread that built the view.
     */
    private Handler mHandler = new Handler();
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                controlLayout.setVisibility(View.GONE);
                lockImageView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onShow(false);
                }
            }
        }
    };

    /**
     * Only shows a prompt if nothing is playing when it fires; it does not stop the player.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView == null || !mVideoView.isPlaying()) {
                PromptUtils.showPrompt(getContext(), getContext().getString(R.string.media_end));
            }
        }
    };
    private LiveVideoView.LiveVideoViewCallback liveVideoViewCallback = new LiveVideoView.LiveVideoViewCallback() {
        @Override
        public void onError(int errorCode) {
            // Codes 1, 2 and 3 each show a different prompt, cancel the timeout and forward the
            // code; any other code is ignored, and the listener never sees it.
            switch (errorCode) {
                case 1:
                    PromptUtils.showPrompt(getContext(), getContext().getString(R.string.media_end));
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                    break;
                case 2:
                    PromptUtils.showPrompt(getContext(), getContext().getString(R.string.unkow_err));
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                    break;
                case 3:
                    PromptUtils.showPrompt(getContext(), getContext().getString(R.string.errmix));
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                    break;
            }
        }

        @Override
        public void onInfo(int what) {
            switch (what) {
                case 18:
                    // Pauses with userPause false, leaving pausedByUser unchanged.
                    stopPlayWithNoBuffer();
                    break;
                case 17:
                    // Resumes only if the user has not paused and the player is not already
                    // playing; the overlay and timeout are cleared in either case.
                    if (!pausedByUser && !mVideoView.isPlaying()) {
                        startPlay();
                    }
                    progressLayout.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    break;
                case 19:
                    progressLayout.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    // Reports the stream to AppService only for models not marked fromServer.
                    if (model != null && !model.fromServer) {
                        AppService.startLiveCallback(getContext(), model.url, model.resource);
                    }
                    break;
                case 16:
                    PromptUtils.showPrompt(getContext(), getContext().getString(R.string.unsupport_drag));
                    break;
            }
        }

        @Override
        public void onCompletion() {
            Logger2.log(tag, "onCompletion");
            progressLayout.setVisibility(View.GONE);
            mHandler.removeCallbacks(mTimeoutRunnable);
            if (listener != null) {
                listener.onCompletion();
            }
        }

        @Override
        public void onPrepared() {
            Logger2.log(tag, "mOnPreparedListener");
            // Posting at once hides the controls as soon as the player is ready; the timeout is
            // left running.
            mHandler.post(mUpdateRunnable);
            progressLayout.setVisibility(View.GONE);
        }
    };

    /**
     * onShow reports control bar visibility; onRequestedOrientation receives an ActivityInfo
     * orientation constant for the host to apply.
     */
    public interface LiveVideoViewListener {
        void onShow(boolean isShow);

        void onError(int error);

        void onCompletion();

        void onRequestedOrientation(int orientation);
    }

    private OnClickListener mLockOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Locking hides the bar and flashes the locked icon for 2 seconds; unlocking calls
            // showControl, which shows the bar because locking left it hidden.
            videoLocked = !videoLocked;
            if (videoLocked) {
                controlLayout.setVisibility(View.GONE);
                if(listener != null){
                    listener.onShow(false);
                }
                lockImageView.setImageResource(R.drawable.video_locked);
                PromptUtils.showPrompt(getContext(), getContext().getString(R.string.video_lock_success));
                // This anonymous task cannot be removed with removeCallbacks, so it runs even
                // after release() or cancelRefreshUI().
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockImageView.setVisibility(View.GONE);
                    }
                }, 2000);
            } else {
                showControl();
            }
        }
    };

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showControl();
        }
    };

}

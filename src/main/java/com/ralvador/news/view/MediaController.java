/*
 * A video control overlay that builds its own views in code. It has a top title bar with title,
 * close and lock buttons, and a bottom bar with play/pause, time labels, a 0–100 seek bar and a
 * full-screen button. Clicks and seeks go only to the listener, and the player pushes state back
 * through setDuration, setPosition and setPlayState. show() makes the overlay visible and reposts
 * one hide runnable, so each call restarts the SHOW_MS countdown. The overlay starts hidden and in
 * the paused state.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 视频下面的控制栏：播放/暂停、进度条（拖动跳转）、当前时间/总时长、全屏；上方可显示标题栏（带锁屏按钮）。
 * 几秒无操作自动隐藏。事件通过 MediaControllerListener 交给播放器。
 */
public class MediaController extends FrameLayout {

    /** 控制栏上的操作 */
    public interface MediaControllerListener {
        void onStart();

        void onStop();

        /** 进度条松手，progress 为 0 到 100 */
        void onProgress(int progress);

        void onScreenRequired(int requestedOrientation);

        void onExit();

        void onSeekBarProgressChanged(int progress);

        void onStartTrackingTouch(Boolean status);

        /** 标题栏的关闭按钮 */
        void onClose();

        /** 点击标题 */
        void onTitleClick();
    }

    /** 播放状态：1 播放中，2 暂停 */
    private static final int STATE_PLAYING = 1;
    /**
     * Time in milliseconds the overlay stays up after the last show() call before mHideRunnable
     * hides it.
     */
    private static final long SHOW_MS = 4000;

    private final LinearLayout mTitleLayout;
    private final TextView mTitleView;
    private final LinearLayout mBottomLayout;
    private final TextView mPlayButton;
    private final SeekBar mSeekBar;
    private final TextView mPositionView;
    private final TextView mDurationView;
    private final TextView mFullButton;
    private MediaControllerListener mListener;
    /**
     * Starts at 2 (paused), so a first tap on the play button calls onStart.
     */
    private int mPlayState = 2;
    private int mDuration;
    /**
     * Toggled only by the lock button. While true, the bottom bar is INVISIBLE, so it keeps its
     * layout space but cannot be used.
     */
    private boolean mScreenLocked;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setBackgroundColor(0x80000000);
        mTitleView = newText(context);
        mTitleLayout.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick();
                }
            }
        });
        final TextView closeButton = newText(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        mTitleLayout.addView(closeButton);
        final TextView lockButton = newText(context);
        lockButton.setText("锁屏");
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 锁屏后只留标题栏的解锁按钮
                mScreenLocked = !mScreenLocked;
                lockButton.setText(mScreenLocked ? "解锁" : "锁屏");
                mBottomLayout.setVisibility(mScreenLocked ? INVISIBLE : VISIBLE);
                // show() keeps the overlay up after a toggle and restarts the hide countdown.
                show();
            }
        });
        mTitleLayout.addView(lockButton);
        addView(mTitleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomLayout = new LinearLayout(context);
        mBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        mBottomLayout.setBackgroundColor(0x80000000);
        mPlayButton = newText(context);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                // The button asks the listener to change state, but it does not change mPlayState
                // itself. The player must call setPlayState back, or the button text and the next
                // tap's meaning stay as they were.
                if (mPlayState == STATE_PLAYING) {
                    mListener.onStop();
                } else {
                    mListener.onStart();
                }
            }
        });
        mBottomLayout.addView(mPlayButton);
        mPositionView = newText(context);
        mBottomLayout.addView(mPositionView);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. setPosition moves the bar with fromUser false, so
                // playback updates cause no callback loop.
                if (fromUser && mListener != null) {
                    mListener.onSeekBarProgressChanged(progress);
                    // Shows the time under the thumb while dragging. For example, duration 120000
                    // ms at progress 25 gives 30000 ms, shown as "00:30".
                    mPositionView.setText(formatTime(mDuration * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels auto-hide so the overlay cannot vanish while the user is still dragging.
                removeCallbacks(mHideRunnable);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onProgress(seekBar.getProgress());
                }
                // Restarts the hide countdown once the drag ends.
                show();
            }
        });
        mBottomLayout.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mDurationView = newText(context);
        mBottomLayout.addView(mDurationView);
        mFullButton = newText(context);
        mFullButton.setText("全屏");
        mFullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onScreenRequired(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        mBottomLayout.addView(mFullButton);
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Sets the initial button text; the state is already 2 from the field initializer.
        setPlayState(2);
        setVisibility(GONE);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Converts 8 dp to pixels using the screen density, so padding looks the same size across
        // screens.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    private static String formatTime(int ms) {
        // Negative input is clamped to zero. For example, 125000 ms is 125 s, which prints as
        // "02:05". Minutes are not capped, so 6000 s prints "100:00".
        int seconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setListener(MediaControllerListener listener) {
        mListener = listener;
    }

    /** 总时长（毫秒） */
    public void setDuration(int duration) {
        mDuration = duration;
        mDurationView.setText(formatTime(duration));
    }

    /** 当前播放位置（毫秒），同时移动进度条 */
    public void setPosition(int position) {
        mPositionView.setText(formatTime(position));
        // Skipped while the duration is unknown (0), which avoids dividing by zero. For example,
        // 30000 of 120000 ms sets progress 25.
        if (mDuration > 0) {
            mSeekBar.setProgress(position * 100 / mDuration);
        }
    }

    /** 1 播放中（按钮显示“暂停”），2 已暂停（按钮显示“播放”） */
    public void setPlayState(int state) {
        mPlayState = state;
        mPlayButton.setText(state == STATE_PLAYING ? "暂停" : "播放");
    }

    /** 背景：true 时控制栏半透明压在画面上，false 时透明 */
    public void setSwitchBg(boolean dark) {
        mBottomLayout.setBackgroundColor(dark ? 0x80000000 : Color.TRANSPARENT);
    }

    /** 显示控制栏，几秒后自动隐藏 */
    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(mHideRunnable);
        // Removing first ensures at most one pending hide, so only the latest show() decides when
        // the overlay hides.
        postDelayed(mHideRunnable, SHOW_MS);
    }

    public void hideController() {
        removeCallbacks(mHideRunnable);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // Only VISIBLE counts. Both GONE (after hiding) and INVISIBLE report false.
        return getVisibility() == VISIBLE;
    }

    public void showTitleLayout(boolean show) {
        mTitleLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /** 标题栏里的标题文字是否显示 */
    public void showTitle(boolean show) {
        mTitleView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showFullLayout(boolean show) {
        mFullButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** 时间文字是否显示 */
    public void showProgressTextViews(boolean show) {
        mPositionView.setVisibility(show ? VISIBLE : GONE);
        mDurationView.setVisibility(show ? VISIBLE : GONE);
    }

    /** 进度条的高度（px），播放器据此留出位置 */
    public int getSeekBarHeight() {
        // The value is 0 until the seek bar has been laid out.
        return mSeekBar.getHeight();
    }

    /** 是否锁屏（锁屏时只显示标题栏的解锁按钮） */
    public boolean ismScreenLocked() {
        return mScreenLocked;
    }
}

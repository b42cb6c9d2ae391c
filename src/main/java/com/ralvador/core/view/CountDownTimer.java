/*
 * A countdown driven by a main-looper Handler. start records the end time on the elapsedRealtime
 * clock and posts mTick; each tick either ends with onFinish or calls onTick and posts itself
 * again. cancel sets a flag and removes the pending tick, and mTick checks the flag before and
 * after onTick. onTick and onFinish run while the timer's lock is held.
 */
package com.ralvador.core.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：每隔 interval 回调一次 onTick（剩余毫秒、第几次），到时回调 onFinish。
 * 在主线程回调，cancel 后不再回调。
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private int mCount;
    /**
     * Checked by mTick, so a cancel made from inside onTick stops the next post.
     */
    private boolean mCancelled;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * @param millisUntilFinished 剩余毫秒
     * @param count               第几次回调，从 1 开始
     */
    public abstract void onTick(long millisUntilFinished, int count);

    public abstract void onFinish();

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public final synchronized CountDownTimer start() {
        mCancelled = false;
        mCount = 0;
        // Clears any pending tick, so calling start again does not run two chains of ticks.
        mHandler.removeCallbacks(mTick);
        // A zero or negative duration calls onFinish at once on the caller's thread, not through
        // the main Handler.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick runs as soon as the main looper reaches it, not after one interval.
        mHandler.post(mTick);
        return this;
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long tickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft, ++mCount);
                // onTick may have called cancel.
                if (mCancelled) {
                    return;
                }
                // 扣掉 onTick 自己花的时间，最后一段不足一个间隔时按剩余时间等
                long delay = Math.min(millisLeft, mCountdownInterval) - (SystemClock.elapsedRealtime() - tickStart);
                // A negative delay, when onTick runs longer than the wait, is clamped to zero.
                mHandler.postDelayed(this, Math.max(0, delay));
            }
        }
    };
}

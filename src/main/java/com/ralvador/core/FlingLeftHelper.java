/*
 * Detects horizontal flings through a GestureDetector fed by handleTouchEvent and reports them to
 * one listener. A left-to-right fling calls onLeftTrigger and a right-to-left one calls
 * onRightTrigger, each only while its direction is enabled. The listener and both switches are
 * read at fling time, so they can change after construction. The detector needs the whole touch
 * stream, from down to up, to see a fling.
 */
package com.ralvador.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 识别页面上的横向快速滑动：向右滑（从左往右）触发 onLeftTrigger，向左滑触发 onRightTrigger。
 * 两个方向可以分别开关。
 */
public class FlingLeftHelper {

    /** 横向滑动被识别。 */
    public interface FlingListener {
        void onLeftTrigger();

        void onRightTrigger();
    }

    /**
     * Distance in dp, converted to pixels once in the constructor.
     */
    private static final int MIN_DISTANCE_DP = 100;
    /**
     * Horizontal speed in pixels per second, as GestureDetector reports it.
     */
    private static final int MIN_VELOCITY = 800;

    private final GestureDetector mDetector;
    private final float mMinDistance;
    private boolean mLeftEnable;
    private boolean mRightEnable;
    private FlingListener mListener;

    public FlingLeftHelper(Context context, boolean leftEnable, boolean rightEnable) {
        mLeftEnable = leftEnable;
        mRightEnable = rightEnable;
        mMinDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without a listener nothing is consumed and false is returned.
                if (e1 == null || e2 == null || mListener == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // 横向为主、距离和速度都够时才算
                if (Math.abs(dx) < mMinDistance || Math.abs(dx) < Math.abs(dy) * 2 || Math.abs(velocityX) < MIN_VELOCITY) {
                    return false;
                }
                if (dx > 0 && mLeftEnable) {
                    mListener.onLeftTrigger();
                    return true;
                }
                if (dx < 0 && mRightEnable) {
                    mListener.onRightTrigger();
                    return true;
                }
                // A qualifying fling in a disabled direction is not consumed.
                return false;
            }
        });
    }

    public void setFlingListener(FlingListener listener) {
        mListener = listener;
    }

    public void setLeftEnable(boolean enable) {
        mLeftEnable = enable;
    }

    public void setRightEnable(boolean enable) {
        mRightEnable = enable;
    }

    /** 交给手势识别；识别出滑动时返回 true。 */
    public boolean handleTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    /**
     * Same as handleTouchEvent.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }
}

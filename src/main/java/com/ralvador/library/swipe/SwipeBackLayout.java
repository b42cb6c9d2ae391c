/*
 * Wraps the activity's content in a FrameLayout that ViewDragHelper drives. A drag that starts at
 * the left edge slides the content right. Releasing it past one third of the width, or with
 * rightward velocity, settles it off-screen, and reaching the full width finishes the activity.
 * mContentLeft is written by the drag callback and read by onLayout, so the drag offset survives a
 * relayout. computeScroll keeps settle animations moving frame by frame.
 */
package com.ralvador.library.swipe;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：包住页面内容，从左边缘向右拖过三分之一宽（或快速甩出）时关闭所在 Activity。
 * attachToActivity 把它插到 Activity 的 DecorView 和内容之间；setSwipeBackEnable(false) 关掉手势。
 */
public class SwipeBackLayout extends FrameLayout {

    /** 拖过这个比例松手就关闭 */
    private static final float SCROLL_THRESHOLD = 1f / 3;

    private Activity mActivity;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;
    /**
     * Left offset of the content in px, from 0 (at rest) to the content width (fully slid out).
     */
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** 打开或关闭右滑返回 */
    public void setSwipeBackEnable(boolean enable) {
        mEnable = enable;
    }

    /** 用代码把页面滑出右边并关闭 */
    public void scrollToFinishActivity() {
        // Before attachToActivity there is no content to animate, so the activity is finished at
        // once, or nothing happens if no activity is known yet.
        if (mContentView == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    /** 把自己插到 activity 的 DecorView 与原内容之间 */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is moved under this layout, and this layout is added to the
        // decor, so the original content now sits inside it and its touches pass through here.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the drag helper sees the
        // move and up events.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            // continueSettling advances the settle animation one step; invalidating again until it
            // returns false keeps the slide moving.
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only when the pointer went down on the
            // left edge, so drags that start elsewhere stay with the children.
            return mEnable && child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero horizontal range lets ViewDragHelper treat horizontal movement as a drag
            // when deciding whether to intercept.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its width: with width 1080, a left of -20 becomes 0
            // and a left of 1200 becomes 1080.
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // At the full width the page is off-screen, so the activity finishes and
            // overridePendingTransition(0, 0) removes the exit animation.
            if (mActivity != null && left >= changedView.getWidth()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Example with width 900, so the threshold is 300: releasing at left 350 with zero
            // velocity closes, releasing at left 200 with zero velocity springs back, and any
            // positive xvel closes.
            boolean close = xvel > 0 || mContentLeft > width * SCROLL_THRESHOLD;
            mDragHelper.settleCapturedViewAt(close ? width : 0, 0);
            invalidate();
        }
    }
}

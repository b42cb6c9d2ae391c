/*
 * A ViewPager that feeds every touch to a GestureDetector before normal handling. On page 0, a
 * fast mostly-horizontal fling to the right calls onFlingLeft. setScanScroll can switch off swipe
 * paging, and setOnPageSelectedListener adds a listener for selected pages only.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 在第一页向右快速滑动时回调 onFlingLeft（页面借此关闭自己）；
 * 还可以用 setScanScroll 关掉手势翻页，用 setOnPageSelectedListener 只听选中页。
 */
public class FlingLeftViewPager extends ViewPager {

    /** 第一页上从左往右甩出时回调 */
    public interface OnFlingLeftViewPagerListener {
        void onFlingLeft();
    }

    /** 选中页变化 */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /** 速度超过这个值（dp/s）才算甩 */
    private static final int FLING_VELOCITY_DP = 600;

    private OnFlingLeftViewPagerListener mFlingListener;
    private boolean mCanScroll = true;
    private final GestureDetector mGestureDetector;

    public FlingLeftViewPager(Context context) {
        this(context, null);
    }

    public FlingLeftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the dp/s threshold to px/s; at density 3 this is 1800 px/s.
        final float minVelocity = FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A positive velocityX means the finger moves right, and it must be more than
                // twice the vertical speed. For example, vx 2000 and vy 900 pass at density 3,
                // while vx 2000 and vy 1100 do not.
                if (mFlingListener != null && getCurrentItem() == 0 && velocityX > minVelocity
                        && Math.abs(velocityX) > Math.abs(velocityY) * 2) {
                    mFlingListener.onFlingLeft();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnFlingLeftViewPagerListener(OnFlingLeftViewPagerListener listener) {
        mFlingListener = listener;
    }

    /** 选中页变化时回调 */
    public void setOnPageSelectedListener(final OnPageSelectedListener listener) {
        // Each call adds one more listener; earlier ones stay attached.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }

    /** 能否用手势左右翻页 */
    public void setScanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed in dispatch so the detector sees every event, even when paging is off; its result is
        // ignored, so normal handling goes on.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, the pager never takes the touch from its children.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false with paging off means no swipe moves the pages.
        return mCanScroll && super.onTouchEvent(ev);
    }
}

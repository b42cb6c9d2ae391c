/*
 * A JS-bridge WebView that acts as a nested-scrolling child. onTouchEvent splits each vertical
 * move between the parent (before and after the page scrolls) and the page itself. It tracks how
 * far the view has moved in the window so that touch coordinates stay consistent. All
 * NestedScrollingChild methods delegate to one NestedScrollingChildHelper, which holds the parent
 * found by startNestedScroll on ACTION_DOWN.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 能参与嵌套滑动的 JS 桥 WebView：放在 CoordinatorLayout 里时，网页的上下滑动会先交给外层（折叠头部）。
 */
public class NestedJsBridgeWebView extends BridgeWebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Output arrays the helper fills. Index 1 is the vertical value: window movement of this view,
     * and pixels the parent consumed.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    /**
     * Y of the previous event, in the same shifted frame that deltaY is computed in.
     */
    private int mLastY;
    /**
     * Total vertical movement of this view within the window caused by the parent during the
     * current gesture. It is added to each event so that the WebView sees a stable coordinate
     * frame.
     */
    private int mNestedOffsetY;

    public NestedJsBridgeWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedJsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedJsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The copy is offset and handed to the WebView, leaving the caller's event untouched. It
        // is recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with no accumulated offset.
            mNestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        event.offsetLocation(0, mNestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved up, so content should scroll down. For
                // example, a previous Y of 300 and a current Y of 270 give a delta of 30.
                int deltaY = mLastY - eventY;
                mLastY = eventY;
                // 先让外层消费
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // For example, if the parent consumes 20 of 30, only 10 is left for the page.
                    deltaY -= mScrollConsumed[1];
                    // The parent may have moved this view by the given offset. Folding that into
                    // mLastY stops the next delta from counting the view's own motion as finger
                    // motion.
                    mLastY = eventY - mScrollOffset[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                // 网页自己滚不动的部分再交给外层
                if (dispatchNestedScroll(0, getScrollY() - oldY, 0, deltaY - (getScrollY() - oldY), mScrollOffset)) {
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                mLastY = eventY;
                // Finds and records a parent willing to take vertical nested scroll. Later
                // dispatch calls reach it only if this returns true.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            default:
                result = super.onTouchEvent(event);
                // Every other action, including up and cancel, ends the nested scroll with the
                // parent.
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}

/*
 * Watches the view's position in the window before each draw and tells a listener when the title
 * slides under a top bar of height mThreshold. Attaching registers the view as a pre-draw listener
 * and detaching removes it, so onPreDraw runs once per frame while the view is attached.
 * setThreshold clears the cached state and runs a pass at once. Each pass compares the view's top,
 * in window coordinates, with the threshold and calls back only when a value changes, so callbacks
 * mark transitions rather than every frame.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * 折叠头部里的大标题：随页面上滑，标题滑到顶部标题栏（高度 threshold）下面时回调
 * onTitleVisibleChanged(true)，让标题栏显示标题；滑回来回调 false。
 * 标题顶部碰到标题栏时回调 onButtonVisibleChanged，位置变化时回调 onPaddingChanged（标题顶部到标题栏底边的距离）。
 */
public class FloatingTextView extends android.support.v7.widget.AppCompatTextView implements ViewTreeObserver.OnPreDrawListener {

    /** 标题位置变化的回调；不关心的可以不覆写 */
    public interface FloatingTextViewListener {
        void onTitleVisibleChanged(boolean visible);

        default void onButtonVisibleChanged(boolean visible) {
        }

        default void onPaddingChanged(int paddingTop) {
        }
    }

    private FloatingTextViewListener mListener;
    private int mThreshold;
    /**
     * Null means the state has not been reported yet, so the next pass always calls back with the
     * current value.
     */
    private Boolean mTitleVisible;
    private Boolean mButtonVisible;
    /**
     * MIN_VALUE marks that no position has been recorded yet; the first pass only stores the
     * padding and does not call back.
     */
    private int mLastPadding = Integer.MIN_VALUE;
    private final int[] mLocation = new int[2];

    public FloatingTextView(Context context) {
        super(context);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(FloatingTextViewListener listener) {
        mListener = listener;
    }

    /** 顶部标题栏的高度（px），标题滑过这条线才算被盖住 */
    public void setThreshold(int threshold) {
        mThreshold = threshold;
        // Clearing the cached values makes the next pass report the button and title states again
        // against the new threshold. Calling onPreDraw directly delivers them without waiting for
        // a frame.
        mLastPadding = Integer.MIN_VALUE;
        mTitleVisible = null;
        mButtonVisible = null;
        onPreDraw();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        if (mListener == null || !isAttachedToWindow()) {
            return true;
        }
        getLocationInWindow(mLocation);
        int top = mLocation[1];
        // Distance from the title top to the bar's bottom edge. For example, top 300 and threshold
        // 200 give 100; the value turns negative once the title slides under the bar.
        int padding = top - mThreshold;
        if (padding != mLastPadding) {
            // 第一次绘制只记下初始位置：位置变化了才回调（页面的数据此时可能还没到）
            boolean moved = mLastPadding != Integer.MIN_VALUE;
            mLastPadding = padding;
            if (moved) {
                mListener.onPaddingChanged(padding);
            }
        }
        // True as soon as the top edge passes the bar line. For example, with threshold 200, a top
        // of 199 gives true.
        boolean buttonVisible = top < mThreshold;
        if (mButtonVisible == null || mButtonVisible != buttonVisible) {
            mButtonVisible = buttonVisible;
            mListener.onButtonVisibleChanged(buttonVisible);
        }
        // The title counts as covered only when its whole height is above the bar line. For
        // example, top 100, height 80 and threshold 200 give 180 <= 200, so the value is true.
        boolean titleVisible = top + getHeight() <= mThreshold;
        if (mTitleVisible == null || mTitleVisible != titleVisible) {
            mTitleVisible = titleVisible;
            mListener.onTitleVisibleChanged(titleVisible);
        }
        return true;
    }
}

/*
 * Sizes the activity's content view to the visible window area whenever layout changes, so a
 * full-screen page ends above the soft keyboard. attach finds the first child of
 * android.R.id.content and registers the layout listener on it; detach unregisters it and forgets
 * the view. Only one content view is tracked at a time.
 */
package com.ralvador.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏（沉浸式）页面弹出输入法时，adjustResize 不起作用。这里监听布局变化，
 * 把内容区的高度改成可见区域的高度，让输入框留在输入法上方。
 */
public class InputMethodFixHelper {

    private final Activity mActivity;
    private View mContent;
    /**
     * Last height applied; starting at 0, the first layout after attach always writes a height.
     */
    private int mLastHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Covers layout passes that arrive after detach cleared the view.
            if (mContent == null) return;
            Rect rect = new Rect();
            mContent.getWindowVisibleDisplayFrame(rect);
            // The bottom of the visible frame is used as the height, which equals the visible
            // height when the content starts at the top of the screen: a 2340 px screen with a 900
            // px keyboard gives 1440.
            int visible = rect.bottom;
            // Requesting layout only on change ends the cycle: requestLayout triggers another
            // global layout, which then finds the same height and does nothing.
            if (visible != mLastHeight) {
                ViewGroup.LayoutParams lp = mContent.getLayoutParams();
                lp.height = visible;
                mContent.requestLayout();
                mLastHeight = visible;
            }
        }
    };

    public InputMethodFixHelper(Activity activity) {
        mActivity = activity;
    }

    public void attach() {
        FrameLayout root = mActivity.findViewById(android.R.id.content);
        // Without a content child nothing is attached and detach has nothing to undo.
        if (root == null || root.getChildCount() == 0) return;
        mContent = root.getChildAt(0);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    public void detach() {
        if (mContent != null) {
            mContent.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            mContent = null;
        }
    }
}

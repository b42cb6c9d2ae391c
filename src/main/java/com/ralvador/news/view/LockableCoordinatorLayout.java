/*
 * A CoordinatorLayout whose response to nested scrolling from its children can be switched off.
 * Because only the start of a nested scroll is checked, a change takes effect at the next gesture,
 * and a scroll already in progress continues.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可以锁住的 CoordinatorLayout：setAllowForScroll(false) 时不响应子控件的嵌套滚动（头部不再折叠展开）。
 */
public class LockableCoordinatorLayout extends CoordinatorLayout {

    /**
     * Defaults to true, so the layout behaves like a plain CoordinatorLayout until
     * setAllowForScroll(false) is called.
     */
    private boolean mAllowForScroll = true;

    public LockableCoordinatorLayout(Context context) {
        super(context);
    }

    public LockableCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAllowForScroll(boolean allowForScroll) {
        mAllowForScroll = allowForScroll;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Returning false means this layout does not accept the nested scroll, so no child
        // behavior receives its pre-scroll or scroll events.
        return mAllowForScroll && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // The overload with a type argument is the one the support library uses for both touch and
        // fling nested scrolls, so it must be gated the same way as the older overload.
        return mAllowForScroll && super.onStartNestedScroll(child, target, axes, type);
    }
}

/*
 * Lets a swipe-to-refresh pull start only when a chosen scroll container is at its top.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup mChildViewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroup getViewGroup() {
        return mChildViewGroup;
    }

    public void setViewGroup(ViewGroup scrollView) {
        mChildViewGroup = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        // When a container is set, any positive scrollY blocks the refresh pull. Without one, the
        // default child check applies.
        return mChildViewGroup != null ? mChildViewGroup.getScrollY() > 0 : super.canChildScrollUp();
    }

}

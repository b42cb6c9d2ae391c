/*
 * Stops parent views from intercepting touches from the moment a finger goes down until it lifts
 * or the gesture is cancelled, so an outer list or refresh layout doesn't take this pager's
 * sideways swipes.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 头图轮播用的 ViewPager：手指按住时不让外层（列表、下拉刷新）抢走左右滑动。
 */
public class FootballViewPager extends ViewPager {

    public FootballViewPager(Context context) {
        super(context);
    }

    public FootballViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // On ACTION_DOWN, asks the parent chain not to intercept the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                && getParent() != null) {
            // Gives interception back at the end of the gesture, so later gestures on the parent
            // work again.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}

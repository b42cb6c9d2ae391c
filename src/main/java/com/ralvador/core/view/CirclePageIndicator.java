/*
 * A row of page dots kept in step with a ViewPager. setViewPager subscribes this view to the
 * pager's page events; onPageSelected moves the highlighted dot, and all three page events are
 * passed on to the optional listener. getCount reads the page count from the pager's adapter, so
 * the dot count follows the adapter.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ralvador.news.view.expression.IndicatorView;

/**
 * ViewPager 下面的一排小圆点，当前页为实心白点；翻页事件转给 setOnPageChangeListener 设的监听。
 */
public class CirclePageIndicator extends IndicatorView implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0x80FFFFFF, Color.WHITE, 3);
    }

    /** 绑定 ViewPager */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Unsubscribes from the previous pager so it no longer moves these dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // The new pager must not be null, because it is used here at once.
        mViewPager.addOnPageChangeListener(this);
        // Highlights the pager's current page right away, before any page event arrives.
        setSelect(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** 页数取自 ViewPager 的 adapter。 */
    @Override
    protected int getCount() {
        // Gives zero dots while no pager is bound or the pager has no adapter.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dot moves before the outside listener hears of the new page.
        setSelect(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view at a position to the pager
 * container, destroyItem removes it, and each view serves as its own page key.
 */
package com.ralvador.news.view.expression;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情、礼物面板的分页：每一页是列表里的一个现成的控件（通常是一页格子）。
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public ExpressionPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so it is detached from any earlier container first;
        // otherwise addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 页面列表变化后所有页都重新取 */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

/*
 * Feeds a ViewPager with ready-made page views held in PagerModel objects, and uses each view
 * itself as the page key. Images are bound when a page is instantiated and again when it is
 * selected. The second binding works only if the caller also registers this adapter as the pager's
 * page change listener.
 */
package com.ralvador.news.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;

/**
 * 头图轮播的分页：每页是一个现成的 PagerModel.childView；页面放进来或被选中时调用 bindViews 加载图片。
 */
public class BasePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /** 一页：页面控件、其中的图片、标题和图片地址 */
    public static class PagerModel {
        public View childView;
        public SimpleDraweeView imageView;
        public String pageTitle;
        public String imgUrl;

        /** 把 imgUrl 显示到 imageView；子类可以改成自己的加载方式 */
        public void bindViews() {
            if (imageView != null && !TextUtils.isEmpty(imgUrl)) {
                imageView.setImageURI(imgUrl);
            }
        }
    }

    /**
     * getChildViews hands out this same list, so changes to it should be followed by
     * notifyDataSetChanged.
     */
    private LinkedList<PagerModel> mChildViews;

    public BasePagerAdapter(LinkedList<PagerModel> childViews) {
        mChildViews = childViews;
    }

    public LinkedList<PagerModel> getChildViews() {
        return mChildViews;
    }

    public void setChildViews(LinkedList<PagerModel> childViews) {
        mChildViews = childViews;
    }

    @Override
    public int getCount() {
        return mChildViews == null ? 0 : mChildViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position and a missing title both give an empty title rather than an
        // exception.
        PagerModel model = position >= 0 && position < getCount() ? mChildViews.get(position) : null;
        return model == null || model.pageTitle == null ? "" : model.pageTitle;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerModel model = mChildViews.get(position);
        View view = model.childView;
        // A view can have only one parent, and addView throws otherwise, so a page view still
        // attached elsewhere is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        model.bindViews();
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 数据换了之后所有页都重新放 */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, which rebinds every image.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 只关心选中
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < getCount() && mChildViews.get(position) != null) {
            mChildViews.get(position).bindViews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 只关心选中
    }
}

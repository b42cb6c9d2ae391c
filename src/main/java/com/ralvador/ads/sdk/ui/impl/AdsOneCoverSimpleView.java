/*
 * Single-cover ad item whose title, cover and label getters all go to one AdsCoverViews bound to
 * this view. The first call to any of the three makes AdsCoverViews append all three children
 * here, so no layout XML is needed for them.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

/**
 * 单图广告：标题、一张封面、标签，三个子控件由 AdsCoverViews 在代码里建好。
 * 其它同样显示的广告条目（普通、大图、图集、横幅、大图下载、视频列表）都用它。
 */
public class AdsOneCoverSimpleView extends AdsOneCoverView {

    /**
     * Bound to this view as its host; it adds nothing until a getter is first called.
     */
    private final AdsCoverViews mViews = new AdsCoverViews(this);

    public AdsOneCoverSimpleView(Context context) {
        super(context);
    }

    public AdsOneCoverSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsOneCoverSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SimpleDraweeView getSimpleDraweeView() {
        return mViews.getCover();
    }

    @Override
    public TextView getTitleTextView() {
        return mViews.getTitle();
    }

    @Override
    public TextView getLabelTextView() {
        return mViews.getLabel();
    }
}

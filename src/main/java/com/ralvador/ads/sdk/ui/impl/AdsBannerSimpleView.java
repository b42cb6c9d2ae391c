package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

/**
 * 横幅广告条目：标题、横幅图、标签。
 */
public class AdsBannerSimpleView extends AdsOneCoverView {

    private final AdsCoverViews mViews = new AdsCoverViews(this);

    public AdsBannerSimpleView(Context context) {
        super(context);
    }

    public AdsBannerSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsBannerSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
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

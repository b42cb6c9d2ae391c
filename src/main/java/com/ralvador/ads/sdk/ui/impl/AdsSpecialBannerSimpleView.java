/*
 * Special banner ad item exposing only a title and a cover, both taken from an AdsCoverViews bound
 * to this view.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.ui.AdsSpecialBannerView;

/**
 * 特殊横幅广告：标题和横幅图。
 */
public class AdsSpecialBannerSimpleView extends AdsSpecialBannerView {

    /**
     * The first getter call also creates the label, which stays hidden because nothing in this
     * class returns or shows it.
     */
    private final AdsCoverViews mViews = new AdsCoverViews(this);

    public AdsSpecialBannerSimpleView(Context context) {
        super(context);
    }

    public AdsSpecialBannerSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsSpecialBannerSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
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
}

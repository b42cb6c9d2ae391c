package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

/**
 * 大图广告条目：标题、大封面、标签。
 */
public class AdsCoverSimpleView extends AdsOneCoverView {

    private final AdsCoverViews mViews = new AdsCoverViews(this);

    public AdsCoverSimpleView(Context context) {
        super(context);
    }

    public AdsCoverSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsCoverSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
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

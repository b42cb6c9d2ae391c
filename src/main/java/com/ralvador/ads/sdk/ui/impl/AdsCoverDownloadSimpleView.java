package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

/**
 * 大图下载类广告：标题、封面、标签，点击打开下载地址。
 */
public class AdsCoverDownloadSimpleView extends AdsOneCoverView {

    private final AdsCoverViews mViews = new AdsCoverViews(this);

    public AdsCoverDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsCoverDownloadSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsCoverDownloadSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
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

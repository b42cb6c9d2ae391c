package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

/**
 * 图集广告条目：标题、首图、标签。
 */
public class AdsAlbumSimpleView extends AdsOneCoverView {

    private final AdsCoverViews mViews = new AdsCoverViews(this);

    public AdsAlbumSimpleView(Context context) {
        super(context);
    }

    public AdsAlbumSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsAlbumSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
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

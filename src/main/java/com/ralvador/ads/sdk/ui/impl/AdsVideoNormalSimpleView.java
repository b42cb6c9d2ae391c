package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

/**
 * 视频列表里的广告条目：标题、封面、标签；hasShow 表示当前广告已经计过展示。
 */
public class AdsVideoNormalSimpleView extends AdsOneCoverView {

    private final AdsCoverViews mViews = new AdsCoverViews(this);

    public AdsVideoNormalSimpleView(Context context) {
        super(context);
    }

    public AdsVideoNormalSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsVideoNormalSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /** 绑定的广告已经计过一次展示 */
    private boolean mHasShow;
    private AdsModel mBoundModel;

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isPadding) {
        if (adsModel != mBoundModel) {
            mHasShow = false;
            mBoundModel = adsModel;
        }
        super.setupView(adsModel, adsRequestModel, isPadding);
    }

    @Override
    public void onItemAttachOverOneMinute() {
        super.onItemAttachOverOneMinute();
        mHasShow = mBoundModel != null;
    }

    /** 当前广告是否已经计过展示 */
    public boolean hasShow() {
        return mHasShow;
    }
}

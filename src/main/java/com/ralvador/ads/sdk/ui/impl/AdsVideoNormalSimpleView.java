/*
 * Video-list ad item that remembers whether the currently bound ad has already counted a display.
 * Binding a different ad resets the flag, and onItemAttachOverOneMinute sets it once an ad is
 * bound.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

/**
 * 视频列表里的广告条目，显示同 AdsOneCoverSimpleView；hasShow 表示当前广告已经计过展示。
 */
public class AdsVideoNormalSimpleView extends AdsOneCoverSimpleView {

    /** 绑定的广告已经计过一次展示 */
    private boolean mHasShow;
    private AdsModel mBoundModel;

    public AdsVideoNormalSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isPadding) {
        // Compared by reference: rebinding the same model object keeps the flag, while a recycled
        // view given another ad starts from false.
        if (adsModel != mBoundModel) {
            mHasShow = false;
            mBoundModel = adsModel;
        }
        super.setupView(adsModel, adsRequestModel, isPadding);
    }

    @Override
    public void onItemAttachOverOneMinute() {
        super.onItemAttachOverOneMinute();
        // Stays false while no ad has been bound.
        mHasShow = mBoundModel != null;
    }

    /** 当前广告是否已经计过展示 */
    public boolean hasShow() {
        return mHasShow;
    }
}

package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsCoverViews;

/**
 * 播放器上的横幅广告：startTimer 后显示，到广告给的展示秒数（没有则 5 秒）自动隐藏；
 * cancelTimer 取消计时并隐藏。
 */
public class AdsVideoBannerView extends AdsOneCoverView {

    private static final int DEFAULT_SHOW_SECONDS = 5;

    private final AdsCoverViews mViews = new AdsCoverViews(this);
    private int mShowSeconds = DEFAULT_SHOW_SECONDS;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public AdsVideoBannerView(Context context) {
        super(context);
    }

    public AdsVideoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsVideoBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel) {
        super.setupView(adsModel, adsRequestModel);
        mShowSeconds = adsModel != null && adsModel.ad_source != null && adsModel.ad_source.show_time > 0
                ? adsModel.ad_source.show_time : DEFAULT_SHOW_SECONDS;
    }

    /** 显示广告并开始计时 */
    public void startTimer() {
        removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        postDelayed(mHideRunnable, mShowSeconds * 1000L);
    }

    /** 取消计时并隐藏 */
    public void cancelTimer() {
        removeCallbacks(mHideRunnable);
        setVisibility(GONE);
    }
}

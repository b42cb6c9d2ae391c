/*
 * Shows a banner ad as a single-cover item and hides it on a timer: setupView picks the display
 * length from the bound ad, startTimer shows the view and posts the hide, and cancelTimer drops
 * the pending hide and hides at once.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsOneCoverSimpleView;

/**
 * 播放器上的横幅广告：startTimer 后显示，到广告给的展示秒数（没有则 5 秒）自动隐藏；
 * cancelTimer 取消计时并隐藏。
 */
public class AdsVideoBannerView extends AdsOneCoverSimpleView {

    private static final int DEFAULT_SHOW_SECONDS = 5;

    private int mShowSeconds = DEFAULT_SHOW_SECONDS;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public AdsVideoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel) {
        super.setupView(adsModel, adsRequestModel);
        // Falls back to 5 seconds when there is no model, no ad_source, or a show_time of zero or
        // less; a show_time of 8 gives 8 seconds.
        mShowSeconds = adsModel != null && adsModel.ad_source != null && adsModel.ad_source.show_time > 0
                ? adsModel.ad_source.show_time : DEFAULT_SHOW_SECONDS;
    }

    /** 显示广告并开始计时 */
    public void startTimer() {
        // Dropping any pending hide first makes a second startTimer restart the full countdown
        // instead of hiding at the old deadline.
        removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        // Multiplying by 1000L converts seconds to milliseconds in long arithmetic, so 8 seconds
        // posts 8000 ms.
        postDelayed(mHideRunnable, mShowSeconds * 1000L);
    }

    /** 取消计时并隐藏 */
    public void cancelTimer() {
        removeCallbacks(mHideRunnable);
        setVisibility(GONE);
    }
}

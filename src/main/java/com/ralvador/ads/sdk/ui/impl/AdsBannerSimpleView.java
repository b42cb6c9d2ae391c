/*
 * Banner ad item with no behaviour of its own; title, cover and label come from
 * AdsOneCoverSimpleView.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横幅广告条目，显示同 AdsOneCoverSimpleView。
 */
public class AdsBannerSimpleView extends AdsOneCoverSimpleView {

    public AdsBannerSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

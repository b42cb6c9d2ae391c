/*
 * Large-image ad item; it adds nothing to AdsOneCoverSimpleView, whose title, cover and label it
 * reuses.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大图广告条目，显示同 AdsOneCoverSimpleView。
 */
public class AdsCoverSimpleView extends AdsOneCoverSimpleView {

    public AdsCoverSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Normal ad item; title, cover and label, with their binding, all come from AdsOneCoverSimpleView.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 普通广告条目，显示同 AdsOneCoverSimpleView。
 */
public class AdsNormalSimpleView extends AdsOneCoverSimpleView {

    public AdsNormalSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

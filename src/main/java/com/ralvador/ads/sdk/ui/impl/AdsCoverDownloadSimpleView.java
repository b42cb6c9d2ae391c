/*
 * Large-image download ad item; it adds nothing to AdsOneCoverSimpleView, so its views and binding
 * are inherited.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大图下载类广告，点击打开下载地址，显示同 AdsOneCoverSimpleView。
 */
public class AdsCoverDownloadSimpleView extends AdsOneCoverSimpleView {

    public AdsCoverDownloadSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Album ad item showing its first image; all layout and binding come unchanged from
 * AdsOneCoverSimpleView.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图集广告条目（显示首图），同 AdsOneCoverSimpleView。
 */
public class AdsAlbumSimpleView extends AdsOneCoverSimpleView {

    public AdsAlbumSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

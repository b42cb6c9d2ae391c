/*
 * Video-list large-image ad item that inherits everything, including the show-tracking flag, from
 * AdsVideoNormalSimpleView.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频列表里的大图广告条目，做法同 AdsVideoNormalSimpleView。
 */
public class AdsVideoCoverSimpleView extends AdsVideoNormalSimpleView {

    public AdsVideoCoverSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * An inline image span inside text, aligned by VerticalCenterImageSpan.
 */
package com.ralvador.core.view;

import android.graphics.drawable.Drawable;

import com.ralvador.news.view.VerticalCenterImageSpan;

/**
 * 嵌在文字里的图标（如主播标记），与文字竖直居中。
 */
public class DrawableImageSpan extends VerticalCenterImageSpan {

    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }
}

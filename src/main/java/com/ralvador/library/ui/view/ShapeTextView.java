/*
 * Uses its own GradientDrawable as the background, with rounded corners and a color that starts
 * fully transparent. setSolidNormalColor recolors that same drawable.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * 圆角纯色底的 TextView（标签用），底色由 setSolidNormalColor 设置。
 */
public class ShapeTextView extends android.support.v7.widget.AppCompatTextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp converted to px, so a density of 2 gives 6 px.
        mBackground.setCornerRadius(3 * context.getResources().getDisplayMetrics().density);
        mBackground.setColor(0);
        setBackground(mBackground);
    }

    /** 设置底色 */
    public void setSolidNormalColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }
}

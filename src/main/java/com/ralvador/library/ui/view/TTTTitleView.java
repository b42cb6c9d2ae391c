/*
 * Subclass of LRTTitleView that adds no behavior; each constructor passes its arguments straight
 * to the matching LRTTitleView constructor.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发布页的标题栏：左按钮、标题、右按钮，同 LRTTitleView（三块由布局属性给出）。
 */
public class TTTTitleView extends LRTTitleView {

    public TTTTitleView(Context context) {
        super(context);
    }

    public TTTTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTTTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

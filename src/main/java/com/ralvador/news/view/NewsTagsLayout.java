/*
 * A FlowLayout for news tags, adding only the two standard view constructors.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.core.view.flowlayout.FlowLayout;

/**
 * 资讯的标签行：标签从左到右排，放不下换行。
 */
public class NewsTagsLayout extends FlowLayout {

    public NewsTagsLayout(Context context) {
        super(context);
    }

    public NewsTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

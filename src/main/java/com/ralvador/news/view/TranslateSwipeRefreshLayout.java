/*
 * Adds resetTranslate to SwipeRefreshLayout. It sets translationY back to 0 on each direct child,
 * undoing any vertical offset left on the content by a pull; callers use it when a refresh ends.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新布局：刷新结束时 resetTranslate 把被拉下来的内容复位。
 */
public class TranslateSwipeRefreshLayout extends SwipeRefreshLayout {

    public TranslateSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TranslateSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 子控件的位移归零 */
    public void resetTranslate() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
        }
    }
}

/*
 * A vertical LinearLayout that blocks focus from reaching any of its descendants. Children added
 * or rebound inside it cannot take focus, so they cannot make a containing list scroll to them.
 * All three constructors run the same init.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 不抢焦点的竖向布局：列表头部用它，数据刷新时列表不会因为子控件取得焦点而自己跳动。
 */
public class UnfocuseView extends LinearLayout {

    public UnfocuseView(Context context) {
        super(context);
        init();
    }

    public UnfocuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnfocuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}

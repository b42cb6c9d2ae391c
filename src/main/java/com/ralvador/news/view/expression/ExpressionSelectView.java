package com.ralvador.news.view.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天输入框下面的表情选择面板（竖向排列的表情页和分页圆点，由所在布局给出）。
 * 页面用它的位置判断手指是否落在面板上。
 */
public class ExpressionSelectView extends LinearLayout {

    public ExpressionSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpressionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

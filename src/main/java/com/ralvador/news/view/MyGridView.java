/*
 * A GridView that measures all of its rows instead of a scrolling window, for use inside a page
 * that already scrolls.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按内容展开全部高度的 GridView（放在可滚动的页面里，自己不滚动）。
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
        // Integer.MAX_VALUE >> 2. AT_MOST with that size lets the grid grow to the full height of
        // its content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

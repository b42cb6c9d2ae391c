/*
 * A GridView with a fullScroll method that jumps the selection straight to the first or the last
 * item.
 */
package com.ralvador.news.view.towwaygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 球员、球队选择用的格子列表；fullScroll 像 ScrollView 一样一下滚到最前或最后。
 */
public class TwoWayGridView extends GridView {

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param direction View.FOCUS_UP / FOCUS_LEFT 滚到第一格，View.FOCUS_DOWN / FOCUS_RIGHT 滚到最后一格
     */
    public void fullScroll(int direction) {
        // With no adapter or no items there is nowhere to jump, so nothing happens; direction
        // values other than the four listed are ignored as well.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        if (direction == View.FOCUS_UP || direction == View.FOCUS_LEFT) {
            // Up and left are treated alike, as are down and right, since only the item index
            // matters to setSelection.
            setSelection(0);
        } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT) {
            setSelection(getAdapter().getCount() - 1);
        }
    }
}

/*
 * RelativeLayout that ignores its parent's height limit: children are measured against an AT_MOST
 * height of Integer.MAX_VALUE >> 2, so the layout takes its full content height, while the width
 * spec passes through unchanged.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@Deprecated
public class RelativeLayoutWithMost extends RelativeLayout {
    public RelativeLayoutWithMost(Context context) {
        super(context);
    }

    public RelativeLayoutWithMost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shift keeps the size within MeasureSpec's size bits, so the mode bits are not
     * overwritten.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //复写onMeasure，并修正heightMeasureSpec为最大值
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}

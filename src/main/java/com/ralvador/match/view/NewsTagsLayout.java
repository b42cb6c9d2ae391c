/*
 * Lays out children left to right and wraps to a new row when the next child plus its margins
 * would exceed the measured width. onMeasure computes and caches one rectangle per child in
 * children, and onLayout only replays those rectangles. Layout therefore relies on a measure pass
 * over the same child list. Children must carry LinearLayout.LayoutParams because onMeasure casts
 * to that type.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsTagsLayout extends ViewGroup {
    /**
     * Holds left, top, right and bottom for each child in this view's coordinates, in child order.
     * It is cleared and rebuilt on every measure.
     */
    private List<int[]> children = new ArrayList<>();

    public NewsTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        for (int cc = 0; cc < count; ++cc) {
            View child = getChildAt(cc);
            int[] temp = children.get(cc);
            child.layout(temp[0], temp[1], temp[2], temp[3]);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured width used below as the wrap limit; the final size is
        // set again in regulateParentView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        children.clear();

        int usedWidth = 0;
        int usedHeight = 0;
        int maxWidth = 0;

        //父容器的高从第一个子 view 的高开始，每换一行累加一次
        int parentHeight = 0;

        int count = getChildCount();
        for (int cc = 0; cc < count; ++cc) {
            View child = getChildAt(cc);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) child.getLayoutParams();

            if (cc == 0) {
                // Height starts with the first child's row. Each wrap adds the height of the child
                // that starts the new row, so a row's height comes from its first child. Example:
                // first child 40 tall with 4 and 4 margins gives 48, and a wrap onto a 30-tall
                // child with the same margins gives 86.
                parentHeight = param.topMargin + child.getMeasuredHeight() + param.bottomMargin;
            }
            if ((param.leftMargin + usedWidth + child.getMeasuredWidth() + param.rightMargin) > getMeasuredWidth()) {
                usedWidth = 0;
                usedHeight += param.topMargin + child.getMeasuredHeight() + param.bottomMargin;
                parentHeight += param.topMargin + child.getMeasuredHeight() + param.bottomMargin;
            }
            // The stored rectangle excludes margins, and the child's right and bottom are its left
            // and top plus its measured size.
            children.add(new int[]{usedWidth + param.leftMargin, usedHeight + param.topMargin, usedWidth + param.leftMargin + child.getMeasuredWidth(), usedHeight + param.topMargin + child.getMeasuredHeight()});
            // Example with a width of 200 and children 80 wide with 5 margins: the first child
            // spans 5 to 85 and usedWidth becomes 90. The second spans 95 to 175 and usedWidth
            // becomes 180. A third needs 5+180+80+5=270, which exceeds 200, so it wraps and starts
            // at x 5.
            usedWidth += param.leftMargin + child.getMeasuredWidth() + param.rightMargin;
            if (usedWidth > maxWidth) {
                maxWidth = usedWidth;
            }
        }
        regulateParentView(widthMeasureSpec, heightMeasureSpec, maxWidth, parentHeight);
    }

    /**
     * EXACTLY keeps the spec size. AT_MOST and UNSPECIFIED use the content size, even when it is
     * larger than an AT_MOST limit.
     */
    private void regulateParentView(int widthMeasureSpec, int heightMeasureSpec, int usedWidth, int usedHeight) {
        //宽高未指定确切值时，使用子 view 排列所需的宽高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : usedWidth, (heightMode == MeasureSpec.EXACTLY) ? heightSize : usedHeight);
    }


}

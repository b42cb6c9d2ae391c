/*
 * Draws horizontal divider bars under RecyclerView children, using the paint and size inherited
 * from the parent decoration. With a LinearLayoutManager, drawing stops at the first item whose
 * view type is 18.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration;

public class SimpleEmptyChildNoDividerItemDecoration extends SimpleDividerItemDecoration {

    public SimpleEmptyChildNoDividerItemDecoration(Context context, int color, float height, int padding) {
        super(context, color, height, padding);
    }

    @Override
    protected void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isLinearLayoutManager = layoutManager instanceof LinearLayoutManager;
        for (int i = 0; i < childCount; i++) {
            if (isLinearLayoutManager) {
                // Treats the i-th attached child as the item at the first visible position plus i.
                int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() + i;
                if (parent.getAdapter() != null && parent.getAdapter().getItemViewType(position) == 18) {
                    // Returning ends the loop, so neither this item nor any item below it gets a
                    // divider.
                    return;
                }
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // Each bar starts just below the child's bottom margin and is mItemSize tall. It spans
            // the width between the parent's left and right paddings.
            final int bottom = top + mItemSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }
}

/*
 * Draws a drawable as a divider under every visible child and reserves the same height below each
 * item, so the line sits in space the items leave free.
 */
package com.ralvador.core.view.recyclerview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用 drawable 画的分割线：每一行下面画一条，高度取 drawable 的高度（没有则 1px）。
 */
public class SimpleDividerItem1Decoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mHeight;

    public SimpleDividerItem1Decoration(Resources resources, int drawableRes) {
        mDivider = resources.getDrawable(drawableRes);
        // Drawables with no intrinsic height report -1, so the divider is kept at least 1 px tall.
        mHeight = Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, inside the gap that getItemOffsets reserves.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }
}

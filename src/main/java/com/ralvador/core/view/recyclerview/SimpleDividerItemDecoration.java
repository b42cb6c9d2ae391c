/*
 * Paints solid-color dividers for a linear list: a bar under each child when the list is vertical,
 * and a bar to the right of each child otherwise, both mItemSize thick. getItemOffsets reserves
 * exactly that gap after every item, and the draw methods fill it. Both draw methods are protected
 * and can be overridden.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纯色分割线：竖向列表画在每一行下面，横向列表画在每一列右边。
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    /** 分割线粗细（px） */
    protected int mItemSize;
    protected Paint mPaint;
    private final int mOrientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     * @param itemSizeDp  分割线粗细（dp），不足 1px 按 1px
     * @param color       分割线颜色
     */
    public SimpleDividerItemDecoration(Context context, int orientation, float itemSizeDp, int color) {
        mOrientation = orientation;
        float px = itemSizeDp * context.getResources().getDisplayMetrics().density;
        // A non-positive size gives no divider; any positive size is rounded to pixels but kept at
        // least 1. Example: 0.2 dp at density 2 is 0.4 px, which rounds to 0 and becomes 1.
        mItemSize = itemSizeDp <= 0 ? 0 : Math.max(1, Math.round(px));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is drawn as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    /** 竖向列表：每一行下面画一条 */
    protected void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // Spans the content width between the list's left and right padding.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + mItemSize, mPaint);
        }
    }

    /** 横向列表：每一列右边画一条 */
    protected void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar begins past the child's right margin, in the gap that getItemOffsets
            // reserves.
            int left = child.getRight() + params.rightMargin;
            canvas.drawRect(left, top, left + mItemSize, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mItemSize);
        } else {
            // Horizontal lists get the gap to the right of each item instead of below it.
            outRect.set(0, 0, mItemSize, 0);
        }
    }
}

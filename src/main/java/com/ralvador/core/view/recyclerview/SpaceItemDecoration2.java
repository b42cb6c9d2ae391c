/*
 * Spaces grid cells so that every cell gives up the same width to gaps and the outer edges get
 * none. Each row gets mSpace below it unless isLastRow says otherwise; subclasses override
 * isLastRow.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：同一行的格子之间、行与行之间都留 space，两边不留。
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    /** 间距（px） */
    protected final int mSpace;
    /** 每行的格子数 */
    protected final int mSpanCount;

    /**
     * @param spaceDp   间距（dp）
     * @param spanCount 每行的格子数
     */
    public SpaceItemDecoration2(Context context, int spaceDp, int spanCount) {
        mSpace = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        // Kept at least 1 so the divisions below never divide by zero.
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Fallback column when the manager is not a grid.
        int column = position % mSpanCount;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
            if (lookup.getSpanSize(position) >= mSpanCount) {
                // 占满一行的条目（如标题、底部）不加间距
                return;
            }
            column = lookup.getSpanIndex(position, mSpanCount);
        }
        // 每格分到的左右间距之和相同，格子宽度才一样
        outRect.left = column * mSpace / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        outRect.bottom = isLastRow(position) ? 0 : mSpace;
    }

    /** 是否在最后一行；总数未知时都不算 */
    protected boolean isLastRow(int position) {
        // The default counts no row as last, so every row gets bottom space.
        return false;
    }
}

/*
 * Grid spacing that drops the bottom gap on the final row, working out the rows from the item
 * count given at construction.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;

/**
 * 图片网格的间距：同 SpaceItemDecoration2，另外最后一行下面不留间距（按构造时给的总数算）。
 */
public class SpaceItemDecoration5 extends SpaceItemDecoration2 {

    private final int mItemCount;

    public SpaceItemDecoration5(Context context, int spaceDp, int spanCount, int itemCount) {
        super(context, spaceDp, spanCount);
        mItemCount = itemCount;
    }

    @Override
    protected boolean isLastRow(int position) {
        // Rows are rounded up: 7 items in 3 columns make 3 rows, so positions 6 and above are on
        // the last row.
        int rows = (mItemCount + mSpanCount - 1) / mSpanCount;
        return position / mSpanCount >= rows - 1;
    }
}

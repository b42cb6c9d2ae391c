/*
 * Spacing for a row of items: mSpace before every item except the first, and mEnd after the last
 * item as counted by the current adapter.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：条目之间留 space，最后一个条目后面留 end。
 */
public class SpaceItemDecoration4 extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mEnd;

    /**
     * @param spaceDp 条目之间的间距（dp）
     * @param endDp   最后一个条目后面的留白（dp）
     */
    public SpaceItemDecoration4(Context context, int spaceDp, int endDp) {
        float density = context.getResources().getDisplayMetrics().density;
        mSpace = Math.round(spaceDp * density);
        mEnd = Math.round(endDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example with five items: position 0 gets no left space, positions 1 to 4 get mSpace, and
        // only position 4 gets mEnd on the right.
        outRect.left = position == 0 ? 0 : mSpace;
        outRect.right = position == count - 1 ? mEnd : 0;
    }
}

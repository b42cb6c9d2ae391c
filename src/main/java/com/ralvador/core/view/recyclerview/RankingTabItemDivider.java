/*
 * Grid spacing whose column count comes from the given GridLayoutManager, or from spanCount when
 * no manager is passed.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 排行榜标签网格的间距：按所给 GridLayoutManager 的分栏留间距，占满一行的标题不留。
 */
public class RankingTabItemDivider extends SpaceItemDecoration2 {

    public RankingTabItemDivider(Context context, GridLayoutManager layoutManager, int spaceDp, int spanCount) {
        super(context, spaceDp, layoutManager != null ? layoutManager.getSpanCount() : spanCount);
    }
}

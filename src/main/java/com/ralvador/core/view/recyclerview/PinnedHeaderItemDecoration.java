/*
 * Sticky-header decoration in which the adapter itself decides, through PinnedHeaderAdapter, which
 * row types are pinned.
 */
package com.ralvador.core.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 的吸顶分组头：adapter 实现 PinnedHeaderAdapter，说明哪些 view type 吸顶。
 */
public class PinnedHeaderItemDecoration extends com.ralvador.news.view.stickly.PinnedHeaderItemDecoration {

    /** 告诉装饰哪些类型的行吸顶 */
    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }

    public PinnedHeaderItemDecoration() {
        super(RecyclerView.INVALID_TYPE, null, true, null);
    }

    @Override
    protected boolean isPinnedType(RecyclerView.Adapter adapter, int viewType) {
        // Adapters that don't implement the interface get false for every type.
        return adapter instanceof PinnedHeaderAdapter && ((PinnedHeaderAdapter) adapter).isPinnedViewType(viewType);
    }
}

/*
 * A list that keeps marked section rows pinned at the top. A PinnedSectionDrawer is told about
 * each new adapter and paints the pinned row after the list's own children are drawn. The drawer
 * asks the checker here whether a position is pinned. Only adapters implementing the nested
 * interface can pin anything.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListAdapter;


/**
 * 分组行固定在顶部的 MatchXListView：adapter 实现 MatchPinnedSectionListAdapter，
 * isItemViewTypePinned 返回 true 的行滑出顶部后仍固定显示。
 */
public class MatchPinnedSectionListView extends MatchXListView {

    /** 告诉列表哪些行要固定 */
    public interface MatchPinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int position);
    }

    private final PinnedSectionDrawer mDrawer = new PinnedSectionDrawer(this, new PinnedSectionDrawer.PinnedChecker() {
        @Override
        public boolean isPinned(ListAdapter adapter, int position) {
            // Any adapter that does not implement the interface yields false for every position,
            // so the list then draws nothing pinned.
            return adapter instanceof MatchPinnedSectionListAdapter && ((MatchPinnedSectionListAdapter) adapter).isItemViewTypePinned(position);
        }
    });

    public MatchPinnedSectionListView(Context context) {
        super(context);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The drawer is told about the adapter before the list takes it, so it is already watching
        // when the list first lays out with the new data.
        mDrawer.watch(adapter);
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super places the pinned row on top of the rows the list has just drawn.
        mDrawer.draw(canvas);
    }
}

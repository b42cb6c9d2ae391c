/*
 * Draws a copy of the nearest pinned section row over the top of a ListView and caches that row
 * view between frames. The list calls draw after its own content is drawn. draw maps the first
 * visible position into adapter positions, skipping header rows, and searches backwards for a
 * pinned row. It builds and measures that row only when the section changes, then shifts it up as
 * the next pinned row approaches. watch registers a data observer that clears the cache, so the
 * next draw rebuilds the row from fresh data.
 */
package com.ralvador.news.view;

import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 把列表里最近一个需要固定的分组行画在列表顶部；下一个分组行上来时把它顶上去。
 * MatchPinnedSectionListView（及其子类 PinnedSectionListView）用它。
 */
class PinnedSectionDrawer {

    /** 判断一行（adapter 里的位置）是否是要固定的分组行 */
    interface PinnedChecker {
        boolean isPinned(ListAdapter adapter, int position);
    }

    private final ListView mListView;
    private final PinnedChecker mChecker;
    private View mPinnedView;
    /**
     * Adapter position of the cached mPinnedView, or -1 when nothing is cached.
     */
    private int mPinnedPosition = -1;

    PinnedSectionDrawer(ListView listView, PinnedChecker checker) {
        mListView = listView;
        mChecker = checker;
    }

    /** 在列表内容画完后调用 */
    void draw(Canvas canvas) {
        ListAdapter wrapped = mListView.getAdapter();
        int headers = 0;
        ListAdapter adapter = wrapped;
        // With header views, ListView positions include the headers, so the count is subtracted
        // and the wrapped adapter is used for pinned checks and getView.
        if (wrapped instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) wrapped).getHeadersCount();
            adapter = ((HeaderViewListAdapter) wrapped).getWrappedAdapter();
        }
        if (adapter == null || adapter.getCount() == 0 || mListView.getChildCount() == 0) {
            return;
        }
        int first = mListView.getFirstVisiblePosition() - headers;
        // A negative value means a header row is at the top, so nothing is pinned.
        if (first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = -1;
        for (int i = first; i >= 0; i--) {
            if (mChecker.isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        View firstChild = mListView.getChildAt(0);
        // If the first visible row is itself the section and its top has not passed the top
        // padding, the real row is fully visible and no overlay is drawn.
        if (section < 0 || (section == first && firstChild.getTop() >= mListView.getPaddingTop())) {
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // A fresh view with no convertView, measured to the list's inner width and its own
            // natural height, so it never shares a view with the list's recycler.
            mPinnedView = adapter.getView(section, null, mListView);
            mPinnedPosition = section;
            int width = mListView.getWidth() - mListView.getPaddingLeft() - mListView.getPaddingRight();
            mPinnedView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
        }
        int offset = 0;
        int height = mPinnedView.getHeight();
        // 下一个分组行进入固定行的范围时，把固定行往上推
        for (int i = 1; i < mListView.getChildCount(); i++) {
            int position = first + i;
            if (position >= adapter.getCount()) {
                break;
            }
            View child = mListView.getChildAt(i);
            if (child.getTop() - mListView.getPaddingTop() > height) {
                break;
            }
            if (mChecker.isPinned(adapter, position)) {
                // Negative when the next section overlaps. With height 40 and the next section's
                // top 25px below the padding, offset is -15 and the pinned row is drawn 15px
                // higher.
                offset = child.getTop() - mListView.getPaddingTop() - height;
                break;
            }
        }
        canvas.save();
        canvas.translate(mListView.getPaddingLeft(), mListView.getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    private ListAdapter mWatched;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    /** 换 adapter 时调用：数据变化后丢掉缓存的固定行 */
    void watch(ListAdapter adapter) {
        // Unregisters from the previous adapter, so only the current adapter can clear the cache.
        if (mWatched != null) {
            mWatched.unregisterDataSetObserver(mObserver);
        }
        mWatched = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        reset();
    }

    private void reset() {
        mPinnedView = null;
        mPinnedPosition = -1;
    }
}

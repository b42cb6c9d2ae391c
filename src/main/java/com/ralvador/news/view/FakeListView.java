/*
 * Lays every adapter row out vertically as ordinary children, for lists placed inside a scrolling
 * page. A registered observer rebuilds all the rows whenever the adapter signals a change. After
 * each rebuild, the view switches visibility between itself and the empty view.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不滚动的“列表”：把 adapter 的每一行直接竖着排进来（放在可滚动的页面里用）；
 * 没有行时显示 setEmptyView 给的控件。数据变了调 notifyDataChanged。
 */
public class FakeListView extends LinearLayout {

    /** FakeListView 的数据，写法同 BaseAdapter */
    public abstract static class FakeListAdapter extends BaseAdapter {
    }

    private FakeListAdapter mAdapter;
    private View mEmptyView;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataChanged();
        }
    };

    public FakeListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FakeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 没有数据时显示的控件（应放在同一个父布局里） */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    public void setAdapter(FakeListAdapter adapter) {
        // The old adapter is unregistered so that its changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        notifyDataChanged();
    }

    /** 按 adapter 的当前数据重新生成所有行 */
    public void notifyDataChanged() {
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // null is passed as convertView, so the adapter cannot reuse old rows, and each
                // rebuild costs in proportion to the row count.
                addView(mAdapter.getView(i, null, this));
            }
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean empty = mAdapter == null || mAdapter.getCount() == 0;
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        // This view hides only when it is empty and an empty view exists; without an empty view it
        // stays visible with no rows.
        setVisibility(empty && mEmptyView != null ? GONE : VISIBLE);
    }
}

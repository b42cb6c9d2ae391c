// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (com.chad.library, not served by any registry): the list footer that shows loading / failed / no more.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 加载更多的底部视图：子类给出布局和三种状态各自的视图 id。
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** 按当前状态只显示对应的视图。 */
    public void convert(BaseViewHolder holder) {
        // In STATUS_DEFAULT the library hides all three views; this stub shows the loading view
        // then, as well as in STATUS_LOADING.
        show(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT);
        show(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        show(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private static void show(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId == 0) {
            return;
        }
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 没有更多时是否整个隐藏底部视图。 */
    public boolean isLoadEndGone() {
        return getLoadEndViewId() == 0;
    }

    /** 底部视图的布局。 */
    public abstract int getLayoutId();

    /** 加载中视图的 id。 */
    protected abstract int getLoadingViewId();

    /** 加载失败视图的 id（失败时点击底部视图重试）。 */
    protected abstract int getLoadFailViewId();

    /** 没有更多视图的 id，0 表示没有。 */
    protected abstract int getLoadEndViewId();
}

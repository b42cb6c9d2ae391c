/*
 * Maps the adapter library's load-more footer to the app's layout and to the three state views in
 * it.
 */
package com.ralvador.core.view;

import com.football.core.R;

/**
 * 列表底部的“加载更多”：正在加载、加载失败（点击重试）、没有更多三种状态，布局见 load_more_view。
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        // The layout must contain all three ids returned below.
        return R.layout.load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}

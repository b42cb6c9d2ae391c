package com.ralvador.news.util.scroll;

import android.support.v7.widget.RecyclerView;

/**
 * 判断列表的滑动方向：手指上滑（内容向下走）调用 onScrollUp，下滑调用 onScrollDown。
 * 小于阈值的抖动不算。
 */
public abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 8;

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Math.abs(dy) < THRESHOLD) return;
        if (dy > 0) {
            onScrollUp();
        } else {
            onScrollDown();
        }
    }

    protected abstract void onScrollUp();

    protected abstract void onScrollDown();
}

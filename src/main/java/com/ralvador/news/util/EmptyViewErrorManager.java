/*
 * Shows a load-failure state on an EmptyView and retries when the user taps it; subclasses supply
 * the reload through onRefresh.
 */
package com.ralvador.news.util;

import android.view.View;

import com.ralvador.news.view.EmptyView;

/**
 * 在空白页上显示加载失败，点击空白页时调用 {@link #onRefresh()} 重新加载。
 */
public abstract class EmptyViewErrorManager {

    private final EmptyView mEmptyView;

    public EmptyViewErrorManager(EmptyView emptyView) {
        mEmptyView = emptyView;
    }

    /** 显示错误信息和图片；点击后隐藏错误并重新加载。 */
    public void showError(String message, int imageRes) {
        // With a null view, showError does nothing, and onRefresh can never be triggered from
        // here.
        if (mEmptyView == null) return;
        mEmptyView.showNetworkNotGoodStatus(message, imageRes);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is removed before reloading so repeated taps do not start several
                // reloads; a later failure must call showError again to re-arm it.
                mEmptyView.setOnClickListener(null);
                mEmptyView.showNetworkNotGoodStatus(false);
                onRefresh();
            }
        });
    }

    /** 重新加载。 */
    public abstract void onRefresh();
}

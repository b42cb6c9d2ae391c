/*
 * Runs on the UI thread and shows the fragment's empty view with the retry text and the no-network
 * image. Its retry manager calls request(true) on the same fragment.
 */
package com.ralvador.news.fragment;

import com.ralvador.module.news.R;
import com.ralvador.news.util.AppUtils;

class NewsListFragment2ErrorRunnable implements Runnable {
    final NewsListFragment2Callback callback;

    NewsListFragment2ErrorRunnable(NewsListFragment2Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUtils.showEmptyViewError(callback.fragment.getContext(), callback.fragment.getString(R.string.error_retry), new NewsListFragment2RetryManager(this, callback.fragment.mEmptyView), R.drawable.no_network);
    }
}

/*
 * Empty-view error handler whose refresh reloads the news list by calling request(true) on the
 * fragment that the error runnable's callback holds.
 */
package com.ralvador.news.fragment;

import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.view.EmptyView;

class NewsListFragment2RetryManager extends EmptyViewErrorManager {
    final NewsListFragment2ErrorRunnable runnable;

    NewsListFragment2RetryManager(NewsListFragment2ErrorRunnable runnable, EmptyView mEmptyView) {
        super(mEmptyView);
        this.runnable = runnable;
    }

    @Override
    public void onRefresh() {
        runnable.callback.fragment.request(true);
    }
}

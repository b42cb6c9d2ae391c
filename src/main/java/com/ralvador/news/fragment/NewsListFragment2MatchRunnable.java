package com.ralvador.news.fragment;

import com.ralvador.news.model.gson.NewsGsonModel;

import java.util.List;

/**
 * Puts the live-match row at the top of the list. It must run on the UI thread because it changes
 * the adapter.
 */
class NewsListFragment2MatchRunnable implements Runnable {
    final NewsListFragment2MatchCallback callback;
    final List matchEntities;
    final NewsGsonModel model;

    NewsListFragment2MatchRunnable(NewsListFragment2MatchCallback callback, List matchEntities, NewsGsonModel model) {
        this.callback = callback;
        this.matchEntities = matchEntities;
        this.model = model;
    }

    @Override
    public void run() {
        // The adapter may hold no rows. If the top row already carries matches,
        // they are replaced in place. Otherwise the new row is inserted at position 0.
        if (!callback.fragment.mNewsListAdapter.getData().isEmpty()
                && callback.fragment.mNewsListAdapter.getData().get(0).matchEntities != null) {
            callback.fragment.mNewsListAdapter.getData().get(0).setMatchEntities(matchEntities);
            callback.fragment.mNewsListAdapter.notifyDataSetChanged();
        } else {
            callback.fragment.mNewsListAdapter.addData(0, model);
        }
    }
}

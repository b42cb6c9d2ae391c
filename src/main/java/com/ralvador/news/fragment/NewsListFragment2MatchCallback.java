/*
 * Handles the live-match request sent after a news refresh, where a failure only resets the
 * request state. A non-empty parsed match list is wrapped in a row model with item type 24. That
 * row goes to a runnable on the UI thread, which puts it at the top of the list. An empty list, or
 * a missing activity, changes nothing.
 */
package com.ralvador.news.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NewsListFragment2MatchCallback implements Callback {
    final NewsListFragment2 fragment;

    NewsListFragment2MatchCallback(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Logger2.log(fragment.TAG, "onFailure: ");
        fragment.resetRequestState();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        List matchEntities = JSON.parseArray(response.body().string(), MatchEntity.class);

        if (!Lang.isEmpty(matchEntities)) {
            final NewsGsonModel model = new NewsGsonModel();
            model.setItemType(24);
            model.setMatchEntities(matchEntities);
            Activity activity = fragment.getActivity();
            // With no activity there is no UI thread to post to, so the built row is dropped.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new NewsListFragment2MatchRunnable(this, matchEntities, model));
        }
    }
}

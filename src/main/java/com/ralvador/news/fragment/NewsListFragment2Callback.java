/*
 * OkHttp callback for a NewsListFragment2 news request, run off the UI thread. Both outcomes first
 * reset the fragment's request state. A failure, or a body fastjson can't parse, posts an error
 * runnable to the activity's UI thread; otherwise the parsed model goes to handleNewsRequest.
 * After a refresh it also requests live matches and clears isFirstRequest.
 */
package com.ralvador.news.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.alvoro.core.Logger2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NewsListFragment2Callback implements Callback {
    final NewsListFragment2 fragment;
    final boolean isRefresh;

    NewsListFragment2Callback(NewsListFragment2 fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Logger2.log(fragment.TAG, "onFailure: ");
        fragment.resetRequestState();
        showError();
    }

    /**
     * Shows no error UI when the fragment has no activity.
     */
    private void showError() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new NewsListFragment2ErrorRunnable(this));
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        fragment.resetRequestState();

        NewsListGsonModel model;
        try {
            // Only JSONException is caught here. An IOException from reading the body leaves
            // onResponse before handleNewsRequest runs.
            model = JSON.parseObject(response.body().string(), NewsListGsonModel.class);
        } catch (JSONException e) {
            Logger2.log(fragment.TAG, "onResponse: ");
            showError();
            return;
        }
        fragment.handleNewsRequest(model, isRefresh);

        if (isRefresh) {
            fragment.requestLivingMatch();
            fragment.isFirstRequest = false;
        }
    }
}

/*
 * OkHttp callback for NewsListFragment requests. Both paths return at once if the fragment is
 * detached, and otherwise reset its request state. A failure shows no error UI. Any parse error is
 * only printed, so handleNewsRequest can get a null model and has to accept it. The isRefresh flag
 * given at construction is passed through unchanged.
 */
package com.ralvador.news.fragment;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.alvoro.core.Logger2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NewsListRefreshCallback implements Callback {
    final NewsListFragment fragment;
    final boolean isRefresh;

    NewsListRefreshCallback(NewsListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (fragment.isFragmentDetached()) return;
        Logger2.log(fragment.TAG, "onFailure: ");
        fragment.resetRequestState();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (fragment.isFragmentDetached()) return;
        fragment.resetRequestState();

        NewsListGsonModel model = null;
        try {
            model = JSON.parseObject(response.body().string(), NewsListGsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.handleNewsRequest(model, isRefresh);
    }
}

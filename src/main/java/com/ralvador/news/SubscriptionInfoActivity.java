/*
 * Shows one subscription account's articles. The first page comes from the feed/account endpoint
 * for the id in the intent, and each response's next URL is kept for the following page. Scrolling
 * until the last item is visible requests that URL, and the mLoading flag allows at most one
 * request at a time. The activity is also the adapter's click listener and opens a tapped article
 * through the app scheme router.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.adapter.SubscriptionInfoAdapter;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号（专栏）主页：按id请求该号的文章，由SubscriptionInfoAdapter显示，滑到底部加载下一页
 */
@Route(path = "/news/SubscriptionInfo")
public class SubscriptionInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_ID = "id";

    private String mId;
    /**
     * Holds the next-page URL from the last response. A null or empty value ends paging, because
     * request ignores it.
     */
    private String mNextUrl;
    /**
     * True while a request is outstanding; it is cleared in both callbacks.
     */
    private boolean mLoading;
    private RecyclerView mRecyclerView;
    private SubscriptionInfoAdapter mAdapter;

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, SubscriptionInfoActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_info);
        mId = getIntent().getStringExtra(EXTRA_ID);
        mRecyclerView = findViewById(R.id.subscription_info_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SubscriptionInfoAdapter(this, new ArrayList<NewsGsonModel>(), this, getScheme());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This fires on every scroll step once the end is visible; with 20 items, a last
                // visible position of 19 triggers it. The guards in request drop repeats and calls
                // made when there is no next page.
                if (layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    request(mNextUrl);
                }
            }
        });
        request(ApiConfig.ApiUrls.baseUrl + "/v2/feed/account/" + mId);
    }

    private void request(final String url) {
        if (TextUtils.isEmpty(url) || mLoading) {
            return;
        }
        mLoading = true;
        // Captured before sending: an empty adapter means the response replaces the data instead
        // of appending to it.
        final boolean firstPage = mAdapter.getCount() == 0;
        GsonRequest<NewsListGsonModel> request = new GsonRequest<>(url, NewsListGsonModel.class, getHeader(),
                new Response.Listener<NewsListGsonModel>() {
                    @Override
                    public void onResponse(NewsListGsonModel response) {
                        mLoading = false;
                        if (response == null) {
                            return;
                        }
                        // The title is taken from the response label whenever one is present, on
                        // any page.
                        if (!TextUtils.isEmpty(response.label)) {
                            ((TextView) findViewById(R.id.subscription_info_title)).setText(response.label);
                        }
                        // Later pages append to the adapter's current list, which is then set
                        // back; the first page starts from a fresh list.
                        List<NewsGsonModel> list = firstPage ? new ArrayList<NewsGsonModel>() : mAdapter.getData();
                        if (response.articles != null) {
                            list.addAll(response.articles);
                        }
                        mNextUrl = response.next;
                        mAdapter.setData(list);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the loading flag is reset, so the next scroll retries the same URL.
                        mLoading = false;
                    }
                });
        addRequest(request);
    }

    /**
     * 点击文章：按文章的scheme打开
     */
    @Override
    public void onClick(View v) {
        // The clicked view's adapter position identifies the article. A view that is no longer
        // bound yields NO_POSITION and is ignored.
        int position = mRecyclerView.getChildAdapterPosition(v);
        NewsGsonModel news = position == RecyclerView.NO_POSITION ? null : mAdapter.getItem(position);
        if (news == null || TextUtils.isEmpty(news.getScheme())) {
            return;
        }
        // An article whose scheme the router cannot resolve does nothing.
        Intent intent = AppSchemeRouter.getInstance().resolveIntent(this, news.getScheme());
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public String getScheme() {
        // Called while the adapter is built in onCreate, after mId has been read, so the column
        // path includes the id.
        return super.getScheme("feed", "column/" + mId);
    }
}

/*
 * Shows a paged list of past news articles grouped by day, and opens the article a user taps.
 * setupView builds the RecyclerView, adapter and pinned-header decoration, then asks for the first
 * page. Pull-to-refresh, the retry button on the empty view and scrolling to the end all reach
 * requestData through onRefresh or onLoadMore. handleData then turns each response into adapter
 * rows, adding a header row with view type 1 when the day changes. isLoading, mNextUrl and
 * mCurrentDay are shared by these callbacks, and hideLoading releases isLoading whenever a
 * response or error arrives.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.HistoryNewsAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.HistoryDataModel;
import com.ralvador.news.model.HistoryNewsModel;
import com.ralvador.news.model.HotNewsModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NewsHistoryFragment extends BaseFragment implements View.OnClickListener, XListView.OnXListViewListener {
    private View mView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next-page URL as returned by the server. When it is null or empty, requestData(true) sends
     * nothing and only marks the list as finished with footer state 3.
     */
    private String mNextUrl;
    private HistoryNewsAdapter mAdapter;
    private List<NewsGsonModel> mItemEntities;
    private CommonLinearLayoutManager mLayoutManager;
    /**
     * True while a request is in flight, so that the scroll-to-end and swipe-refresh listeners
     * don't start a second one. hideLoading resets it.
     */
    private boolean isLoading = false;
    /**
     * Day of the last header row added. It carries over between pages, so a load-more page that
     * continues the same day adds no second header.
     */
    private String mCurrentDay;
    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    /**
     * The 1 passed to its builder is the same value that handleData sets as the view type of day
     * header rows.
     */
    private PinnedHeaderItemDecoration mHeaderItemDecoration;

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            int position = mRecyclerView.getChildAdapterPosition(v);
            NewsGsonModel model = mAdapter.getItem(position);
            // The early return calls the exit hook itself, so every enter call is still matched by
            // an exit call.
            if (model == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent;
            if (!TextUtils.isEmpty(model.getScheme()) && (model.getScheme().startsWith("http://")
                    || model.getScheme().startsWith("https://"))) {
                intent = AppSchemeRouter.createUrlIntent(getContext(), model.getScheme());
            } else {
                intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), model.getScheme());
            }
            if (intent != null) {
                startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Handles the refresh button on the network-error empty view, which onErrorResponse wires up.
     * It hides that status and reloads the first page.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static NewsHistoryFragment newInstance() {
        return new NewsHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mView = layoutInflater.inflate(R.layout.collapse_answer_fragment, null);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        setupView(view);
    }

    @Override
    public void onDestroy() {
        AppUtils.releaseContextResources(getContext());
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }


    /**
     * Creates a fresh entity list and adapter, so rows shown before are no longer used. It ends by
     * requesting the first page.
     */
    public void setupView(View view) {
        mItemEntities = new ArrayList<>();
        mAdapter = new HistoryNewsAdapter(getContext(), mItemEntities, mOnItemClickListener);
        mRecyclerView = view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mHeaderItemDecoration = new PinnedHeaderItemDecoration.Builder(1)
                .disableHeaderClick(false).create();
        mRecyclerView.addItemDecoration(mHeaderItemDecoration);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once scrolling stops with the last item visible
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loading is marked before the request so later idle events are ignored. For
                    // example, with 20 adapter items this branch runs only when the last visible
                    // position is 19. The footer shows state 2 while onLoadMore runs.
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swipe-to-refresh is enabled only while item 0 is fully visible, so pulling down
                // in the middle of the list scrolls instead.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe made while a request is in flight is ignored.
                if (!isLoading) {
                    NewsHistoryFragment.this.onRefresh();
                    isLoading = true;
                }
            }
        });
        // The first page is requested as soon as the view is built.
        onRefresh();
    }

    /**
     * isLoadMore chooses between the stored next-page URL and the fixed history endpoint on the
     * API host. A load-more with no next URL sends nothing and just clears the loading state. Both
     * listeners call hideLoading first, so isLoading is released whatever the outcome.
     */
    private void requestData(final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            url = AppGlobals.ApiUrls.bkbApiHost + "/v2/article/history";
        }

        GsonRequest<HistoryDataModel> request = new GsonRequest<>(url, HistoryDataModel.class, getHeader(),
                new Response.Listener<HistoryDataModel>() {
                    @Override
                    public void onResponse(HistoryDataModel response) {
                        hideLoading();
                        if (response != null && response.getData() != null) {
                            HistoryNewsModel data = response.getData();
                            // On a first load an empty page shows the empty message. On load
                            // more it keeps the rows and takes the returned next URL.
                            if (data.getList() == null || data.getList().isEmpty()) {
                                if (isLoadMore) {
                                    mNextUrl = data.getNext();
                                    // An empty load-more page still updates mNextUrl. The footer
                                    // becomes 3 when no URL remains and 0 otherwise.
                                    mAdapter.setLoadMoreState(TextUtils.isEmpty(mNextUrl) ? 3 : 0);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mEmptyView.onEmpty(getResources().getString(R.string.error_empty_history_news));
                                }
                            } else {
                                // mNextUrl has to be stored before handleData runs, because
                                // handleData reads it to pick footer state 3 or 0.
                                mNextUrl = response.getData().getNext();
                                handleData(response.getData(), isLoadMore);
                            }
                        } else {
                            // A null response or null data only shows a generic prompt and leaves
                            // the rows as they were.
                            PromptUtils.showPromptResource(getString(R.string.request_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // Only a network error on a first load switches to the network-not-good empty
                // state and wires its refresh button. Load-more failures and all other errors show
                // the server's message, or a generic failure text when there is none, and set the
                // footer back to 0.
                if (NetworkUtils.isNetworkError(error) && !isLoadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mView.findViewById(R.id.refresh).setOnClickListener(NewsHistoryFragment.this);
                } else {
                    ErrorEntity entity = AppUtils.getErrorEntity(error);
                    PromptUtils.showPrompt(getContext(), (entity == null || TextUtils.isEmpty(entity.getMessage()) ? getString(R.string.request_fail) : entity.getMessage()));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
        addRequest(request);
    }

    /**
     * Hides the empty view's loading state, stops the refresh spinner and allows the next request.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * Adds rows to the adapter's entity list, clearing the adapter first on a fresh load. Each day
     * group gives an optional header row followed by its non-null articles. Example: a first page
     * with day A (2 articles) and day B (1 article) gives header A, 2 rows, header B, 1 row, and
     * mCurrentDay ends as B. A next page that starts with day B then adds its articles without a
     * header. Items with an empty day never get a header.
     */
    private void handleData(HistoryNewsModel data, boolean isLoadMore) {
        List<NewsGsonModel> list = mAdapter.getEntities();
        if (!isLoadMore) {
            mAdapter.clearData();
        }
        if (data != null) {
            for (HotNewsModel item : data.getList()) {
                if (item != null) {
                    // Insert a day header when the day changes, or always on a fresh load
                    if (!TextUtils.isEmpty(item.getDay()) && (!item.getDay().equals(mCurrentDay)
                            || !isLoadMore)) {
                        NewsGsonModel newsGsonModel = new NewsGsonModel();
                        newsGsonModel.setDay(item.getDay());
                        newsGsonModel.setViewType(1);
                        list.add(newsGsonModel);
                        mCurrentDay = item.getDay();
                    }
                    List<NewsGsonModel> articles = item.getArticles();
                    if (articles != null && articles.size() > 0) {
                        for (NewsGsonModel articleItem : articles) {
                            if (articleItem != null) {
                                list.add(articleItem);
                            }
                        }
                    }
                }
            }
            // The footer state follows mNextUrl, which the caller has just set from this response.
            if (TextUtils.isEmpty(mNextUrl)) {
                mAdapter.setLoadMoreState(3);
            } else {
                mAdapter.setLoadMoreState(0);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks again for the first page. The rows are replaced when the response arrives.
     */
    @Override
    public void onRefresh() {
        requestData(false);
    }

    /**
     * Appends the page at mNextUrl, if there is one.
     */
    @Override
    public void onLoadMore() {
        requestData(true);
    }
}

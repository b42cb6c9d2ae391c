/*
 * Shows the accounts the user follows as a paged list with pull-to-refresh and scroll-triggered
 * loading. request(true) fetches the first page from a fixed endpoint, and request(false) follows
 * the next URL kept from the last response. Both hand results to handleNewsRequest, which fills
 * the shared list and sets the adapter's load-more state. mRequestSeq is bumped on each refresh
 * and captured per request so replies to superseded requests are dropped, while isLoading keeps
 * scrolling from starting a second page load while one is pending. A RefreshEvent posted on
 * EventBus reloads the list, and tapping a row opens that account's details.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.event.RefreshEvent;
import com.ralvador.news.adapter.MyFollowFeedNewsAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
@Router("v1/dqh/my_follow_account")
public class FeedNewsMyFollowActivity extends BaseActivity implements XListView.OnXListViewListener {
    private static final String TAG = "FeedNewsMyFollowActivity";

    private MyRecyclerView mRecyclerView;
    private MyFollowFeedNewsAdapter mAdapter;
    private CommonLinearLayoutManager layoutManager;
    private SwipeRefreshLayout mRefresh;
    private List<NewsSubscriptionListModel> mList;
    private String nextUrl;
    /**
     * Set when a next-page load starts and cleared on each completion path and on refresh,
     * guarding against duplicate load-more requests.
     */
    private boolean isLoading;
    /**
     * Incremented by refreshes only; a load-more uses the current value, so a refresh started
     * while it is in flight makes its reply stale.
     */
    private int mRequestSeq;
    private EmptyView mEmptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedNewsMyFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_news_my_follow);

        // Registered here and unregistered in onDestroy; EventBus 2 delivers RefreshEvent to
        // onEvent by method name.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.feed_news_my_follow));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
            @Override
            public void onRightClicked() {
            }

            @Override
            public void onLeftClicked() {
                FeedNewsMyFollowActivity.this.finish();
            }
        });

        mList = new ArrayList<>();
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mRefresh = findViewById(R.id.refresh);
        mRecyclerView = findViewById(R.id.list);
        layoutManager = new CommonLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyFollowFeedNewsAdapter(this, mList, mOnItemClick);
        mRecyclerView.setAdapter(mAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedNewsMyFollowActivity.this.onRefresh();
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first row is fully visible, so swiping
                // down mid-list scrolls instead of refreshing.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                mRefresh.setEnabled(position == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Triggers when scrolling stops with the last adapter item visible: with 20 items
                // and findLastVisibleItemPosition returning 19, 20 == 19 + 1 and the next page is
                // requested. Load-more state 2 is shown before the request starts.
                if (!isLoading && mAdapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }
        });

        request(true);
    }

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked row's adapter position maps back to its model; rows without a user id
            // are ignored.
            NewsSubscriptionListModel item = mAdapter.getItem(mRecyclerView.getChildAdapterPosition(v));
            if (null != item && !TextUtils.isEmpty(item.getUser_id())) {
                Intent intent = new Intent(FeedNewsMyFollowActivity.this, SubscriptionInfoActivity.class);
                intent.putExtra("id", item.getUser_id());
                startActivity(intent);
            }
        }
    };

    private void request(final boolean isRefresh) {
        String url;
        if (isRefresh) {
            // A refresh restarts from the first page and resets isLoading so scrolling can trigger
            // load-more again.
            url = ApiConfig.ApiUrls.API_BASE_URL + "/account/my_follow";
            isLoading = false;
            mRequestSeq++;
        } else {
            // With no next URL, either the last page was reached or no page has loaded yet; the
            // spinner stops, state 3 is shown, and no request is sent.
            if (TextUtils.isEmpty(nextUrl)) {
                mRefresh.setRefreshing(false);
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                isLoading = false;
                mEmptyView.show(false);
                return;
            }
            url = nextUrl;
        }
        // Captured so the callbacks can compare it to mRequestSeq; a reply whose seq differs
        // belongs to a request superseded by a later refresh.
        final int seq = mRequestSeq;
        GsonRequest request = new GsonRequest<>(url, NewsSubscriptionModel.class, getHeader(),
                new Response.Listener<NewsSubscriptionModel>() {

                    @Override
                    public void onResponse(NewsSubscriptionModel response) {
                        if (seq != mRequestSeq) {
                            return;
                        }

                        mEmptyView.show(false);
                        mRefresh.setRefreshing(false);
                        isLoading = false;
                        handleNewsRequest(response, isRefresh);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq != mRequestSeq) {
                    return;
                }
                mRefresh.setRefreshing(false);
                mAdapter.setLoadMoreState(0);
                isLoading = false;
                mEmptyView.show(false);

                // A failed refresh goes to the shared error handler, whose empty-view retry calls
                // request(true); a failed page load keeps the existing rows and toasts the
                // server's message, falling back to request_fail.
                if (isRefresh) {
                    AppUtils.handleRequestError(FeedNewsMyFollowActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            request(true);
                        }
                    });
                } else {
                    ErrorEntity entity = AppUtils.parseErrorEntity(error);
                    String message = (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail);
                    ToastUtils.show(getApplicationContext(), message);
                }
            }
        });
        addRequest(request);
    }

    private void handleNewsRequest(NewsSubscriptionModel newsModel, boolean isRefresh) {
        if (null != newsModel && null != newsModel.data && null != newsModel.data.list) {
            // nextUrl is replaced by every parsed response, so an empty next ends pagination.
            nextUrl = newsModel.data.next;
            if (isRefresh) {
                // An empty first page clears the list and shows the empty state.
                if (newsModel.data.list.isEmpty()) {
                    mList.clear();
                    mAdapter.setData(mList);
                    mEmptyView.onEmpty();
                } else {
                    mList.clear();
                    mList.addAll(newsModel.data.list);

                    // The first page's rows are all marked to show their time.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).isShowTime = true;
                    }

                    mAdapter.setData(mList);
                }

            } else {
                // A next page is appended to the existing rows rather than replacing them.
                mList.addAll(newsModel.data.list);
                // The loop runs over the whole list, so rows from earlier pages are marked again
                // along with the new ones.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).isShowTime = true;
                }
                mAdapter.setData(mList);
            }
            isLoading = false;
            // State 3 when there is no next page, otherwise 0 so scrolling to the end can request
            // more.
            if (TextUtils.isEmpty(nextUrl)) {
                mAdapter.setLoadMoreState(3);
            } else {
                mAdapter.setLoadMoreState(0);
            }

            mAdapter.notifyDataSetChanged();

        } else {
            // A response without data.list: on refresh the empty state is shown while the old rows
            // stay in mList; on load-more, state 3 is set.
            if (isRefresh) {
                mEmptyView.onEmpty();
            } else {
                isLoading = false;
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Any posted RefreshEvent reloads from the first page, superseding requests in flight.
     */
    public void onEvent(RefreshEvent event) {
        request(true);
    }

    @Override
    public void onRefresh() {
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }
}

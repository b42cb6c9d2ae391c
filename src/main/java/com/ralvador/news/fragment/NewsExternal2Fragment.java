/*
 * Shows a vertical feed list from a paged URL, using a quick adapter that provides load-more, an
 * empty view and item clicks. The first page comes from the model's API or, if that is empty, a
 * type_url argument; later pages come from the next URL each response carries. Network callbacks
 * check that the fragment is still attached and apply their UI changes through runOnUiThread. For
 * the tab whose model id is 1, a refresh is started on resume when at least an hour has passed
 * since the last recorded resume or pause.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.core.view.CustomLoadMoreView;
import com.ralvador.event.IntHolder;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.NewsList2Adapter;
import com.ralvador.news.model.FeedListModel;
import com.ralvador.news.model.FeedModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.view.EmptyView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/ins/fragment")
public class NewsExternal2Fragment extends NewsFragment {
    private LinearLayoutManager mLayoutManager;
    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NewsList2Adapter mNewsListAdapter;
    private String mNextUrl;
    private String mTypeUrl;
    /**
     * Time of the last resume or pause, used to measure the one-hour auto-refresh gap; initView
     * sets it so the first check starts from view creation.
     */
    private long mOnPauseTimeStamp;
    private AtomicBoolean mNeedNotify = new AtomicBoolean(false);

    public static NewsExternal2Fragment newInstance(TabsDbModel model, int position) {
        NewsExternal2Fragment newsExternal2Fragment = new NewsExternal2Fragment();
        newsExternal2Fragment.setArguments(getBundle(model, position));
        return newsExternal2Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        if (null != (bundle = getArguments())) {
            mTypeUrl = bundle.getString("type_url");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_fragment_layout;
    }

    @Override
    public void initView(View paramView) {
        mOnPauseTimeStamp = System.currentTimeMillis();
        mRecyclerView = paramView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = paramView.findViewById(R.id.swipeLayout);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mEmptyView = (EmptyView) getActivity().getLayoutInflater().inflate(R.layout.view_list_empty, (ViewGroup) mRecyclerView.getParent(), false);
        initAdapter();
        // Loads the first page as soon as the views exist.
        request(true);
    }

    private String getUrl() {
        // The model's API takes priority; the type_url argument is used only when there is no
        // model or its API is empty.
        if (mModel != null && !Lang.isEmpty(mModel.getApi())) {
            return mModel.getApi();
        }
        return mTypeUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onFragmentStateChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentStateChanged(false);
    }

    private void initAdapter() {
        mNewsListAdapter = new NewsList2Adapter(getPreRefer(), null);
        mRecyclerView.setAdapter(mNewsListAdapter);
        mNewsListAdapter.setLoadMoreView(new CustomLoadMoreView());
        mNewsListAdapter.setEmptyView(mEmptyView);
    }

    @Override
    public void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is disabled while a pull refresh runs and re-enabled in
                // resetRequestState once a response or error arrives.
                mNewsListAdapter.setEnableLoadMore(false);
                request(true);
            }
        });

        mNewsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                request(false);
            }
        }, mRecyclerView);

        mNewsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mNeedNotify.set(true);
                FeedListModel item = (FeedListModel) mNewsListAdapter.getItem(position);
                if (item == null || TextUtils.isEmpty(item.getScheme())) {
                    return;
                }
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), item.getScheme());
                if (null == intent) {
                    return;
                }

                // Passes the tapped position to the opened screen as an intent extra.
                intent.putExtra("intent_news_position", position);
                AppSchemeRouter.startWithRefer(getContext(), intent, getScheme());
            }
        });
    }


    private void onFragmentStateChanged(boolean pause) {
        // Runs only for the tab with model id 1 while it is visible; a refresh happens only when
        // called with true, from onResume or on being shown, and each call restarts the timer.
        if (mModel != null && mModel.id == 1 && getUserVisibleHint()) {
            long current = System.currentTimeMillis();
            if (pause) {
                long temp = current - mOnPauseTimeStamp;
                // Whole hours, floored: 3,599,999 ms gives 0 and no refresh, 3,600,000 ms gives 1.
                temp = temp / 1000 / 60 / 60;

                if (temp >= 1) { //大于1小时则刷新
                    request(true);
                }
            }
            mOnPauseTimeStamp = current;
        }
    }

    private void request(final boolean isRefresh) {
        // Paging stops without a request once no next URL is known.
        if (!isRefresh && Lang.isEmpty(mNextUrl)) {
            Logger2.d(TAG, "next url is null");
            return;
        }
        if (isRefresh) {
            mSwipeRefreshLayout.setRefreshing(true);
            mRecyclerView.smoothScrollToPosition(0);
        }
        String url = isRefresh ? getUrl() : mNextUrl;
        addRequest(new GsonRequest(url, FeedModel.class, getHeader(), new Response.Listener<FeedModel>() {
            @Override
            public void onResponse(FeedModel feedModel) {
                if (isFragmentDetached()) {
                    return;
                }
                resetRequestState();
                handleNewsRequest(feedModel, isRefresh);
            }
        }, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFragmentDetached()) {
                    return;
                }
                Logger2.d(TAG, "onFailure: ");
                resetRequestState();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed page load marks load-more as failed; in both cases the
                        // error view offers a retry that reloads the first page.
                        if (!isRefresh) {
                            mNewsListAdapter.loadMoreFail();
                        }
                        AppUtils.showErrorEmptyView(getContext(), getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                request(true);
                            }
                        }, R.drawable.no_network);
                    }
                });
            }
        }));
    }

    private void resetRequestState() {
        if (isFragmentDetached()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends both possible loading indicators, whichever kind of request just finished.
                mNewsListAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void handleNewsRequest(FeedModel feedModel, final boolean isRefresh) {
        if (feedModel == null) {
            return;
        }
        final List<FeedListModel> articleList = feedModel.getFeedlist();
        // Stored before the UI update so the end-of-list check and the next request both see the
        // new value.
        mNextUrl = feedModel.next;
        if (!Lang.isEmpty(articleList)) {
            for (FeedListModel feedListModel : articleList) {
                // Marks every received item with view type 88 before it reaches the adapter.
                feedListModel.setItemType(88);
            }
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    // An empty first page shows the empty view and leaves the adapter's current
                    // items in place.
                    if (Lang.isEmpty(articleList)) {
                        mEmptyView.onEmpty();
                    } else {
                        mNewsListAdapter.setNewData(articleList);
                    }
                } else {
                    mNewsListAdapter.addData(articleList);
                }

                // Without a next URL the adapter is told the list has ended, so it stops asking
                // for more pages.
                if (Lang.isEmpty(mNextUrl)) {
                    mNewsListAdapter.loadMoreEnd();
                } else {
                    mNewsListAdapter.loadMoreComplete();
                }
            }
        });
    }

    public void onEvent(final IntHolder holder) {
        // Reacts only to events carrying this fragment's position, and not while a refresh is
        // already showing.
        if (holder.value != mPosition || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        refreshDelay();
    }

    private void refreshDelay() {
        // Reloads the first page 800 ms later on the main handler; the spinner is already on,
        // since onEvent sets it before calling here.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request(true);
            }
        }, 800);
    }

    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        // Being hidden counts as a pause and being shown as a resume, each only while this
        // fragment is the visible page.
        if (event != null && event.hidden) {
            if (getUserVisibleHint()) {
                onFragmentStateChanged(false);
            }
        } else {
            if (getUserVisibleHint()) {
                onFragmentStateChanged(true);
            }
        }
    }
}

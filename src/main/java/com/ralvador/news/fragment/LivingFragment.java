/*
 * Shows a two-column grid of live entries loaded page by page over the network, with
 * pull-to-refresh, scroll-triggered paging and scheme-based navigation for both the items and a
 * floating entry icon. Each request goes through requestLivingData, whose response handler stores
 * the last response, the next-page URL and the floating scheme, then either fills the adapter
 * through handleData or shows the empty view. The adapter's entity list is mutated in place and is
 * the single source for rendering, span sizing and saved state. Automatic refreshes are throttled
 * by a process-wide timestamp in AppGlobals, so every instance shares one refresh window.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.recyclerview.SpaceItemDecoration2;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.LivingAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.MatchListEntity;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class LivingFragment extends NewsFragment implements View.OnClickListener, XListView.OnXListViewListener {

    /**
     * Bundle key under which the last response, with the adapter's full list, is kept across
     * recreation.
     */
    private static final String BUNDLE_ID_PARENT_STATE = "BUNDLE_ID_PARENT_STATE_LIVING";
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private MatchListEntity mResponse;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Guards against overlapping requests: set when a swipe or scroll starts a request, cleared
     * only by hideLoading.
     */
    private boolean isLoading = false;
    private LivingAdapter mAdapter;
    private List<MatchEntity> mEntities;
    private EmptyView mEmptyView;
    private View mView;
    /**
     * Records that a refresh was due while the fragment was not yet set up, so onResume performs
     * it later.
     */
    private boolean mNeedRefresh;
    /**
     * Set after opening an item so that becoming visible again, on return from it, does not
     * trigger an automatic refresh.
     */
    private boolean mItemClicked;
    /**
     * URL of the next page; an empty value means no more pages, which stops scroll-triggered
     * paging.
     */
    private String mNextUrl;
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's adapter position indexes both the adapter item and the tracked
            // click index.
            int position = mRecyclerView.getChildAdapterPosition(v);
            MatchEntity entity = mAdapter.getItem(position);
            if (entity == null) {
                return;
            }
            SensorsTracker.trackWithIndex(StatEvent.fromPage(getMyself()).markClick().withIndex(position),
                    "community_click", "living_tab_page", mTabId, "item_living", entity.getRelate_id() + "", position);
            Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), entity.getAnchor_scheme());
            if (intent != null) {
                startActivity(intent);
                mItemClicked = true;
            }
        }
    };
    private TextView mEnteringIcon;
    private String mFloatScheme;

    public static LivingFragment newInstance(TabsDbModel model, int position) {
        LivingFragment fragment = new LivingFragment();
        fragment.setArguments(getBundle(model, position));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mResponse = savedInstanceState.getParcelable(BUNDLE_ID_PARENT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && mResponse != null) {
            mResponse.setList(mAdapter.getEntities());
            outState.putParcelable(BUNDLE_ID_PARENT_STATE, mResponse);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.living_fragment;
    }

    @Override
    public void initView(View paramView) {
        mView = paramView;
        mEmptyView = paramView.findViewById(R.id.view_list_empty_layout);
        mEnteringIcon = paramView.findViewById(R.id.icon_start_living);
        mEnteringIcon.setOnClickListener(this);
        mEntities = new ArrayList<>();
        mAdapter = new LivingAdapter(getContext(), mEntities, mTabId, mOnItemClickListener);
        mRecyclerView = paramView.findViewById(R.id.list);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(getContext(), 8, 2));
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = paramView.findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public void setListener() {
        // Entities of view type 1, which handleData gives every loaded item, take one of the two
        // columns; any position past the entity list spans both, and with no entities every
        // position gets one column.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<MatchEntity> entities = mAdapter.getEntities();
                if (entities != null && entities.size() > 0) {
                    if (entities.size() > position) {
                        if (entities.get(position).getViewType() == 1) {
                            return 1;
                        }
                    }
                    return 2;
                }
                return 1;
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first item is fully visible, so the
                // gesture doesn't fire mid-list.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when no request is running, the last adapter position is
                // visible, scrolling has stopped and a next URL exists; isLoading is set before
                // the request so further idle events can't queue a duplicate.
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE && !TextUtils.isEmpty(mNextUrl)) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the gesture while another request is still running; hideLoading clears
                // the flag when that request ends.
                if (!isLoading) {
                    LivingFragment.this.onRefresh();
                    isLoading = true;
                    reportRefresh();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public void onClick(View v) {
        // The refresh button belongs to the empty view and is wired here by showEmptyView or by
        // the network-error handler.
        if (v.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        } else if (v.getId() == R.id.icon_start_living) {
            Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), mFloatScheme);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        AppUtils.cleanUp(getContext());
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint can arrive before the model or views exist, so the refresh is deferred to
        // onResume through mNeedRefresh.
        if (needRefresh() && isVisibleToUser && !mItemClicked) {
            if (mModel == null || mSwipeRefreshLayout == null) {
                mNeedRefresh = true;
                return;
            }

            autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mNeedRefresh) {
            autoRefresh();
            mNeedRefresh = false;
            mItemClicked = false;
        }
    }

    private void autoRefresh() {
        // Refreshes when the shared one-minute window has passed, or unconditionally when no
        // response has been loaded yet.
        if (needRefresh() || mResponse == null) {
            // The spinner change is posted to the view's queue instead of being applied in place.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
            // Restarts the shared window, so other instances also wait a minute before refreshing
            // again.
            AppGlobals.lastLivingRefreshTime = System.currentTimeMillis();
        }
    }

    // True once at least one minute has passed since the last refresh.
    private boolean needRefresh() {
        boolean refresh = false;
        // The first call only starts the window and so returns false; a first load then relies on
        // mResponse being null.
        if (AppGlobals.lastLivingRefreshTime == 0) {
            AppGlobals.lastLivingRefreshTime = System.currentTimeMillis();
        }

        long time = System.currentTimeMillis() - AppGlobals.lastLivingRefreshTime;
        // Integer division floors to whole minutes: 59,999 ms gives 0 and no refresh, 60,000 ms
        // gives 1.
        time = time / 1000 / 60;
        if (time >= 1) {
            refresh = true;
        }
        Logger2.d("TAG", "*** b = " + refresh + ", time = " + (System.currentTimeMillis() - AppGlobals.lastLivingRefreshTime) + ", min = " + time);

        return refresh;
    }

    public void setupView() {
        // A restored response is rendered directly without a request; otherwise a first load is
        // started.
        if (mResponse != null) {
            hideLoading();
            mNextUrl = mResponse.getNext();
            mFloatScheme = mResponse.getSettled_scheme();
            if (mResponse.getList() != null && !mResponse.getList().isEmpty()) {
                handleData(mResponse, false);
            } else {
                showEmptyView();
            }
        } else {
            autoRefresh();
        }
    }

    /**
     * Joins the match ids of positions start up to but excluding end with commas, skipping null
     * entries; for example start 1 and end 3 over five items yields the ids of items 1 and 2.
     * Returns null unless start is above zero, end is at least start and the list is longer than
     * end.
     */
    public String getArticleIds(int start, int end, List<MatchEntity> newsEntities) {
        String ids = null;

        if (newsEntities != null && newsEntities.size() > end && end >= start && start > 0) {
            StringBuilder sb = new StringBuilder();
            List<MatchEntity> results = newsEntities.subList(start, end);
            int size = results.size();
            for (int i = 0; i < size; i++) {
                if (results.get(i) == null) {
                    continue;
                }

                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(results.get(i).getMatch_id());
            }
            ids = sb.toString();
        }

        return ids;
    }

    private void requestLivingData(final boolean loadMore) {
        String url;
        if (loadMore) {
            // Without a next page the load-more request ends at once and the adapter is switched
            // to load-more state 3.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            } else {
                url = mNextUrl;
            }
        } else {
            url = mModel.getApi();
        }
        GsonRequest request = new GsonRequest(url, MatchListEntity.class, getHeader(), new Response.Listener<MatchListEntity>() {
            @Override
            public void onResponse(MatchListEntity response) {
                hideLoading();
                if (response != null) {
                    mResponse = response;
                    mNextUrl = response.getNext();
                    mFloatScheme = response.getSettled_scheme();
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        handleData(response, loadMore);
                    } else if (loadMore) {
                        handleData(response, true);
                    } else {
                        showEmptyView();
                    }
                } else {
                    if (loadMore) {
                        PromptUtils.showPromptResource(getString(R.string.request_wrong));
                    } else {
                        showEmptyView();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // A network failure on a full refresh replaces the list with the network status
                // view and a retry button; any other failure, or one while paging, shows the
                // server's message or a generic text and resets the load-more state to 0.
                if (NetworkUtils.isNetworkError(error) && !loadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mView.findViewById(R.id.refresh).setOnClickListener(LivingFragment.this);
                } else {
                    ErrorEntity entity = AppUtils.getErrorEntity(error);
                    PromptUtils.showPrompt(getContext(), entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : getString(R.string.request_fail));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        addRequest(request);
    }

    private void showEmptyView() {
        mEmptyView.showNetworkNotGoodStatus(Lang.getString(R.string.empty_living), R.drawable.img_living_blank);
        mView.findViewById(R.id.refresh).setOnClickListener(this);
    }

    private void hideLoading() {
        // Clearing isLoading here is what allows the next swipe or scroll to start a request.
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        mEnteringIcon.setVisibility(View.VISIBLE);
    }

    private void handleData(MatchListEntity entity, boolean loadMore) {
        // Items are added straight into the adapter's own list, after clearing it on a full
        // refresh.
        List<MatchEntity> entityList = mAdapter.getEntities();
        if (!loadMore) {
            mAdapter.clearData();
        }

        List<MatchEntity> list = entity.getList();
        if (list != null && list.size() > 0) {
            for (MatchEntity entity1 : list) {
                entity1.setViewType(1);
                entityList.add(entity1);
            }
        }
        // Load-more state 6 is used when no next page remains, state 0 otherwise.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(6);
        } else {
            mAdapter.setLoadMoreState(0);
        }

        if (!loadMore) {
            // A full refresh jumps back to the top so the new first page is shown from its start.
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        requestLivingData(false);
    }

    @Override
    public void onLoadMore() {
        requestLivingData(true);
    }

    @Override
    public String getPageGenericName() {
        return "/home/qa";
    }

    public void onEvent(BaseNewsFragment.BaseNewsPagerEvent event) {
        // Clears the item-click guard so the next time the fragment becomes visible it can refresh
        // automatically.
        mItemClicked = false;
    }

    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        // When the host is shown again, refreshes if due and drops both deferred-refresh flags,
        // since the refresh has just been decided here.
        if (event != null && !event.hidden) {
            autoRefresh();
            mItemClicked = false;
            mNeedRefresh = false;
        }
    }
}

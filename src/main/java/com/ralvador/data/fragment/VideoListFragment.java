/*
 * Shows a paged list of videos for one id and type inside a RecyclerView, fetched with Volley
 * GsonRequests. The first page is built from the API host, type and id, and each later page comes
 * from the "next" URL in the previous response, kept in mNextUrl. The isLoading flag, set when
 * paging starts and cleared by hideLoading, keeps scroll-triggered paging from overlapping.
 * RefreshBus is told when the page is paused or hidden and checked on resume or show, and the list
 * reloads when it reports this fragment expired. Tab-switch analytics and the refresh-on-expiry
 * check run only when the fragment was created with the "main" origin.
 */
package com.ralvador.data.fragment;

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
import com.ralvador.config.AppConstants;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.data.R;
import com.ralvador.data.adapter.VideoListAdapter;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.RefreshBus;
import com.ralvador.news.util.anim.ViewSlideAnimator;
import com.ralvador.news.util.scroll.RecyclerViewScrollDetector;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VideoListFragment extends BaseFragment implements View.OnClickListener, XListView.OnXListViewListener {
    public static final String EXTRA_FROM = "extra_comes_from";
    /**
     * Read from arguments in onCreateView; part of the first-page URL and the reported parent_id,
     * and the tab analytics skip reporting when it is empty.
     */
    private String mId;
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Read from arguments; part of the first-page URL, reported as tab_type, and mapped to a page
     * name in getPageGenericName.
     */
    private String mType;
    private EmptyView mEmptyView;
    /**
     * URL of the next page from the last successful response; empty or null means no more pages,
     * and requestData then stops paging instead of sending a request.
     */
    private String mNextUrl;
    /**
     * Guards the scroll and swipe triggers so only one of their requests runs at a time;
     * hideLoading clears it on every finished response.
     */
    private boolean isLoading = false;
    private VideoListAdapter mAdapter;
    private CommonLinearLayoutManager mLayoutManager;
    private ViewSlideAnimator mVisibilityAnimatorWrapper;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // Reports the tab switch event
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is reported without an id, since parent_id would have no value.
            if (!TextUtils.isEmpty(mId)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("module", "favorite");
                    jsonObject.put("tab_type", mType);
                    jsonObject.put("level", "2");
                    jsonObject.put("parent_id", mId);
                    jsonObject.put("tab_id", "2");
                    jsonObject.put("value", 1);
                    EventReporter.report("change_tab", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Use this overload with "main" as comesFrom to turn on tab analytics, pre-refer and expiry
     * refresh for this page.
     */
    public static VideoListFragment getInstance(String id, String type, String comesFrom) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_FROM, comesFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves EXTRA_FROM unset, so mComesFrom reads as null and all "main"-only behavior stays off.
     */
    public static VideoListFragment getInstance(String id, String type) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putString(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mComesFrom;

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Only the refresh button is handled: it clears the network-error state, then reloads the
        // first page.
        if (v.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString(EXTRA_ID);
            setBusinessId(mId);
            mType = bundle.getString(EXTRA_TYPE);
            // Reading with a null default keeps mComesFrom null when the caller used the overload
            // without an origin.
            mComesFrom = bundle.getString(EXTRA_FROM, null);
        }
        if ("main".equals(mComesFrom)) {
            setPreRefer("ralvador:///main/fav/video");
        }
        // Registers with RefreshBus here and unregisters in onDestroy, so the isExpired and
        // refresh calls in between concern a registered fragment.
        RefreshBus.getInstance().start(this);
        return LayoutInflater.from(getContext()).inflate(R.layout.video_list_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only after the layout exists; setupView, called from here, also
        // starts the first load.
        initView(getView());
    }

    private void initView(View view) {
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        setupView(view);
    }

    @Override
    public void onDestroy() {
        // Removing the pending report keeps the delayed analytics runnable from running after the
        // fragment is gone.
        mMainHandler.removeCallbacks(mPointRunnable);
        RefreshBus.getInstance().stop(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragments from other origins skip both the delayed report and the expiry check.
        if ("main".equals(mComesFrom)) {
            if (isVisibleToUser) {
                // The report fires only if the tab stays visible for POINT_DELAY; hiding it
                // earlier removes the pending runnable below.
                mMainHandler.postDelayed(mPointRunnable, AppConstants.POINT_DELAY);
                if (RefreshBus.getInstance().isExpired(this)) {
                    RefreshBus.track("刷新---视频");
                    onRefresh();
                }
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
                // Calls RefreshBus.refresh on hide, so the isExpired check on the next show
                // decides whether to reload.
                RefreshBus.getInstance().refresh(this);
            }
        }
    }

    public void setupView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The swipe layout is disabled, so its refresh listener below cannot fire from a pull
        // gesture while this stays false.
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter = new VideoListAdapter(getContext(), mOnItemClickListener);
        mRecyclerView = view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLoading) {
                    return;
                }
                // Paging starts when the last item is fully scrolled into view and scrolling
                // stops: with 20 items, the last visible position 19 gives 19 + 1 == 20.
                if (mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    // Load-more state 2 is set before the request, and requestData or its
                    // callbacks later replace it with 0 or 3.
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    VideoListFragment.this.onRefresh();
                    isLoading = true;
                }
            }
        });
        // Loads the first page as soon as the list is ready.
        onRefresh();
        // Hides the tab animator while scrolling up and shows it on scrolling down; setTabAnimator
        // supplies the animator.
        RecyclerViewScrollDetector scrollDetector = new RecyclerViewScrollDetector() {
            @Override
            protected void onScrollUp() {
                mVisibilityAnimatorWrapper.hide();
            }

            @Override
            protected void onScrollDown() {
                mVisibilityAnimatorWrapper.show();
            }
        };
        scrollDetector.setRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(scrollDetector);
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            // The clicked row's adapter position selects the entity; navigation happens only if
            // the entity has a video with a non-empty scheme that the router resolves to an
            // Intent.
            int viewPostion = mRecyclerView.getChildAdapterPosition(view);
            NewsVideoEntity data = mAdapter.getItem(viewPostion);
            if (data != null
                    && data.getVideo() != null
                    && !TextUtils.isEmpty(data.getVideo().getScheme())) {
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), data.getVideo().getScheme());
                if (intent != null) {
                    startActivity(intent);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void requestData(final boolean loadMore) {
        String url;
        if (loadMore) {
            // Load more uses the server-provided next URL as is; with none left it clears loading,
            // sets state 3 and sends nothing.
            url = mNextUrl;
            if (TextUtils.isEmpty(url)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            // First page, for example type "team" and id "42", becomes host + "/v2/video/team/42".
            url = AppGlobals.ApiUrls.bkbApiHost + "/v2/video/" + mType + "/" + mId;
            int type = NetworkUtils.getWifiStatus(getContext());
            // A Wi-Fi status of 2 shows the network error view and sends no request, so isLoading
            // is left as it was.
            if (type == 2) {
                showNetWorkErr();
                return;
            }
        }
        GsonRequest<NewsVideoEntity> gsonRequest = new GsonRequest<>(url, NewsVideoEntity.class, getHeader(), new Response.Listener<NewsVideoEntity>() {

            @Override
            public void onResponse(NewsVideoEntity response) {
                hideLoading();
                if (response != null) {
                    // The next URL is updated even when this page has no items, so paging ends
                    // whenever the server returns no next link.
                    mNextUrl = response.getNext();
                    if (response.getData() != null && response.getData().size() > 0) {
                        handleData(response, loadMore);
                    } else {
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        // An empty first page clears old rows and shows the no-data message, while
                        // an empty later page only sets load-more state 0.
                        if (!loadMore) {
                            mAdapter.clearData();
                            mEmptyView.onEmpty(getString(R.string.no_data));
                        } else {
                            mAdapter.setLoadMoreState(0);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                hideLoading();
                // A failed page load keeps the rows already shown and sets state 0 instead of
                // covering the list with an error view.
                if (loadMore) {
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                if (NetworkUtils.isNetworkError(error)) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                } else {
                    // The server's own error message is shown when it can be parsed and is
                    // non-empty, otherwise the generic request-failed text.
                    ErrorEntity entity = AppUtils.parseErrorEntity(error);
                    String msg = null;
                    if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                        msg = entity.getMessage();
                    } else {
                        msg = getString(R.string.request_fail);
                    }
                    mEmptyView.onEmpty(msg);
                }
            }
        });
        addRequest(gsonRequest);
    }

    private void showNetWorkErr() {
        mEmptyView.showNetworkNotGoodStatus(getActivity().getString(R.string.network_not_good), R.drawable.no_network);
        // setOnClickListener replaces any earlier listener on the refresh button, so a tap here
        // shows the empty view and requests the first page directly.
        mEmptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                mEmptyView.show(true);
                requestData(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Called by every response path, success or error, so the spinner stops and paging can trigger
     * again.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    private void handleData(NewsVideoEntity response, boolean loadMore) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // A first-page result replaces the list and a later page is appended after the existing
        // rows.
        if (!loadMore) {
            mAdapter.clearData();
        }
        for (NewsVideoEntity.VideosBean item : response.getData()) {
            // Each VideosBean is wrapped in a new NewsVideoEntity with view type 0 before it is
            // added to the adapter's list.
            NewsVideoEntity entity = new NewsVideoEntity();
            entity.setViewType(0);
            entity.setVideo(item);
            mAdapter.getEntities().add(entity);
        }
        // Load-more state 3 is set when the server sent no next URL, and 0 when more pages remain.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds visible rows on resume, then reloads the first page if RefreshBus reports the
        // data expired.
        mAdapter.notifyDataSetChanged();
        if (RefreshBus.getInstance().isExpired(this)) {
            RefreshBus.track("刷新---视频");
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause with RefreshBus so the next onResume or show can tell whether a reload
        // is due.
        RefreshBus.getInstance().refresh(this);
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    /**
     * Must be called before the user scrolls the list, since the scroll detector calls hide and
     * show on this animator.
     */
    public void setTabAnimator(ViewSlideAnimator visibilityAnimatorWrapper) {
        mVisibilityAnimatorWrapper = visibilityAnimatorWrapper;
    }

    @Override
    public String getPageGenericName() {
        // Types other than team, player and coach, including null, give an empty page name.
        if (TextUtils.equals(mType, "team")) {
            return "/hometeam/video";
        } else if (TextUtils.equals(mType, "player")) {
            return "/player/video";
        } else if (TextUtils.equals(mType, "coach")) {
            return "/coach/video";
        }
        return "";
    }
}

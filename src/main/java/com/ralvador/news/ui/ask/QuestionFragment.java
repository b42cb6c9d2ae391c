/*
 * Shows a paged list of questions in a RecyclerView, with pull-to-refresh, load-more at the end of
 * the list and an empty view for network errors. onRefresh and onLoadMore both go through
 * requestSolutionData. It takes either the tab's API URL or the saved next-page URL and issues a
 * GsonRequest. On success it stores the next URL and passes the payload to handleData, which
 * rebuilds or extends the adapter's list. The isLoading flag is checked by the scroll listener,
 * the refresh listener and the bus event to avoid overlapping requests, and hideLoading resets it.
 * setListener and setupView use the views that initView looks up.
 */
package com.ralvador.news.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.event.IntHolder;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.fragment.NewsFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.ui.ask.adapter.HistoryQuestionAdapter;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QuestionFragment extends NewsFragment implements View.OnClickListener,XListView.OnXListViewListener {


    private RecyclerView mRecyclerView;
    private CommonLinearLayoutManager mLayoutManager;
    private HistoryQuestionAdapter mAdapter;
    /**
     * Holds the next-page URL from the last successful response. When it is empty there are no
     * more pages, and the load-more state becomes 3.
     */
    private String mNextUrl;
    private boolean isLoading = false;   //用于标识当前是否正在加载数据  true 表示正在加载
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mView;
    private EmptyView mEmptyView;
    private List<QuestionItemEntity> mQuestionItemEntities;


    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The refresh button belongs to the network-error view; it hides that state and reloads
        // from the first page.
        if (v.getId() == R.id.refresh) {//点击刷新
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static QuestionFragment newInstance(TabsDbModel model, int position) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = getBundle(model, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.collapse_answer_fragment;
    }

    @Override
    public void setListener() {
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A request is already in flight, so no second page is requested.
                if (isLoading) {
                    return;
                }
                // Fires when the last adapter item is visible and scrolling has stopped; for
                // example, with 20 items and last visible position 19, 19 + 1 == 20. isLoading is
                // set first so that later idle states do not start another request, and load-more
                // state 2 is shown before the request starts.
                if (mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {//最后一个可见的item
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
                // Pull-to-refresh is enabled only while the first item is fully visible, so a
                // downward drag in mid-list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull gestures are ignored while any request is running.
                if (!isLoading) {
                    QuestionFragment.this.onRefresh();
                    isLoading = true;
                    reportRefresh();
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        mView = view;
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mQuestionItemEntities = new ArrayList<>();
        // The adapter starts from the empty mQuestionItemEntities list and receives
        // mOnItemClickListener for its rows.
        mAdapter = new HistoryQuestionAdapter(getContext(), mQuestionItemEntities, mTabId, mOnItemClickListener);
        mRecyclerView = view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), CommonLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads once the activity exists, through the same path as a manual
        // refresh.
        setupView();
    }

    @Override
    public void onDestroy() {
        AppUtils.clearCache(getContext());
        // The field is assigned only in initView, hence the null check before stopping the refresh
        // animation.
        if(mSwipeRefreshLayout!=null)
            mSwipeRefreshLayout.clearAnimation();
        super.onDestroy();
    }

    public void setupView() {
        onRefresh();
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Maps the clicked row view back to its adapter position. A null item ends the click
            // with no tracking and no navigation.
            int position = mRecyclerView.getChildAdapterPosition(v);
            QuestionItemEntity itemEntity = mAdapter.getItem(position);
            if (itemEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Records the click with the tab id, item id and position, then opens QuestionActivity
            // for that item id.
            SensorsTracker.trackWithIndex(StatEvent.fromPage(getMyself()).markClick().withIndex(position), "community_click", "ask_tab_page",  mTabId,"item_ask",itemEntity.getId(), position);
            Intent intent = QuestionActivity.getIntent(getContext(), itemEntity.getId());
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Joins the ids of entities in the half-open range [startIndex, endIndex) with commas and
     * skips null entries. It returns null unless the list is non-null, its size exceeds endIndex,
     * endIndex >= startIndex and startIndex > 0. For example, start 1 and end 3 on five items
     * gives the ids of items 1 and 2; equal indices give an empty string.
     */
    public String getArticleIds(int startIndex, int endIndex, List<QuestionItemEntity> entities) {
        String ids = null;
        if (entities != null && entities.size() > endIndex && endIndex >= startIndex && startIndex > 0) {
            StringBuilder sb = new StringBuilder();
            List<QuestionItemEntity> endList = entities.subList(startIndex, endIndex);
            int size = endList.size();
            // The first flag puts commas only between appended ids, so skipped nulls leave no
            // empty fields.
            boolean first = true;
            for (int i = 0; i < size; i++) {
                if (endList.get(i) == null) {
                    continue;
                }
                if (!first) {
                    sb.append(",");
                }
                first = false;
                sb.append(endList.get(i).getId());
            }
            ids = sb.toString();
        }
        return ids;
    }

    private void requestSolutionData(final boolean isLoadMore) {
        String url = "";
        if (isLoadMore) {
            // On load-more with no next page, no request is sent: loading stops, the load-more
            // state is set to 3 and the method returns.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            // A refresh always restarts from the tab model's API URL and ignores mNextUrl.
            url = mModel.getApi();
        }
        GsonRequest<QuestionEntity> historyEntityGsonRequest = new GsonRequest<QuestionEntity>(url, QuestionEntity.class, getHeader(), new Response.Listener<QuestionEntity>() {
            @Override
            public void onResponse(QuestionEntity entity) {
                handEntity(entity);
            }

            private void handEntity(QuestionEntity entity) {
                hideLoading();
                // The list payload is nested under getData(). mNextUrl is updated before
                // handleData so that its end-of-list check sees the new value; a missing payload
                // only shows an error prompt.
                if (null != entity && null != entity.getData()) {
                    QuestionEntity data = entity.getData();
                    mNextUrl = data.getNext();
                    mScheme = data.getScheme();
                    handleData(data,isLoadMore);
                } else {
                    PromptUtils.showPromptResource(getString(R.string.request_wrong));
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                // A network error on a first-page load switches the empty view to its network
                // state and binds its refresh button to this fragment. Other errors, including any
                // load-more failure, show the server's message if present, otherwise generic text,
                // and reset the load-more state to 0.
                if (NetworkUtils.isNetworkError(volleyError) && !isLoadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mView.findViewById(R.id.refresh).setOnClickListener(QuestionFragment.this);
                } else {
                    ErrorEntity error = AppUtils.parseError(volleyError);
                    String tip = getString(R.string.request_fail);
                    if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                        tip = error.getMessage();
                    }
                    PromptUtils.showPrompt(getContext(), tip);
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        addRequest(historyEntityGsonRequest);
    }

    /**
     * This is the only place isLoading returns to false. It runs on both response paths and on the
     * no-next-page path.
     */
    private void hideLoading(){
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    private void handleData(QuestionEntity entity,boolean isLoadMore){
        List<QuestionItemEntity> allData = mAdapter.getEntities();
        // A refresh clears the adapter and, when the response includes user_info, first adds a
        // summary row with view type 6. Question rows always get view type 2 and are appended
        // after it.
        if (!isLoadMore) {
            mAdapter.clearData();
            QuestionItemEntity userInfoEntity = new QuestionItemEntity();
            QuestionEntity userInfo = entity.getUser_info();
            if (userInfo != null) {
                userInfoEntity.setViewType(6);
                userInfoEntity.setUsername(userInfo.getUsername());
                userInfoEntity.setAnswer_total(userInfo.getAnswer_total());
                userInfoEntity.setUp_total(userInfo.getUp_total());
                userInfoEntity.setMedal_desc(userInfo.getMedal_desc());
                userInfoEntity.setComment(userInfo.getComment());
                userInfoEntity.setMedal_scheme(userInfo.getMedal_scheme());
                allData.add(userInfoEntity);
            }
        }
        List<QuestionItemEntity> list = entity.getList();
        if(list != null && list.size() > 0){
            for (QuestionItemEntity itemEntity : list) {
                itemEntity.setViewType(2);
                allData.add(itemEntity);
            }
        }

        // The load-more state becomes 3 when no next page exists and 0 otherwise, so the
        // end-of-list state follows the newest response.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 再次点中这个 tab（NewsFragment 为每个 tab 在总线上注册）：回到顶部并刷新
     */
    public void onEvent(IntHolder holder) {
        // The event triggers a refresh only when its value equals this fragment's tab position and
        // no request is running. The spinner is shown by code here because no pull gesture started
        // it.
        if (holder.value == mPosition && !isLoading) {
            mRecyclerView.scrollToPosition(0);
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        requestSolutionData(false);
    }

    @Override
    public void onLoadMore() {
        requestSolutionData(true);
    }

    @Override
    public String getPageGenericName() {
        return "/home/qa";
    }
}

/*
 * Shows a paged list of hot questions fetched from the server, with pull-to-refresh and loading of
 * further pages when the list is scrolled to its end. setupView wires the RecyclerView, adapter
 * and listeners, then calls onRefresh for the first page. onRefresh and onLoadMore both go through
 * requestSolutionData, whose callbacks call hideLoading and then handleData to fill the adapter's
 * list. The shared flag isLoading stops a swipe refresh or a scroll load from starting while a
 * request is in flight. mNextUrl, taken from each response, decides whether another page can be
 * requested, and the right title button opens the scheme carried by the latest response.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.ui.ask.adapter.HistoryQuestionAdapter;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门问题列表
 */
@Route(path = "/news/HistoryQuestion")
public class HistoryQuestionActivity extends BaseActivity implements View.OnClickListener,XListView.OnXListViewListener {

    /**
     * Intent extra key under which getIntent stores the solution id.
     */
    public static final String EXTRA_SOLUTION_ID = "solution_id";
    /**
     * URL of the next page from the last successful response; when it is empty or null, load-more
     * stops without sending a request.
     */
    private String mNextUrl;
    private List<QuestionItemEntity> mQuestionItemEntities;

    private HistoryQuestionAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonLinearLayoutManager mLayoutManager;
    private EmptyView mEmptyView;
    /**
     * Scheme from the last response; while it is null the right title button does nothing.
     */
    private String mScheme;
    /**
     * True from the start of a swipe refresh or a scroll load until hideLoading runs; it keeps
     * both triggers from starting overlapping requests.
     */
    private boolean isLoading = false;


    /**
     * Builds the launch intent and hands it to SchemeUtils.open together with the scheme, rather
     * than starting the activity directly.
     */
    public static void start(Context context, String solutionId,String scheme) {
        Intent intent = getIntent(context,solutionId);
        SchemeUtils.open(context,intent,scheme);
    }

    public static Intent getIntent(Context context,String solutionId) {
        Intent intent = new Intent(context, HistoryQuestionActivity.class);
        intent.putExtra(EXTRA_SOLUTION_ID,solutionId);
        return intent;
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The refresh view only gets this listener after a network error on a first-page load, so
        // this clears the network-error state and retries from page one.
        if (id == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collapse_answer);
        initView();
    }

    private void initView() {
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        setupView();
    }

    @Override
    protected void onDestroy() {
        AppUtils.onActivityDestroy(this);
        // The null check covers the case where setupView never assigned the layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }

        super.onDestroy();
    }

    public void setupView() {
        //初始化数据 和 适配器
        mQuestionItemEntities = new ArrayList<>();
        // The adapter is handed the empty list, and later fills go through mAdapter.getEntities().
        // mOnItemClickListener is already set at this point because field initializers run when
        // the activity object is constructed, before onCreate.
        mAdapter = new HistoryQuestionAdapter(this, mQuestionItemEntities,null,mOnItemClickListener);

        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(this, CommonLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more fires only when scrolling is idle, nothing is loading, and the last
                // visible position is the adapter's last item; with 20 items,
                // findLastVisibleItemPosition() must return 19. isLoading is set first so that
                // further idle events are ignored until hideLoading clears it.
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    // State 2 is set while a further page is being fetched; handleData later
                    // replaces it with 0 or 3.
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first item is fully visible, so the
                // swipe gesture does not compete with scrolling back up through the list.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    HistoryQuestionActivity.this.onRefresh();
                    // The call only queues the request; the callbacks run later and clear the flag
                    // in hideLoading.
                    isLoading = true;
                }
            }
        });
        // First-page load on start; it does not set isLoading.
        onRefresh();
    }


    private void requestSolutionData(final boolean loadMore) {
        String requestUrl;
        if (loadMore) {
            // With no next page, this closes the loading indicators, sets the same state
            // handleData uses when mNextUrl is empty, and sends nothing.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            requestUrl = mNextUrl;
        } else {
            // A refresh always restarts from the fixed hot-list endpoint and ignores mNextUrl.
            requestUrl = ApiConfig.urls.baseUrl + "/app/ask/hotList";
        }
        addRequest(new GsonRequest<>(requestUrl, QuestionEntity.class, getHeader(), new Response.Listener<QuestionEntity>() {

            @Override
            public void onResponse(QuestionEntity question) {
                handleQuestionResponse(question);
            }

            public void handleQuestionResponse(QuestionEntity question) {
                hideLoading();
                // The payload sits under getData(). A null response or null data only shows a
                // toast and leaves the list and mNextUrl unchanged.
                if (question != null&&((QuestionEntity) question).getData()!= null) {
                    QuestionEntity data = ((QuestionEntity) question).getData();
                    mNextUrl = data.getNext();
                    mScheme = data.getScheme();
                    // The right title button is hidden when the response carries no scheme and
                    // shown otherwise.
                    if (TextUtils.isEmpty(mScheme)){
                        mTitleView.getRightLayout().setVisibility(View.GONE);
                    }else {
                        mTitleView.getRightLayout().setVisibility(View.VISIBLE);
                    }

                    handleData(data, loadMore);
                } else {
                    ToastUtils.show(getApplication(), getString(R.string.request_wrong));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // Only a network error while loading the first page switches to the full-screen
                // network state with a retry button. Any other error, including a network error
                // during load-more, shows the server message if parseError yields one and
                // otherwise a fallback text. It then sets state 0 so that load-more can be tried
                // again.
                if (NetworkUtils.isNetworkError(error) && !loadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    findViewById(R.id.refresh).setOnClickListener(HistoryQuestionActivity.this);
                } else {
                    ErrorEntity entity = AppUtils.parseError(error);
                    ToastUtils.show(context, (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }));
    }
    /**
     * Called at the start of every response path in requestSolutionData and in its early
     * no-next-page return, so isLoading is cleared whenever a request ends or is skipped.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    private void handleData(QuestionEntity question, boolean loadMore) {
        List<QuestionItemEntity> entities = mAdapter.getEntities();
        // On a refresh the old items are dropped. If the response has user_info, a header item of
        // view type 6 is added first, copying the user's totals, medal and comment fields.
        if (!loadMore) {
            mAdapter.clearData();

            //添加头数据
            QuestionItemEntity randomHeader = new QuestionItemEntity();
            QuestionEntity headerData = question.getUser_info();
            if (headerData != null) {
                randomHeader.setViewType(6);
                randomHeader.setUsername(headerData.getUsername());
                randomHeader.setAnswer_total(headerData.getAnswer_total());
                randomHeader.setUp_total(headerData.getUp_total());
                randomHeader.setMedal_desc(headerData.getMedal_desc());
                randomHeader.setComment(headerData.getComment());
                randomHeader.setMedal_scheme(headerData.getMedal_scheme());
                entities.add(randomHeader);
            }

        }

        List<QuestionItemEntity> list = question.getList();

                if (null != list && list.size() > 0) {
                    for (QuestionItemEntity entity : list) {
                        // Each list item is tagged view type 2, distinct from the header's 6, and
                        // appended after any existing items.
                        entity.setViewType(2);
                        entities.add(entity);
                    }
                }



        // For example, a response whose next is set leaves state 0, so scrolling to the end
        // requests mNextUrl. A last page with no next sets state 3, and later scroll loads return
        // early.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onRefresh() {
        requestSolutionData(false);
    }

    @Override
    public void onLoadMore() {
        requestSolutionData(true);
    }


    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked row's adapter position selects the entity; if it is not null,
            // QuestionActivity opens for its id.
            int position = mRecyclerView.getChildAdapterPosition(view);
            QuestionItemEntity entity = mAdapter.getItem(position);
            if (entity != null) {
                Intent intent = QuestionActivity.getIntent(HistoryQuestionActivity.this, entity.getId());
                startActivity(intent);
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The title bar and its listener are set up again on every resume; the right button builds
        // an intent from mScheme only after a response has set it.
        mTitleView.setTitle(getString(R.string.question_dqd));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setRightButton(getResources().getString(R.string.my_ask), R.drawable.lib_selector_btn7_bg);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                if (mScheme != null){
                    Intent intent = SchemeUtils.getInstance().buildIntent(HistoryQuestionActivity.this, mScheme);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that closing plays slide_right_out, with no enter animation
        // for the screen underneath.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

}

/*
 * Shows the folded answers of one solution, identified by the solution_id extra, as a paged list
 * with pull-to-refresh and loading of further pages on scroll. onCreate reads the id, then
 * setupView wires the RecyclerView and listeners and starts the first load. onRefresh and
 * onLoadMore both pass the id to requestSolutionData, whose callbacks call hideLoading and then
 * handleSolutionData. isLoading and mNextUrl are shared by the scroll listener, the swipe listener
 * and the response callbacks, to prevent overlapping requests and to stop paging after the last
 * page. Tapping an answer opens SolutionDetailActivity for that answer's id.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.adapter.MoreSolutionAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 折叠回答列表
 */
public class MoreSolutionActivity extends BaseActivity implements View.OnClickListener,XListView.OnXListViewListener {

    /**
     * Intent extra key written by getIntent and read back in onCreate.
     */
    public static final String EXTRA_SOLUTION_ID = "solution_id";
    /**
     * Next page URL from the last non-null response; when it is empty, load-more sends nothing.
     */
    private String mNextUrl;
    private List<QuestionItemEntity> mQuestionItemEntities;

    private MoreSolutionAdapter mMoreSolutionAdapter;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonLinearLayoutManager mLayoutManager;
    private EmptyView mEmptyView;
    /**
     * Found in initView and configured in onResume.
     */
    DeprecatedTitleView mTitleView;
    /**
     * Set when a swipe refresh or a scroll load starts, and cleared by hideLoading.
     */
    private boolean isLoading = false;

    /**
     * Id appended to the folded-answers URL. It stays null when the intent lacks the extra, and
     * then requestSolutionData sends nothing.
     */
    private String mSolutionId;

    public static void start(Context context, String solutionId,String scheme) {
        Intent intent = getIntent(context,solutionId);
        // Builds the launch intent and passes it, with the scheme, to SchemeUtils.open.
        SchemeUtils.open(context,intent,scheme);
    }

    public static Intent getIntent(Context context,String solutionId) {
        Intent intent = new Intent(context, MoreSolutionActivity.class);
        intent.putExtra(EXTRA_SOLUTION_ID,solutionId);
        return intent;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The refresh view gets this listener only after a network error, so tapping it clears
        // that state and reloads page one.
        if (id == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collapse_answer);
        // Read before initView, because setupView immediately calls onRefresh, which needs the id.
        if (getIntent().hasExtra(EXTRA_SOLUTION_ID)) {
            mSolutionId = getIntent().getStringExtra(EXTRA_SOLUTION_ID);
        }

        initView();
    }

    private void initView() {
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mTitleView = findViewById(R.id.titlebar_layout);
        setupView();
    }

    @Override
    protected void onDestroy() {
        AppUtils.onActivityDestroy(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }

        super.onDestroy();
    }

    public void setupView() {
        //初始化数据 和 适配器
        mQuestionItemEntities = new ArrayList<>();
        // mOnItemClickListener is a field initializer, so it already exists when the adapter
        // receives it here.
        mMoreSolutionAdapter = new MoreSolutionAdapter(this, mQuestionItemEntities,mOnItemClickListener);

        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(this, CommonLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mMoreSolutionAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more fires only when scrolling is idle, nothing is loading, and the last
                // item is visible; with 15 items, the last visible position must be 14.
                if (!isLoading && mMoreSolutionAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    mMoreSolutionAdapter.setLoadMoreEnable(true);
                    mMoreSolutionAdapter.setLoadMoreState(2);
                    mMoreSolutionAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swipe refresh is allowed only while the first item is fully visible.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    MoreSolutionActivity.this.onRefresh();
                    // The flag is set after the request is queued; hideLoading in the callbacks
                    // clears it.
                    isLoading = true;
                }
            }
        });
        // Initial first-page load, without setting isLoading.
        onRefresh();
    }


    private void requestSolutionData(String solution,final boolean loadMore) {
        // With an empty or null id, no request is made and none of the callbacks run.
        if (!TextUtils.isEmpty(solution)) {
            String requestUrl;
            if (loadMore) {
                // No next page: stop the indicators, set state 3, and send no request.
                if (TextUtils.isEmpty(mNextUrl)) {
                    hideLoading();
                    mMoreSolutionAdapter.setLoadMoreState(3);
                    mMoreSolutionAdapter.notifyDataSetChanged();
                    return;
                }
                requestUrl = mNextUrl;
            } else {
                // The first page comes from the v2 base URL plus the id; for example, id 42 gives
                // v2BaseUrl + "/v2/ask/fold/42".
                requestUrl = ApiConfig.urls.v2BaseUrl+"/v2/ask/fold/"+ solution;
            }
            addRequest(new GsonRequest<>(requestUrl, QuestionEntity.class, AppUtils.getHeaders(getApplication()), new Response.Listener<QuestionEntity>() {

                @Override
                public void onResponse(QuestionEntity question) {
                    handleSolutionResponse(question);
                }

                public void handleSolutionResponse(QuestionEntity question) {
                    hideLoading();
                    if (question != null) {
                        // The next page URL is read from the top level of the response object; a
                        // null response only shows a toast.
                        mNextUrl = question.getNext();
                        handleSolutionData(question, loadMore);
                    } else {
                        ToastUtils.show(getApplication(), getString(R.string.request_wrong));
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    // Any network error, on a first-page or a load-more request, shows the
                    // full-screen network state and attaches the retry listener. Other errors show
                    // the server message or a fallback text and leave the adapter's load-more
                    // state as it was set before the request.
                    if (NetworkUtils.isNetworkError(error)) {
                        mEmptyView.showNetworkNotGoodStatus(true);
                        findViewById(R.id.refresh).setOnClickListener(MoreSolutionActivity.this);
                    } else {
                        ErrorEntity entity = AppUtils.parseError(error);
                        ToastUtils.show(context, (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail));
                    }
                }
            }));
        }

    }
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    private void handleSolutionData(QuestionEntity question, boolean loadMore) {
        List<QuestionItemEntity> entities = mMoreSolutionAdapter.getEntities();
        if (!loadMore) {
            // A refresh drops earlier answers before appending; a load-more appends to them.
            mMoreSolutionAdapter.clearData();

        }
        List<QuestionItemEntity> answer_list = question.getAnswer_list();
        if (null != answer_list && answer_list.size() > 0) {
                for (QuestionItemEntity entity : answer_list) {
                    // Each answer is tagged view type 2 before it is added to the adapter's list.
                    entity.setViewType(2);
                    entities.add(entity);
             }
        }

        // State 3 is set when no next URL remains; otherwise state 0 lets the next scroll to the
        // end request mNextUrl.
        if (TextUtils.isEmpty(mNextUrl)) {
            mMoreSolutionAdapter.setLoadMoreState(3);
        } else {
            mMoreSolutionAdapter.setLoadMoreState(0);
        }
        mMoreSolutionAdapter.notifyDataSetChanged();
    }
    @Override
    public void onRefresh() {
        requestSolutionData(mSolutionId,false);
    }

    @Override
    public void onLoadMore() {
        requestSolutionData(mSolutionId,true);
    }


    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked row's adapter position selects the entity; a non-null entity opens
            // SolutionDetailActivity with its id under the "id" extra.
            int position = mRecyclerView.getChildAdapterPosition(view);
            QuestionItemEntity entity = mMoreSolutionAdapter.getItem(position);
            if (entity != null) {
                Intent intent = new Intent(MoreSolutionActivity.this, SolutionDetailActivity.class);
                intent.putExtra("id", entity.getId());
                startActivity(intent);
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The title and the back handler are set again on every resume.
        mTitleView.setTitle(getString(R.string.collapse_answer));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that closing plays slide_right_out, with no enter
        // animation.
        overridePendingTransition(0, R.anim.slide_right_out);
    }
}

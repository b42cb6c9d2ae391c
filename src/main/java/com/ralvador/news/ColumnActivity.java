/*
 * Shows one column's header (title, description, avatar, banner background) and a paged list of
 * its articles, loaded by the column id from the NEWS_ID_KEY extra. onCreate builds the adapter
 * and views, then refresh requests page 1. The scroll listener calls onLoadMore for later pages,
 * and both paths go through requestNewsList, whose callback fills listNewsModels and, on page 1,
 * the header. pageNumber and isLoading are shared between the scroll listener and the response
 * callbacks so that only one load-more runs at a time. ListTopTracker records the highest top the
 * refresh layout reaches, and pull-to-refresh is enabled only when the list is back at that
 * position.
 */
package com.ralvador.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.FileDownloadRequest;
import com.ralvador.core.ParseText;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.ColumnAdapter;
import com.ralvador.news.entity.ColumnListEntity;
import com.ralvador.news.entity.NewsEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.NewsReadHelper;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mzule.activityrouter.annotation.Router;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 专栏
 *
 */
@Route(path = "/news/Column")
@Router({"columns/:NEWS_ID_KEY", "v1/article/column/:NEWS_ID_KEY"})
public class ColumnActivity extends BaseActivity implements XListView.OnXListViewListener {

    // Set by the item click listener and consumed in onResume, so the adapter is redrawn once
    // after the user returns from an opened item, which was marked read.
    private AtomicBoolean toNotify = new AtomicBoolean(false);
    private String channelParams;
    // Backing list shared with the adapter; a successful page-1 response clears it, and every
    // non-empty page is appended to it.
    private List<NewsEntity> listNewsModels;
    private ColumnAdapter adapter;
    private Toolbar toolbar;

    private int columnId;

    private static final String REFRESH_TIME = "latest_refresh_time";
    // Page currently requested or last loaded, starting at 1. onRefresh resets it, onLoadMore
    // increments it, and a failed load-more rolls it back.
    private int pageNumber = 1;
    // Guards load-more. The scroll listener sets it before calling onLoadMore, and only the
    // response or error callback of a page other than 1 clears it.
    private boolean isLoading = false;
    private Rect mRect = new Rect();
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView column_title;
    private TextView sub_title;
    private Button follow_btn;
    private boolean followed;
    private FrameLayout playinfo;
    private SimpleDraweeView head;
    // Largest global top seen for the refresh layout, written by ListTopTracker. While the list's
    // own top is at or below this value, the list is at its resting position.
    private int listRectTop;
    private CommonLinearLayoutManager layoutManager;
    private EmptyView mEmptyView;
    private RecyclerView mXListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);

        // May be null; requestNewsList then substitutes a fixed default id list.
        this.channelParams = getIntent().getStringExtra("NEWS_ID_KEY");
        listNewsModels = new ArrayList<>();
        // Field initializers such as listener run before onCreate, so the adapter receives a
        // non-null click listener; it must exist before setupViews attaches it.
        adapter = new ColumnAdapter(this, listNewsModels, null, listener);
        setupViews();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeRefreshLayout != null) swipeRefreshLayout.clearAnimation();
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    private void setupViews() {
        this.mEmptyView = findViewById(R.id.view_list_empty_layout);
        layoutManager = new CommonLinearLayoutManager(this, CommonLinearLayoutManager.VERTICAL, false);
        this.mXListView = (RecyclerView) findViewById(R.id.latest_news_listdata);
        mXListView.setLayoutManager(layoutManager);
        mXListView.setAdapter(adapter);
        mXListView.addItemDecoration(new SimpleDividerItemDecoration(this, CommonLinearLayoutManager.VERTICAL, 0.0F, 0));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Registered here and removed in finish(), so listRectTop is updated on every layout pass
        // while the activity is alive.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mXListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //表示是否正在加载
                if (!isLoading && adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    ColumnActivity.this.mXListView.getGlobalVisibleRect(mRect);
                    if (mRect.top >= listRectTop) {
                        swipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement disables refresh; onScrollStateChanged enables it again once
                // scrolling stops at the top.
                swipeRefreshLayout.setEnabled(false);
            }
        });
        playinfo = findViewById(R.id.playinfo);
        head = findViewById(R.id.head);
        column_title = findViewById(R.id.column_title);
        sub_title = findViewById(R.id.sub_title);
        follow_btn = findViewById(R.id.follow_btn);

        final FloatingTextView floatingTitle = findViewById(R.id.title);
        floatingTitle.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onTitleVisibleChanged(boolean visibleTitle) {
                // Opaque title colour while the floating title is visible, half-transparent
                // otherwise.
                if (visibleTitle) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                }
            }

            @Override
            public void onButtonVisibleChanged(boolean visibleButton) {

            }

            @Override
            public void onPaddingChanged(int padding) {

            }
        });

        toolbar = findViewById(R.id.toolbar);
        // Posted so that toolbar_layout has been measured and getHeight() returns its real size.
        // From KitKat on, the status bar height is added both to the height and as top padding, so
        // the toolbar extends behind the status bar while its content starts below it.
        toolbar.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    ColumnActivity.this.toolbar.getLayoutParams().height = ColumnActivity.this.
                            findViewById(R.id.toolbar_layout).getHeight() + AppUtils.getStatusBarHeight(context);
                    ColumnActivity.this.toolbar.setPadding(0, AppUtils.getStatusBarHeight(ColumnActivity.this.context), 0, 0);
                } else {
                    ColumnActivity.this.toolbar.getLayoutParams().height = ColumnActivity.this.
                            findViewById(R.id.toolbar_layout).getHeight();
                }
                // The final toolbar height becomes the threshold at which the floating title
                // reports visibility changes, which drive the toolbar colour switch above.
                floatingTitle.setThreshold(ColumnActivity.this.toolbar.getLayoutParams().height);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnActivity.this.finish();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ColumnActivity.this.onRefresh();
            }
        });
    }

    public void refresh() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 responses replace the list in requestNewsList, so resetting the counter is enough
        // to start over.
        pageNumber = 1;
        new ParseText().setRefreshTime(mXListView, REFRESH_TIME);
        requestNewsList(this, channelParams, pageNumber);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent. A failed load-more request sets it back.
        pageNumber++;
        requestNewsList(this, channelParams, pageNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && toNotify.get()) {
            adapter.notifyDataSetChanged();
            toNotify.set(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Unregister the layout listener before finishing. API 16+ uses
        // removeOnGlobalLayoutListener and older releases use removeGlobalOnLayoutListener. Both
        // calls are skipped when the observer is no longer alive, because calling a dead
        // ViewTreeObserver throws.
        if (swipeRefreshLayout != null && swipeRefreshLayout.getViewTreeObserver() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    swipeRefreshLayout.getViewTreeObserver().isAlive()) {
                swipeRefreshLayout.getViewTreeObserver().
                        removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            } else if (swipeRefreshLayout.getViewTreeObserver().isAlive()) {
                swipeRefreshLayout.getViewTreeObserver().
                        removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        }
        super.finish();
        // No enter animation for the revealed screen; this activity slides out to the right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    // Kept in a field so that the same instance can be removed in finish().
    private ListTopTracker mOnGlobalLayoutListener = new ListTopTracker(this);

    /**
     * 记录下拉刷新控件出现过的最大 top，用于判断列表是否在顶部。
     */
    private static class ListTopTracker implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Weak reference, so the observer registration does not keep a finished activity
         * reachable.
         */
        private WeakReference<ColumnActivity> activityRef;

        public ListTopTracker(ColumnActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (activityRef == null || activityRef.get() == null) return;
            Rect rect = new Rect();
            activityRef.get().swipeRefreshLayout.getGlobalVisibleRect(rect);
            // listRectTop only ever grows: successive layout tops of 0, 210 and 180 leave it at
            // 210.
            if (activityRef.get().listRectTop < rect.top) {
                activityRef.get().listRectTop = rect.top;
            }
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toNotify.set(true);
            int position = mXListView.getChildAdapterPosition(v);
            // The position comes from the clicked row view; a null item means the click is
            // ignored.
            NewsEntity data = adapter.getItem(position);
            if (data == null) return;
            NewsEntity newsModel = (NewsEntity) data;
            // The item is marked read under both its raw aid and the aid parsed to a long.
            NewsReadHelper.markRead(context, newsModel.getAid());
            long id = Lang.toLong(newsModel.getAid());
            NewsReadHelper.markRead(context, id);

            Intent intent = null;
            // A non-empty scheme is resolved by SchemeUtils, and if that yields null nothing
            // opens. Otherwise the parsed id opens NewsDetailActivity with the current time as
            // navigation start.
            if (!TextUtils.isEmpty(newsModel.scheme)) {
                intent = SchemeUtils.getInstance().getIntent(ColumnActivity.this, newsModel.scheme);
            } else {
                intent = NewsDetailActivity.getIntent(getApplicationContext(),
                        new NewsExtraModel.Builder().newsId(id).navigationStartTime(System.currentTimeMillis()).isHeadLine(true).build());
            }
            if (intent != null) {
                startActivity(intent);
            }

        }
    };

    // The header texts are set at once. The banner is downloaded to a timestamp-named file in the
    // cache dir and becomes playinfo's background only when the download succeeds. Download errors
    // are ignored, which leaves the default background.
    public void setHeadViewData(final NewsEntity newsModel) {
        column_title.setText(newsModel.getTitle());
        sub_title.setText(newsModel.getDescription());
        if (!TextUtils.isEmpty(newsModel.getLitpic())) {
            FileDownloadRequest request = new FileDownloadRequest(newsModel.getLitpic()
                    , FileUtils.getCacheDirPath(this) + "/" + System.currentTimeMillis()
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadBackground(response);
                }

                public void loadBackground(String filePath) {
                    if (!TextUtils.isEmpty(filePath)) {
                        // decodeFile returns null for a missing or undecodable file, and the
                        // background then stays unchanged.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            // setBackground exists from API 16; older releases need
                            // setBackgroundDrawable.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                playinfo.setBackground(new BitmapDrawable(bitmap));
                            } else {
                                playinfo.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            request.setShouldCache(true);
            this.addRequest(request);
        }
        head.setImageURI(AppUtils.parseUri(newsModel.avatar));
    }

    // page is final, so both callbacks can compare it with pageNumber, which may have changed
    // since the request was sent.
    private void requestNewsList(Context context, String params, final int page) {
        if (params == null || params.equals("null")) {
            params = "721,722";
        }
        // For example, params "15" and page 2 give BASE_URL + "/old/columns/15?page=2".
        String url = ApiConfig.ApiUrls.BASE_URL + "/old/columns/" + params + "?page=" + page;
        GsonRequest<ColumnListEntity> request = new GsonRequest<>(url
                , ColumnListEntity.class, getHeader()
                , new Response.Listener<ColumnListEntity>() {
            @Override
            public void onResponse(ColumnListEntity response) {
                handleNewsList(response);
            }

            public void handleNewsList(ColumnListEntity response) {
                mEmptyView.show(false);
                if (response != null && response.getData() != null && !response
                        .getData().isEmpty()) {
                    // Page 1 also carries column metadata: it sets columnId and followed, passes a
                    // synthetic NewsEntity to the header, and clears old items so that a refresh
                    // replaces them.
                    if (page == 1) {
                        ColumnActivity.this.columnId = response.id;
                        ColumnActivity.this.followed = response.is_follow;
                        NewsEntity newsModel = new NewsEntity();
                        newsModel.setIs_follow(response.is_follow);
                        newsModel.setTitle(response.title);
                        newsModel.setDescription(response.description);
                        newsModel.setAvatar(response.avatar);
                        newsModel.setLitpic(response.getBanner());
                        setHeadViewData(newsModel);
                        listNewsModels.clear();
                    }

                    listNewsModels.addAll(response.getData());
                    adapter.setList(listNewsModels);
                    int temp = listNewsModels.size();
                    // After a first page, 20 or more items set footer state 2 and fewer set state
                    // 3. A later page switches to state 3 only when it returns fewer than 20
                    // items, for example a page of 12.
                    if (pageNumber <= 1) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (temp >= 20) {
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(2);
                        } else {
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(3);
                        }
                    } else if (response.getData().size() < 20) {
                        adapter.setLoadMoreEnable(true);
                        adapter.setLoadMoreState(3);
                    }
                } else {
                    // Null or empty data: with nothing listed yet the empty view is shown;
                    // otherwise the footer goes to state 3 and the list is redrawn.
                    if (adapter.getCount() < 1) {
                        mEmptyView.onEmpty();
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.setLoadMoreState(3);
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                // Only load-more requests set isLoading, so only their responses clear it.
                if (page != 1) {
                    isLoading = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner stops and the footer goes to state 3. For load-more, the
                // counter rolls back only if no newer request has changed it: page 3 failing while
                // pageNumber is still 3 sets it to 2, so the next scroll to the end retries page
                // 3.
                swipeRefreshLayout.setRefreshing(false);
                mEmptyView.show(false);
                adapter.setLoadMoreEnable(true);
                adapter.setLoadMoreState(3);
                if (page != 1) {
                    isLoading = false;
                    if (pageNumber == page) pageNumber = page - 1;
                }
            }
        });
        addRequest(request);
    }
}

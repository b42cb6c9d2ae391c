/*
 * Shows a paged list of recommended subscription accounts, with a search bar that hides and
 * reappears as the list is dragged. onCreate wires the views, registers on the EventBus and sends
 * the first request. request then either replaces (type 0) or appends (type 1) rows in mList,
 * which the adapter shares, and stores the response's next URL for the following page. The swipe
 * layout and the empty view's retry button both lead to onRefresh, while the list footer calls
 * onLoadMore. RefreshEvent posts keep each row's follow flag in step, and onDestroy undoes the
 * EventBus registration made in onCreate.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.module.news.R;
import com.ralvador.news.event.RefreshEvent;
import com.ralvador.news.adapter.SubscriptionListAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.SearchView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The router library opens this activity for the route path given here.
 */
@Router(value = {"feed/accounts"})
public class SubscriptionListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    private XListView mLv;
    // Backing list handed to the adapter; request clears or appends to it and onEvent changes its
    // entries in place, so each change is followed by setList or notifyDataSetChanged.
    private List<NewsSubscriptionListModel> mList;
    // First page of recommendations; every refresh starts again from here, while later pages come
    // from next.
    private String mUrl = ApiConfig.ApiUrls.BASE_URL + "/account/recommend";
    private DeprecatedTitleView mTitleView;
    private SubscriptionListAdapter adapter;
    private EmptyView mEmptyView;
    // URL of the next page as returned by the last response with rows; an empty value makes
    // onLoadMore stop without sending a request.
    private String next;
    private SwipeRefreshLayout mRefresh;
    private SearchView mSearchView;
    // Minimum finger travel in pixels before a vertical drag toggles the search bar, read from the
    // system in onCreate.
    private int mTouchSlop;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubscriptionListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        // init must run first because it looks up mTitleView, mRefresh, mLv and mSearchView, which
        // the following lines use.
        init();
        mTitleView.setTitle(getString(R.string.subscription));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(mTitleViewListener);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscriptionListActivity.this.onRefresh();
            }
        });
        // The adapter gets the same mList instance, so later clear and addAll calls act on the
        // adapter's data.
        adapter = new SubscriptionListAdapter(this, mList, 1);
        mLv.setXListViewListener(this);
        // Pull-to-refresh on the list itself is off; refreshing goes through the surrounding
        // SwipeRefreshLayout instead.
        mLv.setPullRefreshEnable(false);
        mLv.setXListViewListener(this);
        mLv.setPullLoadEnable(2);
        mLv.setFooterReady(true);
        mLv.setAdapter(adapter);
        mLv.setXListViewListener(this);
        mLv.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
        // Loads the first page as a replacing request (type 0).
        request(mUrl, 0);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mSearchView.showSearchBar(true, mLv);
        mLv.setOnTouchListener(mOnTouchListener);
        mSearchView.setOnClickSearchListener(new SearchView.OnClickSearchListener() {

            @Override
            public void onClickSearchListener() {
                SubscriptionSearchActivity.start(context);
            }
        });
        // Waits for the search bar to be laid out so its height can be used as the refresh
        // spinner's offset; see SearchBarLayoutListener.
        mSearchView.getViewTreeObserver().addOnGlobalLayoutListener(new SearchBarLayoutListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchView != null)
            mSearchView.cancelAnim();
        // Matches the register call in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        mTitleView = findViewById(R.id.titlebar_layout);
        mSearchView = findViewById(R.id.view_search);
        mLv = findViewById(R.id.list_view);
        mRefresh = findViewById(R.id.refresh);
        mList = new ArrayList<>();
        mSearchView.setOnClickSearchListener(new SearchView.OnClickSearchListener() {

            @Override
            public void onClickSearchListener() {
                SubscriptionSearchActivity.start(context);
            }
        });

    }

    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.SimpleTitleViewListener() {
        @Override
        public void onLeftClicked() {
            super.onLeftClicked();
            SubscriptionListActivity.this.finish();
        }
    };

    // Queues one GsonRequest for url. Type 0 replaces mList and type 1 appends to it. A load-more
    // call with an empty url, which happens once a page came back without a next link, ends the
    // footer in state 4 without any network traffic.
    private void request(String url, final int type) {
        if (TextUtils.isEmpty(url) && (type == 1)) {
            mLv.stopLoadMore();
            mLv.setPullLoadEnable(4);
            return;
        }
        addRequest(new GsonRequest<NewsSubscriptionModel>(url, NewsSubscriptionModel.class, getHeader(), new com.android.volley2.Response.Listener<NewsSubscriptionModel>() {

            @Override
            public void onResponse(NewsSubscriptionModel response) {
                // The swipe spinner is stopped for every response, whether the call was a refresh
                // or a load-more.
                mRefresh.setRefreshing(false);
                if ((response != null) && (response.data != null) && (response.data.list != null) && (response.data.list.size() > 0)) {
                    mEmptyView.show(false);
                    if (type == 0)
                        mList.clear();
                    mList.addAll(response.data.list);
                    adapter.setList(mList);
                    next = response.data.next;
                    // A page with rows sets the footer to 4 when next is empty and to 1 otherwise;
                    // a response with no rows keeps mList as it was and sets state 3.
                    if (TextUtils.isEmpty(next))
                        mLv.setPullLoadEnable(4);
                    else
                        mLv.setPullLoadEnable(1);
                } else {
                    mLv.stopLoadMore();
                    mLv.setPullLoadEnable(3);
                }
            }
        }, new com.android.volley2.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mRefresh.setRefreshing(false);
                mLv.stopLoadMore();
                // Network failures show the empty view's retry state and route its refresh button
                // to onClick. Other failures hide the empty view and toast the server's message,
                // falling back to the request_fail text when the error carries none.
                if (NetworkUtils.isNetworkError(error)) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mEmptyView.findViewById(R.id.refresh).setOnClickListener(SubscriptionListActivity.this);
                } else {
                    mEmptyView.show(false);
                    ErrorEntity entity = AppUtils.getErrorEntity(error);
                    String msg = (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail);
                    ToastUtils.showToast(getApplicationContext(), msg);
                }
            }

        }));
    }

    // Called by EventBus when a RefreshEvent is posted. It finds the first row whose user id
    // equals the event account's and, only when success is set, marks it followed for type 1 or
    // unfollowed for type 2; type 0 leaves the row alone. Rows with a null user id are skipped,
    // and the adapter is notified even when nothing matched.
    public void onEvent(RefreshEvent event) {
        if ((event == null) || (event.account == null))
            return;
        for (int i = 0; i < mList.size(); i++) {
            if ((mList.get(i).getUser_id() == null) || (!mList.get(i).getUser_id().equals(event.account.getUser_id())))
                continue;
            if (event.type == 0)
                break;
            if (event.type == 1) {
                if (event.success)
                    mList.get(i).setHas_follow(true);
                break;
            }
            if (event.type == 2) {
                if (event.success)
                    mList.get(i).setHas_follow(false);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Clearing next first means a load-more fired before the new first page arrives finds an
        // empty URL and stops, instead of fetching a page from the old chain.
        next = "";
        request(mUrl, 0);
    }

    @Override
    public void onLoadMore() {
        // Uses the next URL saved by the last response; an empty value ends loading inside
        // request.
        request(next, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the adapter position down by one so it indexes mList; for example tapping
        // position 1 reads mList entry 0.
        position = position - 1;
        // Only rows with item type 0 open the account page, passing the user id under the "id"
        // extra through the scheme helper; other item types ignore the tap.
        switch (mList.get(position).getItemType()) {
            case 0:
                Intent intent = new Intent(this, SubscriptionInfoActivity.class);
                intent.putExtra("id", mList.get(position).getUser_id());
                SchemeUtils.startWithScheme(this, intent, getScheme());
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the empty view's refresh button reaches here, wired in the network-error branch of
        // request; it hides the retry state and reloads the first page.
        if (v.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
    }

    @Override
    public String getScheme() {
        // Supplies this screen's scheme path to the base class; onItemClick passes the result to
        // SchemeUtils.startWithScheme.
        return super.getScheme("dqh/accoutlist", null);
    }

    // Y of the ACTION_DOWN that started the current drag, compared against each later move.
    private float mFirstY;
    private float mCurrentY;

    // Shows the search bar when the finger has moved down more than mTouchSlop since ACTION_DOWN
    // and hides it when it moved up by more; with a slop of 16 px, moving from y 100 to 120 shows
    // it and from 100 to 80 hides it. Returning false leaves the event to the list, so scrolling
    // and item clicks still work.
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mFirstY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrentY = event.getY();
                    if (mCurrentY - mFirstY > mTouchSlop) {
                        mSearchView.showSearchBar(true, mLv);
                    } else if (mFirstY - mCurrentY > mTouchSlop) {
                        mSearchView.showSearchBar(false, mLv);
                    }
                    break;
            }
            return false;
        }

    };

    // Holds the activity only weakly so a pending layout callback does not keep a finished
    // activity alive.
    private static class SearchBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<SubscriptionListActivity> activityRef;

        public SearchBarLayoutListener(SubscriptionListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (activityRef == null || activityRef.get() == null)
                return;
            int height = activityRef.get().mSearchView.getHeight();
            // A zero height means the bar is not measured yet, so the listener stays registered
            // for the next layout pass. Once measured, a 120 px bar puts the spinner's start at
            // 120 and its end at 320, and the listener removes itself so this runs once.
            if (height > 0) {
                activityRef.get().mRefresh.setProgressViewOffset(true, height, height + 200);
                activityRef.get().mSearchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}

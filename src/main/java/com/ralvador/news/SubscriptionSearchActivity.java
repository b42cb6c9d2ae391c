/*
 * Lets the user type a keyword and browse matching subscription accounts page by page. The search
 * key, the search button, the swipe refresh and the empty view's retry all end in requestSearch.
 * With isNewSearch true it builds the first-page URL from the trimmed keyword and replaces mList;
 * with false it fetches mNextUrl and appends. The adapter shares mList, and RefreshEvent posts
 * from the bus update a row's follow flag in place. The EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.module.news.R;
import com.ralvador.news.event.RefreshEvent;
import com.ralvador.news.adapter.SubscriptionListAdapter;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    private XListView mListView;
    private SubscriptionListAdapter mAdapter;
    /**
     * Shared with mAdapter; requestSearch clears or appends to it and onEvent edits rows in place.
     */
    private List<NewsSubscriptionListModel> mList;
    private EditText search;
    /**
     * Last trimmed text that passed the empty check; new-search URLs are built from it.
     */
    private String mKeyword;
    /**
     * Next page URL from the last response with rows; load-more requests read it, and an empty
     * value ends paging.
     */
    private String mNextUrl;
    private View clear;
    private EmptyView emptyView;
    private RelativeLayout title;
    public static final String TAG = "SubscriptionSearchActivity";
    private Context mContext;
    private SwipeRefreshLayout mRefresh;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubscriptionSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_search);
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard for the search field whenever the screen is finished, including
        // through the back button in onClick.
        AppUtils.hideSoftInput(this, getEdit(R.id.search_edit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void init() {
        mContext = this;
        title = findViewById(R.id.title);
        // From KitKat on, the title bar is padded down by the status bar height so its content
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            title.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        }
        mList = new ArrayList<NewsSubscriptionListModel>();
        mAdapter = new SubscriptionListAdapter(this, mList, 1);
        emptyView = findViewById(R.id.view_list_empty_layout);
        // The empty view starts hidden; it is shown again only by requestSearch, either for a new
        // search or through the error handler.
        emptyView.show(false);
        findViewById(R.id.back).setOnClickListener(this);
        // 获得焦点弹出输入框
        search = (EditText) findViewById(R.id.search_edit);
        search.setHint(getResources().getString(R.string.feed_search_hint));
        search.requestFocus();
        search.setOnEditorActionListener(new SearchActionListener());
        search.addTextChangedListener(new SearchTextWatcher());
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscriptionSearchActivity.this.onRefresh();
            }
        });
        mListView = findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(2);
        mListView.setFooterReady(true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SubscriptionInfoActivity.class);
        // Subtracts one from the position to index mList, so tapping position 1 opens entry 0;
        // unlike the recommendation list, every row type opens the account page here.
        intent.putExtra("id", mList.get(position - 1).getUser_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.clear) {
            // Emptying the field triggers SearchTextWatcher, which calls cancelRequest and hides
            // this clear button.
            search.setText("");
            search.requestFocus();
        } else if (v.getId() == R.id.search_btn) {
            requestSearch(true);
        }
    }

    class SearchActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action starts a new search; returning false lets the editor run
            // its default handling too.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestSearch(true);
            }
            return false;
        }

    }

    /**
     * Checks the field, then queues one GsonRequest. The emptiness check also runs for load-more,
     * so paging stops with just a prompt if the field has been cleared in the meantime.
     */
    private void requestSearch(final boolean isNewSearch) {

        // 查询网络,更新列表数据
        String url;

        // This tests the trimmed text. Input of only spaces shows the prompt and sends nothing.
        if (TextUtils.isEmpty(search.getText().toString().trim())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.please_input_search_keyword));
            mRefresh.setRefreshing(false);
            mListView.stopLoadMore();
            return;
        }

        // The trimmed text replaces mKeyword on every call, though only a new search uses it.
        mKeyword = search.getText().toString().trim();
        AppUtils.hideSoftInput(mContext, search);

        // A new search clears the empty view's network-error state, shows the view, and encodes
        // the keyword for the query string; URLEncoder turns "foo bar" into "foo+bar" and
        // non-ASCII characters into UTF-8 percent escapes.
        if (isNewSearch) {
            url = "";
            emptyView.showNetworkNotGoodStatus(false);
            emptyView.show(true);
            try {
                String keyword = mKeyword;
                url = ApiConfig.ApiUrls.BASE_URL + "/account/search?keyword=" + URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            url = mNextUrl;
        }
        // Only a load-more can stop here: when mNextUrl is empty the footer goes to state 4 and no
        // request is sent.
        if (TextUtils.isEmpty(url) && (!isNewSearch)) {
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(4);
            return;
        }
        addRequest(new GsonRequest<NewsSubscriptionModel>(url, NewsSubscriptionModel.class, getHeader(), new com.android.volley2.Response.Listener<NewsSubscriptionModel>() {

            @Override
            public void onResponse(NewsSubscriptionModel response) {

                mRefresh.setRefreshing(false);
                // The empty view is hidden for every response, then shown with the no-data message
                // only when a new search returns no rows.
                emptyView.show(false);
                if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    if (isNewSearch) {
                        mList.clear();
                    }

                    mList.addAll(response.data.list);
                    mAdapter.setList(mList);
                    mNextUrl = response.data.next;
                    // The footer is set to state 1 after any page with rows, whether or not next
                    // is empty; an empty next is then caught by the check before the following
                    // request is sent.
                    mListView.setPullLoadEnable(1);
                } else {
                    if (isNewSearch) {
                        emptyView.showNothingData(getResources().getString(R.string.platform_search_no_data), R.drawable.mall_search_no_data_icon);
                    }
                    mListView.stopLoadMore();
                    mListView.setPullLoadEnable(3);
                }
            }
        }, new com.android.volley2.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mRefresh.setRefreshing(false);
                mListView.stopLoadMore();
                // On failure the footer returns to state 2, its value from init, and
                // handleRequestError gets an EmptyViewErrorManager whose retry restarts the search
                // from the first page with the field's current text.
                mListView.setPullLoadEnable(2);
                AppUtils.handleRequestError(getApplicationContext(), error, new EmptyViewErrorManager(emptyView) {
                    @Override
                    public void onRefresh() {
                        SubscriptionSearchActivity.this.requestSearch(true);
                    }
                });
            }

        }));
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text, even spaces only, shows the clear button; an emptied field calls
            // cancelRequest and hides the button.
            if (s.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                cancelRequest();
                clear.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Uses the same matching rule as the recommendation list: the first row with the event
     * account's user id gets its follow flag set true for a successful type 1 or false for a
     * successful type 2, and the adapter is notified in every case.
     */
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
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Swipe refresh reruns the search from the first page with whatever the field holds now.
        requestSearch(true);
    }

    @Override
    public void onLoadMore() {
        // Appends the next page using mNextUrl.
        requestSearch(false);
    }
}

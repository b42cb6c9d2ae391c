/*
 * Shows the logged-in user's message notifications in an XListView with swipe-to-refresh and paged
 * loading. onCreate closes the screen when no user is stored; otherwise initListView configures
 * the list, adapter and refresh listeners. onRefresh resets mPage to 1 and requests the first
 * page, while onLoadMore increments mPage and requests nextUrl. handleNotifyList installs a new
 * adapter for page 1 and appends to notifyList for later pages. Tapping a row opens web URLs in
 * WebActivity and other URLs through ActivityJumper; a rightward fling closes the screen.
 */
package com.galvodor.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.ParseText;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.model.gson.MsgnotifyListGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.galvodor.news.adapter.UserinfoNotifyAdapter;
import com.galvodor.news.router.ActivityJumper;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"message"})
public class UserInfoMsgNotifyActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnTouchListener, XListView.OnXListViewListener {

    private XListView mXListView;
    private static final String REFRESH_TIME = "my_msgnotify_refresh_time";
    private UserinfoNotifyAdapter mAdapter;
    private GestureDetector mGestureDetector;
    private static final int FLING_MIN_VELOCITY = 100;
    private EmptyView mEmptyView;
    // List shown by the adapter once the first page arrives, replaced by the response list on each
    // page-1 response. data is only the empty list the first adapter is built on.
    private List<MsgnotifyGsonModel> notifyList;
    // Next-page URL from the last response that carried one; it is left unchanged when a response
    // has none.
    private String nextUrl;
    // 1 means the next response replaces the rows; any larger value means it appends.
    private int mPage = 1;
    private ArrayList<MsgnotifyGsonModel> data = new ArrayList<>();
    private SwipeRefreshLayout mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored user the screen closes before the layout is set, which is why onDestroy
        // checks mXListView for null.
        if (null == LoginStateHelper.getUser(context)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_msg_notify);
        notifyList = new ArrayList<>();
        initListView();

    }

    private void initListView() {
        mXListView = findViewById(R.id.listView);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mXListView.setEmptyView(mEmptyView);
        mAdapter = new UserinfoNotifyAdapter(this, data);
        mGestureDetector = new GestureDetector(this, this);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnTouchListener(this);
        mXListView.setOnItemClickListener(onItemClickListener);
        mXListView.refresh(this);
        mXListView.setPullRefreshEnable(false);
        mRefresh = findViewById(R.id.swipe_refresh_layout);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first item is at the top, so the
                // gesture does not take over normal upward scrolling.
                mRefresh.setEnabled(firstVisibleItem == 0);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UserInfoMsgNotifyActivity.this.onRefresh();
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 is ignored, and other positions are shifted down by one to index the
            // adapter; tapping position 3 reads item 2.
            if (i == 0) {
                return;
            }
            MsgnotifyGsonModel item = mAdapter.getItem(i - 1);
            if (TextUtils.isEmpty(item.url)) {
                return;
            }

            Intent intent = null;
            // Any URL starting with "http", including https, opens in WebActivity. Other URLs are
            // resolved by ActivityJumper, and a null intent starts nothing.
            if (item.url.startsWith("http")) {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", item.url);
            } else
                intent = ActivityJumper.getIntentForUrl(context, item.url);
            if (intent != null)
                startActivity(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setTitle(getString(R.string.message_my));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {

            @Override
            public void onLeftClicked() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mXListView is null when onCreate finished early for a missing user.
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public void onRefresh() {
        mXListView.setPullLoadEnable(2);
        mPage = 1;
        new ParseText().setRefreshTime(mXListView, REFRESH_TIME);

        resqustNotifyNew(ApiConfig.ApiUrls.baseUrl + "/users/messages");
    }

    @Override
    public void onLoadMore() {
        // mPage is raised before the request so handleNotifyList appends instead of replacing;
        // beyond this it is only compared with 1.
        mPage++;
        resqustNotifyNew(nextUrl);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try {
            if (null == e2 || null == e1) {
                return false;
            }
            // Closes on a rightward fling: more than 100 px to the right, horizontal velocity
            // above 100 px/s and vertical drift under 80 px. For example, 150 px right, 20 px down
            // at 300 px/s closes the screen. false is returned in every case, so the list still
            // handles the touch.
            if ((e2.getX() - e1.getX()) > FLING_MIN_VELOCITY
                    && velocityX > FLING_MIN_VELOCITY
                    && Math.abs(e2.getY() - e1.getY()) < 80) {
                finish();
            }
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 请求消息中心接口
    private void resqustNotifyNew(String api) {
        GsonRequest request = new GsonRequest(api,
                MsgnotifyListGsonModel.class,
                getHeader(),
                new Response.Listener<MsgnotifyListGsonModel>() {
                    @Override
                    public void onResponse(MsgnotifyListGsonModel response) {
                        handleNotifyList(response);
                    }

                    public void handleNotifyList(MsgnotifyListGsonModel response) {
                        if (response != null) {
                            if (response.getData() != null
                                    && response.getData().size() > 0) {
                                // Page 1 builds a new adapter on the response list and sets it on
                                // the list, replacing the old rows and adapter, then stops the
                                // refresh indicators.
                                if (mPage == 1) {
                                    notifyList.clear();
                                    notifyList = response.getData();
                                    mAdapter = new UserinfoNotifyAdapter(
                                            context, notifyList);
                                    mXListView.setAdapter(mAdapter);
                                    mXListView.stopRefresh();
                                    mRefresh.setRefreshing(false);
                                } else {
                                    notifyList.addAll(response.getData());
                                    mXListView.stopLoadMore();
                                }
                                // A next URL is stored and re-enables loading; without one,
                                // loading is switched back to mode 2.
                                if (!TextUtils.isEmpty(response.getNext())) {
                                    nextUrl = response.getNext();
                                    mXListView.setPullLoadEnable(1);
                                } else {
                                    mXListView.setPullLoadEnable(2);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page-1 response clears the shown rows; an empty later
                                // page leaves them unchanged.
                                if (mPage == 1) {
                                    notifyList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                mXListView.stopRefresh();
                                mXListView.setPullLoadEnable(2);
                                mRefresh.setRefreshing(false);
                            }
                            // The empty view gets the message text only when the adapter ends up
                            // with no rows; a null response changes nothing at all.
                            if (mAdapter.getCount() < 1) {
                                mEmptyView
                                        .onEmpty(getString(R.string.user_notify_message_empty));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error both list indicators and the swipe spinner stop, and the default empty
                // view is shown whether or not rows remain.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                mEmptyView.onEmpty();
                mRefresh.setRefreshing(false);
            }
        });
        addRequest(request);
    }
}

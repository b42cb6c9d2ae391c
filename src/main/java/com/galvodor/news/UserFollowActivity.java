/*
 * Shows a paged list of users tied to the logged-in account and lets the user follow or unfollow
 * each row. The intent's TYPE extra picks the mode: 0 shows the accounts being followed, and any
 * other value shows followers. onCreate wires a RecyclerView adapter and a SwipeRefreshLayout,
 * then starts a page-0 load through onXListViewListener. Scrolling to the last row calls
 * onLoadMore, which fetches the URL in followListModel.next as a follow-up page. request's
 * listener fills the shared data list. requestFollow toggles one row's relation, updates the
 * stored following total and sets followChanged, so onDestroy asks AppService to refresh user
 * info.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.FollowListModel;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger;
import com.galvodor.news.adapter.PersonalFollowAdapter;
import com.galvodor.news.util.UserNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowActivity extends BaseActivity {

    private static final String tag = "UserFollowedActivity";
    private DeprecatedTitleView mTitleView;
    private PersonalFollowAdapter adapter;
    /**
     * Number of leading rows highlighted as unread in follower mode. It comes from the UNREAD
     * extra and is reset to zero on every page-0 response after the first.
     */
    private int unreadCount;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked child view's adapter position picks the row model; when getItem gives
            // null, no profile is opened.
            int position = mListView.getChildAdapterPosition(v);
            RelationshipModel model = adapter.getItem(position);
            if (model != null) {
                UserNavigator.openUserHome(UserFollowActivity.this, model.username, String.valueOf(model.id), model.avatar, mScheme);
            }
        }
    };
    /**
     * Backing list shared with the adapter. It is changed only in handleFollowList, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<RelationshipModel> data = new ArrayList<>();
    private EmptyView mEmptyView;
    private RecyclerView mListView;
    private CommonLinearLayoutManager layoutManager;
    /**
     * Latest list response, replaced on every success even when it is null. Its next URL is what
     * onLoadMore follows, so a null or next-less response stops further paging.
     */
    private FollowListModel followListModel;

    /**
     * Builds the launch intent: type 0 opens the following list and any other value the follower
     * list; unreadCount sets how many top rows are marked unread.
     */
    public static Intent getIntent(Context context, int type, int unreadCount) {
        Intent intent = new Intent(context, UserFollowActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("UNREAD", unreadCount);
        return intent;
    }

    private int mType;
    /**
     * Stays false until the first page-0 response arrives, so the initial load keeps unreadCount
     * and only later refreshes clear it.
     */
    private boolean inited = false;
    private ProgressDialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_followed);
        mListView = findViewById(R.id.latest_news_listdata);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mTitleView =  findViewById(R.id.titlebar_layout);
        mType = getIntent().getIntExtra("TYPE", 0);
        unreadCount = getIntent().getIntExtra("UNREAD", 0);

        adapter = new PersonalFollowAdapter(this, data, onClickListener) {
            @Override
            public void onFollow(int position) {
                requestFollow(adapter.getItem(position));
            }

            @Override
            public boolean isUnreadItem(int position) {
                // Only follower mode marks rows. With unreadCount 3, positions 0, 1 and 2 pass 3
                // >= position + 1 and are unread, while position 3 fails and is not.
                return !isFollowType() && unreadCount != 0 && unreadCount >= position + 1;
            }
        };

        layoutManager = new CommonLinearLayoutManager(this, CommonLinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        mListView.addItemDecoration(new SimpleDividerItemDecoration(this,
                CommonLinearLayoutManager.VERTICAL, 0.5f, getResources().getColor(R.color.lib_color_divider)));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Issues a page-0 request and keeps the spinner visible until the response or
                // error clears it.
                onXListViewListener.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when no load is in flight, the last visible row is the adapter's
                // last row and scrolling has stopped. isLoading is set first so repeated idle
                // events do not queue duplicate requests; a non-zero-page response or error clears
                // it.
                if (!isLoading && adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onXListViewListener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
               // Pull-to-refresh is allowed only while the first row is fully visible, so the
               // gesture does not compete with scrolling the list back up.
               swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        // Initial load of the first page as soon as the screen is built.
        onXListViewListener.onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Set after any successful follow toggle, so user info is refreshed once when the screen
        // closes rather than after each tap.
        if (followChanged) {
            Intent intent = new Intent(getApplicationContext(), AppService.class);
            intent.setAction("com.ralvador.news.service.action.UPDATE_USERINFO");
            startService(intent);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setTitle(getString(isFollowType() ? R.string.my_followed : R.string.my_follower));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
    }

    private boolean isFollowType() {
        return mType == 0;
    }

    /**
     * page 0 means a refresh that replaces the rows; any other value appends. page also decides
     * whether the swipe spinner or the isLoading flag is released.
     */
    private void request(final String url, final int page) {
        GsonRequest request = new GsonRequest(url, FollowListModel.class,
                getHeader(), new Response.Listener<FollowListModel>() {

            @Override
            public void onResponse(FollowListModel response) {
                handleFollowList(response);
            }

            public void handleFollowList(FollowListModel response) {
                // The first page-0 response only marks the screen as initialised. Any later page-0
                // response, such as a manual refresh, zeroes unreadCount so the unread highlights
                // disappear.
                if (page == 0) {
                    if (inited) {
                        unreadCount = 0;
                    } else {
                        inited = true;
                    }
                }
                followListModel = response;
                // A page-0 response clears the rows, even one with no data. A missing response
                // keeps the previous rows.
                if (page == 0 && response != null) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    data.addAll(response.data);
                    adapter.notifyDataSetChanged();
                }

                // Page 0 ends the swipe spinner; other pages release isLoading so the next scroll
                // to the bottom can trigger another load.
                if (page == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    isLoading = false;
                }
                if (adapter.getItemCount() <= 0)
                    mEmptyView.onEmpty(isFollowType() ? "暂未关注" : "暂未粉丝");
                else {
                    mEmptyView.show(false);
                }
                // This check also runs for page-0 responses, so a list that fits on one page gets
                // the same end state as the last page of a longer one.
                if (response == null || TextUtils.isEmpty(response.next))
                    adapter.setLoadMoreState(3);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error keeps any rows already shown; the empty view appears only when nothing
                // has been loaded.
                if (adapter.getItemCount() <= 0)
                    mEmptyView.onEmpty(isFollowType() ? "您暂未关注" : "暂未粉丝");
                if (page == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });
        addRequest(request);
    }

    private XListView.OnXListViewListener onXListViewListener = new XListView.OnXListViewListener() {

        @Override
        public void onRefresh() {
            // The refresh URL is built from baseUrl and the mode, while later pages use the
            // server-provided next value as a complete URL.
            String url = ApiConfig.ApiUrls.baseUrl + "/user/" + (isFollowType() ? "following" : "followers");
            request(url, 0);
        }

        @Override
        public void onLoadMore() {
            // No request is made without a next URL. Every follow-up page is sent with page value
            // 1, which only means "append".
            if (followListModel != null && !TextUtils.isEmpty(followListModel.next))
                request(followListModel.next, 1);
        }
    };

    private boolean followChanged = false;
    private boolean isLoading = false;

    /**
     * The endpoint comes from the row's current relation: a followed row calls unfollow, otherwise
     * follow, with the row id appended. The progress dialog is shown after queueing, and either
     * listener cancels it.
     */
    private void requestFollow(final RelationshipModel model) {
        StringRequest request = new StringRequest(0,
                ApiConfig.ApiUrls.baseUrl + "/user/" + (AppUtils.isFollowing(model.relation) ? "unfollow" : "follow")
                        + "/" + model.id,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        handleFollowResponse(response);
                    }

                    public void handleFollowResponse(String response) {
                        Logger.debug(tag, "requestFollow:" + response);
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        // An empty body closes the dialog without a toast or any state change.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject jb = new JSONObject(response);
                            if (jb.has("relation")) {
                                // model.relation still holds the value from before the request
                                // here, so the check gets 1 when the row was followed before the
                                // tap.
                                if (AppUtils.needCheckFollow(getApplicationContext(), AppUtils.isFollowing(model.relation) ? 1 : 0)) {
                                    AppService.startCheckUserFollow(getApplicationContext());
                                }
                                String relation = jb.getString("relation");
                                UserEntity userEntity = AppUtils.getLoginUser(context);
                                // The stored following total is read from the login user, or 0 if
                                // there is none. It moves by one in the direction of the new
                                // relation: 5 becomes 6 after a follow and 4 after an unfollow.
                                // This runs before the empty-relation check below.
                                int followingTotal = userEntity != null ? userEntity.following_total : 0;
                                if (AppUtils.isFollowing(relation)) {
                                    followingTotal++;
                                } else {
                                    followingTotal--;
                                }
                                LoginStateHelper.updateFollowingTotal(context, followingTotal);
                                // Only a non-empty relation updates the row and sets
                                // followChanged. A missing relation key, an empty relation or a
                                // JSON parse error falls through to the failure toast.
                                if (!TextUtils.isEmpty(relation)) {
                                    model.setRelation(relation);
                                    adapter.notifyDataSetChanged();
                                    followChanged = true;
                                    return;
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        ToastUtils.show(getApplicationContext(), getString(R.string.threadl_failed));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.cancel();
                }
                String message = getString(R.string.threadl_failed);
                // The error body is parsed as an ErrorEntity; a non-empty message replaces the
                // default text, and any parse failure keeps the default.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String str = new String(error.networkResponse.data);
                        ErrorEntity errorEntity = JSON.parseObject(str, ErrorEntity.class);
                        if (null != errorEntity && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            message = errorEntity.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.show(getApplicationContext(), message);
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
        // A single dialog is created on first use and reused for later taps.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.show();
    }
}

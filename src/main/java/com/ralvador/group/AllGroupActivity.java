/*
 * Shows groups in two panes: a narrow column of category tabs fetched from the leagues endpoint,
 * and a wider paged list of the groups in the selected category. On creation it registers with
 * EventBus, builds the views and requests the tabs. A successful tab response selects the current
 * tab index, which starts a refresh request for that tab's URL. Scrolling to the end while idle
 * follows the server-supplied next URL and appends another page, and a refresh counter drops page
 * responses that belong to an earlier refresh. Follow, invite and refresh events from the bus
 * update the shown models or reload the current tab.
 */
package com.ralvador.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.event.FollowChangeEvent;
import com.ralvador.news.event.InviteCallbackEvent;
import com.ralvador.news.event.RefreshEvent;
import com.ralvador.news.adapter.CoterieCategoryAdapter;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.CoterieAllModel;
import com.ralvador.news.model.CoterieTabsModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.model.gson.CoterieTabModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.XListView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.github.mzule.activityrouter.annotation.Router;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部圈子
 */
@Router("main/group/grouplist")
public class AllGroupActivity extends BaseActivity implements XListView.OnXListViewListener {
    /**
     * Intent extra key carrying the tab index to open first; onCreate reads it once.
     */
    public static final String JUMP_ID_NAME = "jump_position";

    private LayoutInflater mLayoutInflater;

    private MyRecyclerView mRecyclerView;

    private EmptyView mEmptyView;

    private EmptyView mContentEmptyView;

    private CoterieCategoryAdapter mAdapter;

    private List<CoterieModel> mList;

    private Context mContext;

    /**
     * Index into mTabList of the selected tab. It starts at 0 unless the extra is present, and it
     * is used once the tabs arrive, so it must fall inside the tab list the server returns.
     */
    private int mTabIndex;

    private CommonLinearLayoutManager mLayoutManager;

    /**
     * Next-page URL from the last content response. When it is empty or null there is no further
     * page, and the scroll listener stops loading more.
     */
    private String mNextUrl;

    /**
     * Model last opened in the invitation screen, kept so that an InviteCallbackEvent carrying the
     * same id can mark it as followed.
     */
    private CoterieModel mInviteModel;

    private List<CoterieTabModel> mTabList = new ArrayList<CoterieTabModel>();

    /**
     * Set when a load-more starts and cleared on every response, every error and every refresh, so
     * one scroll burst issues only one page request.
     */
    private boolean isLoading = false;

    /**
     * Incremented on each refresh. Page requests capture it, and their callbacks return early if a
     * newer refresh has begun, so a page from an old tab is not appended to the new tab's list.
     */
    private int mRefreshSeq = 0;

    public static Intent start(Context context) {
        return new Intent(context, AllGroupActivity.class);
    }

    public static Intent start(Context context, int position) {
        Intent intent = new Intent(context, AllGroupActivity.class);
        intent.putExtra(JUMP_ID_NAME, position);
        return intent;
    }

    /**
     * Applies only when the event id matches the invited model and the event reports success. The
     * model becomes followed and supported, and its support total rises by one, e.g. 7 becomes 8.
     */
    private void onInviteCallback(int pkId, boolean isFollow) {
        if (mInviteModel != null && mInviteModel.id == pkId && isFollow) {
            mInviteModel.setFollowing(true);
            mInviteModel.setSupported(true);
            mInviteModel.setSupport_total(mInviteModel.support_total + 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group);
        mContext = this;
        // Without the extra, mTabIndex keeps its field default of 0.
        if (getIntent().hasExtra(JUMP_ID_NAME)) mTabIndex = getIntent().getIntExtra(JUMP_ID_NAME, 0);
        // Registered before any request goes out, so events can arrive as soon as data does;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        requestTabs();
    }

    private AdapterView.OnItemClickListener mTabOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking the tab that is already selected does nothing, so the current tab is not
            // reloaded twice.
            if (mTabIndex != position) {
                onTabSelected(position);
            }
        }
    };

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the clicked item view inside the RecyclerView, so the
            // adapter must attach this listener to item root views.
            int pos = mRecyclerView.getChildAdapterPosition(v);
            final CoterieModel model = mAdapter.getItem(pos);

            // A status of "invite" in any letter case starts the invitation flow. Logged-out users
            // are sent to login first, and the model is remembered only when the invite screen
            // actually opens.
            if (!TextUtils.isEmpty(model.status)
                    && model.status.toLowerCase().equals("invite")) {
                if (LoginStateHelper.getUser(AllGroupActivity.this) == null) {
                    Intent intent = new Intent(AllGroupActivity.this, LoginActivity.class);
                    SchemeUtils.startActivity(AllGroupActivity.this, intent, getScheme());
                } else {
                    Intent intent = new Intent(mContext, GroupInviteActivity.class);
                    intent.putExtra("extra_entity", (java.io.Serializable) model); // GroupInviteActivity reads it with getSerializableExtra
                    SchemeUtils.startActivity(AllGroupActivity.this, intent, getScheme());
                    mInviteModel = model;
                }
            } else {
                // For other statuses the type decides: "chat" opens the chat screen, "pk" opens a
                // pk detail, and anything else, including a null type, opens the group detail and
                // records a click entry.
                if ("chat".equalsIgnoreCase(model.type)) {
                    Intent intent = CoterieChatActivity.getIntent(AllGroupActivity.this, model.title, model.id, model.following);
                    SchemeUtils.startActivity(AllGroupActivity.this, intent, getScheme());
                } else if ("pk".equalsIgnoreCase(model.type)) {
                    ShareUtils.openPkDetail(AllGroupActivity.this, "" + model.getId(), getScheme());
                } else {
                    ShareUtils.openGroupDetail(mContext, "" + model.getId(), null, getScheme(), null);
                    PageEntryPoseModel.fromClick();
                }
            }
        }
    };

    private BaseAdapter tabAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mTabList == null ? 0 : mTabList.size();
        }

        @Override
        public CoterieTabModel getItem(int position) {
            return mTabList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row is
            // rebuilt with the current selection state.
            convertView = mLayoutInflater.inflate(R.layout.group_tabs_item, null);
            TextView tvTabName = convertView.findViewById(R.id.text_tabs_item);
            View tabLine = convertView.findViewById(R.id.tab_line);
            CoterieTabModel model = getItem(position);

            // The selected row is drawn not activated with its underline shown; every other row is
            // activated with its underline hidden.
            if (position == mTabIndex) {
                tvTabName.setActivated(false);
                tabLine.setVisibility(View.VISIBLE);
            } else {
                tvTabName.setActivated(true);
                tabLine.setVisibility(View.GONE);
            }

            // An empty name gives an empty label. A positive count is appended after a space, e.g.
            // name "Sports" with count 12 gives "Sports 12", while a count of 0 or less shows only
            // the name.
            if (TextUtils.isEmpty(model.getName())) {
                tvTabName.setText("");
            } else if (model.getCount() > 0) {
                tvTabName.setText(model.getName() + " " + model.getCount());
            } else {
                tvTabName.setText(model.getName());
            }

            return convertView;
        }
    };

    private void initView() {
        mLayoutInflater = LayoutInflater.from(this);

        mTitleView = findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.title_all_group));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.OnTitleViewListener() {
            @Override
            public void onLeftClicked() {
                AllGroupActivity.this.finish();
            }

            @Override
            public void onRightClicked() {

            }
        });

        TextView tv_search_hint = findViewById(R.id.tv_search_hint);
        View search = findViewById(R.id.search);
        tv_search_hint.setHint(R.string.search_group);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/Search").withString("from", "group").navigation();
            }
        });

        //tab
        ListView listView = findViewById(R.id.list_view);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        listView.setAdapter(tabAdapter);
        listView.setOnItemClickListener(mTabOnItemClickListener);

        //content
        mList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.listview_content);
        mContentEmptyView = findViewById(R.id.emptyview_content);
        mLayoutManager = new CommonLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CoterieCategoryAdapter(this, mList, mOnItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when four things hold: no load is running, the last item is
                // visible (the item count equals the last visible position plus one, e.g. 20 items
                // and position 19), scrolling has stopped, and a next URL exists.
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE && !TextUtils.isEmpty(mNextUrl)) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    // Footer state 2 is set, and the list redrawn, before the page request starts.
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }
        });

        // The tabs take a fifth of the screen width, and the content and its empty view take four
        // fifths, e.g. 1080 pixels split into 216 and 864.
        int width = getResources().getDisplayMetrics().widthPixels;
        listView.getLayoutParams().width = width / 5;
        mRecyclerView.getLayoutParams().width = width * 4 / 5;
        mContentEmptyView.getLayoutParams().width = width * 4 / 5;
    }

    private void requestTabs() {
        final String url = ApiConfig.ApiUrls.BASE_URL + "/leagues";

        final GsonRequest<CoterieTabsModel> request = new GsonRequest<CoterieTabsModel>(url, CoterieTabsModel.class, getHeader(),
                new Response.Listener<CoterieTabsModel>() {
                    @Override
                    public void onResponse(CoterieTabsModel response) {
                        // Non-empty data replaces the tab list and selects mTabIndex, which starts
                        // the first content refresh. Null or empty data shows the empty state
                        // instead.
                        mEmptyView.show(false);
                        if (null != response && null != response.data && !response.data.isEmpty()) {
                            mTabList = response.data;
                            onTabSelected(mTabIndex);
                        } else {
                            mEmptyView.onEmpty();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mEmptyView.show(false);
                        // The retry action on the error view sends the tab request again.
                        AppUtils.handleRequestError(AllGroupActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                requestTabs();
                            }
                        });
                    }
                });
        addRequest(request);
    }

    /**
     * With isRefresh true, url is loaded as the first page and the loading state is shown. With
     * false, url is replaced by mNextUrl; if there is no next URL, footer state 3 is set and the
     * method returns without a request.
     */
    private void requestContent(final boolean isRefresh, String url) {
        if (isRefresh) {
            mContentEmptyView.onLoading();
            mContentEmptyView.show(true);
            isLoading = false;
            mRefreshSeq++;
        } else {
            if (TextUtils.isEmpty(mNextUrl)) {
                mAdapter.setLoadMoreState(3);
                isLoading = false;
                mEmptyView.show(false);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        }

        // Snapshot taken for the stale check in the callbacks; only page responses are compared
        // against it, refresh responses are not.
        final int refreshSeq = mRefreshSeq;
        final GsonRequest<CoterieAllModel> request = new GsonRequest<CoterieAllModel>(url, CoterieAllModel.class, getHeader(),
                new Response.Listener<CoterieAllModel>() {
                    @Override
                    public void onResponse(CoterieAllModel response) {
                        if (!isRefresh && refreshSeq != mRefreshSeq) return;
                        mContentEmptyView.show(false);
                        isLoading = false;
                        handleNewsRequest(response, isRefresh);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isRefresh && refreshSeq != mRefreshSeq) return;
                        // On error, footer state 0 is restored. A refresh error goes to the
                        // content empty view with a retry that reloads the selected tab. A page
                        // error shows a toast with the server's message, or the generic failure
                        // text when there is none.
                        mAdapter.setLoadMoreState(0);
                        isLoading = false;
                        mContentEmptyView.show(false);
                        if (isRefresh) {
                            AppUtils.handleRequestError(AllGroupActivity.this, error, new EmptyViewErrorManager(mContentEmptyView) {
                                @Override
                                public void onRefresh() {
                                    requestContent(true, mTabList.get(mTabIndex).getUrl());
                                }
                            });
                        } else {
                            ErrorEntity error1 = AppUtils.getErrorEntity(error);
                            String message = getString(R.string.request_fail);
                            if (null != error1) {
                                if (!TextUtils.isEmpty(error1.getMessage()))
                                    message = error1.getMessage();
                            }
                            ToastUtils.showToast(getApplicationContext(), message);
                        }
                    }
                });
        addRequest(request);
    }

    private void onTabSelected(int index) {
        mTabIndex = index;
        tabAdapter.notifyDataSetChanged();

        // A null entry in the tab list shows the empty message instead of sending a request.
        if (mTabList.get(mTabIndex) != null) {
            requestContent(true, mTabList.get(mTabIndex).getUrl());
        } else {
            mContentEmptyView.onEmpty(getResources().getString(R.string.feed_news_empty));
        }
    }

    private void handleNewsRequest(CoterieAllModel data, boolean isRefresh) {
        if (data != null && data.data != null) {
            // The next URL is taken from every non-null response, whether it is a refresh or a
            // page.
            mNextUrl = data.data.getNext();

            // A refresh replaces the list, and shows the empty message if the first page has no
            // items. A page is appended only when it has items.
            if (isRefresh) {
                mList.clear();
                if (data.data.getData().isEmpty()) {
                    mContentEmptyView.onEmpty(getResources().getString(R.string.feed_news_empty));
                } else {
                    mList.addAll(data.data.getData());
                }
                mAdapter.setData(mList);
            } else {
                if (!data.data.getData().isEmpty()) {
                    mList.addAll(data.data.getData());
                    mAdapter.setData(mList);
                }
            }
            isLoading = false;
            // Footer state 3 is set when there is no next URL, otherwise state 0.
            if (TextUtils.isEmpty(mNextUrl)) {
                mAdapter.setLoadMoreState(3);
            } else {
                mAdapter.setLoadMoreState(0);
            }
            mAdapter.notifyDataSetChanged();
            // The list scrolls to the top only after a refresh, so appended pages keep the
            // reader's position.
            if (isRefresh) mRecyclerView.scrollToPosition(0);
        } else if (isRefresh) {
            mContentEmptyView.onEmpty(getResources().getString(R.string.feed_news_empty));
        } else {
            isLoading = false;
            mAdapter.setLoadMoreState(3);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Both XListView callbacks lead into requestContent; this one reloads the first page of
        // the selected tab.
        requestContent(true, mTabList.get(mTabIndex).getUrl());
    }

    @Override
    public void onLoadMore() {
        requestContent(false, mNextUrl);
    }

    /**
     * Action 0 is ignored. Action 5 with a message and a context only shows a toast. Actions 1 and
     * 2 with success set following to true or false on the first list item with the same id. Every
     * other case just redraws the list.
     */
    public void onEvent(FollowChangeEvent event) {
        if (event == null || event.model == null) {
            return;
        }
        if (event.action == 0) {
            return;
        }
        if (event.action == 5) {
            if (event.message != null) {
                if (mContext != null) {
                    ToastUtils.showToast(mContext, event.message);
                    return;
                }
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            if (event.model.getId() == mList.get(i).getId()) {
                if (event.action == 1) {
                    if (event.success) {
                        mList.get(i).setFollowing(true);
                    }
                    break;
                } else if (event.action == 2) {
                    if (event.success) {
                        mList.get(i).setFollowing(false);
                    }
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so that no further events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, and the adapter is updated
     * from here.
     */
    public void onEventMainThread(InviteCallbackEvent event) {
        onInviteCallback(event.id, event.success);
    }

    public void onEvent(RefreshEvent event) {
        // A RefreshEvent of type 3 reloads the selected tab from its first page.
        if (event != null && event.type == 3) {
            onTabSelected(mTabIndex);
        }
    }

    @Override
    public String getScheme() {
        // The scheme matches the @Router path and is passed along to every screen started from
        // this activity.
        return super.getScheme("main/group/grouplist", null);
    }
}

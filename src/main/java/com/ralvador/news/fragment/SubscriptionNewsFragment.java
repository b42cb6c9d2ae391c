/*
 * Shows a subscription feed tab as one flat list of typed rows and pages in more articles on
 * demand. request builds a GsonRequest for mModel.api, a default tab index URL, or nextUrl, and
 * its cache and network callbacks pass the result to handleNewsRequest. On a refresh,
 * handleNewsRequest rebuilds the shared list field; on a page load, it appends to it, and in both
 * cases it gives the list to the adapter and queues news detail prefetching. onItemClick picks a
 * destination from each row's itemType and channel. Event handlers set flags that onResume reads
 * and clears, scroll to the top and refresh, or open the post composer with picked media.
 */
package com.ralvador.news.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.gallery.ImageBucket;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.prompt.RemindDialog;
import com.ralvador.core.service.AppService;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.event.IntHolder;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.FeedNewsMyFollowActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.SubscriptionSearchActivity;
import com.ralvador.news.adapter.FeedNewsListAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.event.CommentPublishedEvent;
import com.ralvador.news.model.BaseFeedNewsModel;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.FeedNewsArticleModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NewsIdUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StorageUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The XListView's own pull-to-refresh is turned off, so the SwipeRefreshLayout drives refreshes
 * while the XListView footer drives paging through onLoadMore.
 */
@NBSInstrumented
public class SubscriptionNewsFragment extends NewsFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {
    /**
     * Request code that onActivityResult compares against before it treats the returned data as a
     * picked image.
     */
    public static final int REQUEST_CODE_PHOTO = 100;
    private FeedNewsListAdapter adapter;
    private boolean isFollow;
    /**
     * Rows handed to the adapter; handleNewsRequest clears and rebuilds it on a refresh and
     * appends to the same object on a page load.
     */
    private List<NewsGsonModel> list;
    /**
     * Taken from response.data.next on every response with data; when it is empty, request(false)
     * sets the footer to state 3 and sends nothing.
     */
    private String nextUrl;
    private XListView mLv;
    private SwipeRefreshLayout mRefresh;
    private EmptyView mEmptyView;
    private View view;
    /**
     * Set by clicks and comment events, then read and reset together in onResume.
     */
    private boolean mNeedNotifyForMyFeed, mNeedNotifyForArticle, mNeedRefresh;
    private AtomicBoolean requestRunning = new AtomicBoolean(false);
    /**
     * Ids gathered by NewsIdUtils.collectNewsIds from article rows; startCacheNewsDetail only runs
     * when this holds at least one id.
     */
    private ArrayList<String> mNewsDetailIds = new ArrayList<>();

    /**
     * Set together by onResourceListener for positions 0 to 2. onEventMainThread(ImageBucket) acts
     * only when isReceiveRes is true and mSendMicroType is not 0, with 1 meaning photo and 2
     * meaning video.
     */
    private boolean isReceiveRes = false;
    private int mSendMicroType = 0;
    /**
     * Positions above 2 open the composer at once, 3 as text and any higher position as a link, so
     * position 4 gives type_link. Positions 0 to 2 only record the choice and wait for an
     * ImageBucket event to supply the media.
     */
    private FeedNewsListAdapter.OnResourceListener onResourceListener = new FeedNewsListAdapter.OnResourceListener() {
        @Override
        public void onResourceClick(int position) {
            if (position > 2) {
                String type = position == 3 ? "type_text" : "type_link";
                Intent intent = CreateCommentActivity.getIntent(getContext(), "source_group_feed", type, null, 9, 0);
                AppSchemeRouter.startWithRefer(getContext(), intent, mPreRefer);
            } else {
                mSendMicroType = position;
                isReceiveRes = true;
            }
        }
    };

    /**
     * False only when a hidden tab was filled from cached bytes in onActivityCreated;
     * setUserVisibleHint then sends one network refresh the first time the tab is shown.
     */
    private boolean mRefreshedAfterCreate = true;
    /**
     * Set by the tab-tap handler and read by processStatAction, which reports double_click once
     * and then clears it.
     */
    private boolean mIsDoubleClick = false;
    /**
     * Makes the first refresh after creation report no statistics action; later refreshes report
     * refresh.
     */
    private boolean mIsFirstRequest = true;

    /**
     * Builds the fragment with arguments from getBundle for the given tab model and position.
     */
    public static SubscriptionNewsFragment newInstance(TabsDbModel model, int position) {
        SubscriptionNewsFragment fragment = new SubscriptionNewsFragment();
        fragment.setArguments(getBundle(model, position));
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscriptionnews;
    }

    /**
     * Keeps the root view so handleNewsRequest can find the apply button later. The adapter starts
     * without rows and first receives the list in handleNewsRequest. It gets the resource
     * listener, this fragment and the tab scheme.
     */
    @Override
    public void initView(View v) {
        view = v;
        mEmptyView = v.findViewById(R.id.view_list_empty_layout);
        mLv = v.findViewById(R.id.list);
        mRefresh = v.findViewById(R.id.refresh);
        list = new ArrayList<>();
        adapter = new FeedNewsListAdapter(onResourceListener, this, getScheme());
        mLv.setPullRefreshEnable(false);
        mLv.setXListViewListener(this);
        mLv.setPullLoadEnable(2);
        mLv.setFooterReady(true);
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(this);
    }

    @Override
    public void setListener() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscriptionNewsFragment.this.onRefresh();
                reportRefresh();
            }
        });

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        Logger2.debug("TAG", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case SCROLL_STATE_FLING:
                        Logger2.debug("TAG", "SCROLL_STATE_FLING");
                        break;
                    case SCROLL_STATE_IDLE:
                        startCacheNewsDetail();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The spinner starts at once, and it stays on when the posted block fills the rows from cache
     * only, because handleNewsRequest stops it only for network data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefresh.setRefreshing(true);
        // Posted so it runs after this callback. A hidden tab with parseable cached bytes for
        // mModel.api skips the network. Otherwise it marks the tab refreshed and requests.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!getUserVisibleHint()) {
                    byte[] data = HttpTools.getInstance().getCachedBytes(mModel.api);
                    if (data != null) {
                        try {
                            BaseFeedNewsModel response = JSON.parseObject(data, BaseFeedNewsModel.class);
                            if (response != null) {
                                handleNewsRequest(response, true, true);
                                // Cached data adds no article rows, because handleNewsRequest
                                // skips article_list for cache, so setting this false makes the
                                // first display request fresh data.
                                mRefreshedAfterCreate = false;
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached for a visible tab, for missing cached bytes, for a null parse result or
                // after a JSONException.
                mRefresh.setRefreshing(true);
                mRefreshedAfterCreate = true;
                request(true);
            }
        });
    }

    /**
     * Joins the ids of rows start to end, with end excluded, into a comma-separated string,
     * skipping null rows and rows whose getId is 0. It returns null when the list is null, when
     * end is not below the list size, or when end is before start. For example, a list of 5 rows
     * with start 1 and end 3 reads rows 1 and 2; ids 7 and 0 give "7". An empty range gives "".
     */
    public String getArticleIds(int start, int end, List<NewsGsonModel> list) {
        String idS = null;
        if (list == null || list.size() <= end || end < start)
            return idS;

        StringBuilder ids = new StringBuilder();
        List<NewsGsonModel> subList = list.subList(start, end);
        if (subList != null) {
            int count = subList.size();
            for (int i = 0; i < count; i++) {
                if (subList.get(i) == null || 0 == subList.get(i).getId()) continue;
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(subList.get(i).id);
            }
            return ids.toString();
        }
        return idS;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // A notify flag wins over a refresh. If mNeedNotifyForArticle is set together with
            // mNeedRefresh, the rows are only redrawn, and the refresh request is dropped when the
            // flags are cleared below.
            if (mNeedNotifyForArticle || mNeedNotifyForMyFeed) {
                adapter.notifyDataSetChanged();
            } else if (mNeedRefresh) {
                mLv.smoothScrollToPosition(0);
                mRefresh.setRefreshing(true);
                request(true);
            }
        }
        mNeedNotifyForArticle = false;
        mNeedNotifyForMyFeed = false;
        mNeedRefresh = false;
    }

    /**
     * Type 0 is a refresh and type 1 is a page load. The double-click check comes before the
     * first-request check, so a tab tap is reported even on the first request. Otherwise the first
     * refresh reports nothing and later ones report refresh.
     */
    private void processStatAction(int type) {
        if (type == 0 && mIsDoubleClick) {
            getPose().action("double_click");
            mIsDoubleClick = false;
        } else if (type == 0 && mIsFirstRequest) {
            mIsFirstRequest = false;
        } else if (type == 0) {
            getPose().action("refresh");
        } else if (type == 1) {
            getPose().action("pagedown");
        } else if (type == -1) {
            getPose().action("auto");
        }
    }

    /**
     * flag true reloads from the first page and false requests the next page. A refresh uses
     * mModel.api, or the default tab_index URL under API_HOST when there is no model. A page load
     * with no nextUrl stops before any statistics are reported.
     */
    private void request(final boolean flag) {
        String url = null;
        if (flag) {
            url = mModel == null ? AppGlobals.Urls.API_HOST + "tab/tab_index" : mModel.api;
        } else {
            if (TextUtils.isEmpty(nextUrl)) {
                mLv.setPullLoadEnable(3);
                return;
            } else {
                url = nextUrl;
            }
        }

        final AtomicBoolean hasCache = new AtomicBoolean(false);
        // Counts the attempt for statistics before the request is queued, whatever its outcome.
        processStatAction(flag ? 0 : 1);

        GsonRequest gsonRequest = new GsonRequest<>(url,
                BaseFeedNewsModel.class, getHeader(), new Response.Listener<BaseFeedNewsModel>() {
            @Override
            public void onResponse(BaseFeedNewsModel response) {
                // A detached fragment has no activity, so the response is dropped instead of
                // updating views.
                if (getActivity() == null) return;
                handleNewsRequest(response, flag, false);
            }
        }, new Response.OnCacheListener<BaseFeedNewsModel>() {
            @Override
            public void onResponse(BaseFeedNewsModel response) {
                if (getActivity() == null) return;
                // Cache delivery passes hasCache true, so handleNewsRequest keeps the spinner
                // running and ignores this data once the adapter holds rows.
                hasCache.set(true);
                handleNewsRequest(response, flag, true);
            }
        }, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                // The server reported no change, so the rows stay as they are and only the
                // indicator that matches the request kind is stopped.
                if (flag) {
                    mRefresh.setRefreshing(false);
                } else {
                    mLv.stopLoadMore();
                }
                requestRunning.set(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;

                mRefresh.setRefreshing(false);
                ErrorEntity apiError = AppUtils.parseError(error);
                // Uses the server message from the parsed error when there is one, and the generic
                // request_fail text otherwise.
                String msg = (apiError == null || TextUtils.isEmpty(apiError.getMessage())) ? getString(R.string.request_fail) : apiError.getMessage();
                if (flag) {
                    PromptUtils.showPrompt(getActivity(), msg);
                    mRefresh.setRefreshing(false);
                    // After a failed refresh, paging is enabled again only when rows are already
                    // shown, so an empty tab keeps its footer disabled.
                    if (adapter.getCount() > 0) mLv.setPullLoadEnable(1);
                } else {
                    mLv.stopLoadMore();
                }
                requestRunning.set(false);
            }
        });

        // Only first-page requests use the cache, which lets a cached copy show before the network
        // reply; page requests always go to the network.
        if (flag) {
            gsonRequest.setShouldCache(true);
            gsonRequest.setShouldRefresh(true);
        } else {
            gsonRequest.setShouldCache(false);
            gsonRequest.setShouldRefresh(false);
        }

        addRequest(gsonRequest);
    }

    /**
     * Takes either a network or a cached response. Cached data is used only while the adapter is
     * empty, so it never replaces rows that are already shown.
     */
    public void handleNewsRequest(final BaseFeedNewsModel response, boolean flag, boolean hasCache) {
        if (!hasCache) mRefresh.setRefreshing(false);

        if (hasCache && adapter.getCount() > 0)
            return;

        // With no data the footer moves to state 3 and nextUrl keeps its old value.
        if (response == null || response.data == null) {
            mLv.stopLoadMore();
            mLv.setPullLoadEnable(3);
            adapter.notifyDataSetChanged();
        } else {
            nextUrl = response.data.next;

            if (flag) {
                // Refresh layout: search row 9 always comes first, then a create row 15 when
                // show_create_feed is 1. The header row 0 and all later rows come only when
                // account_list has a list. For example, ret_type 2 with 3 accounts, a scheme and 5
                // network articles gives 9, 0, 2, 2, 2, 8, 0 and then the 5 articles, 12 rows in
                // all.
                list.clear();
                NewsGsonModel newsGsonModel = new NewsGsonModel();
                newsGsonModel.itemType = 9;
                list.add(newsGsonModel);

                // Follow mode is ret_type 2; the CommentPublishedEvent handler uses it to choose
                // how to react.
                isFollow = response.data.ret_type == 2;

                if (response.data.show_create_feed == 1) {
                    NewsGsonModel model = new NewsGsonModel();
                    model.itemType = 15;
                    model.author = response.data.feed_account;
                    list.add(model);
                }

                NewsGsonModel newsGsonModel1 = new NewsGsonModel();
                newsGsonModel1.itemType = 0;

                // The header's titleType mirrors ret_type 1 or 2. onItemClick ignores clicks on
                // header rows whose titleType is neither 1 nor 2.
                if (response.data.ret_type == 1) {
                    newsGsonModel1.titleType = 1;
                } else if (response.data.ret_type == 2) {
                    newsGsonModel1.titleType = 2;
                }

                if (response.data.account_list != null && response.data.account_list.getList() != null) {
                    newsGsonModel1.title = response.data.account_list.getTitle();
                    newsGsonModel1.jump_title = response.data.account_list.getJump_title();
                    newsGsonModel1.jump_url = response.data.account_list.getJump_url();
                    newsGsonModel1.jump_scheme = response.data.account_list.getJump_scheme();
                    list.add(newsGsonModel1);
                    // ret_type 1 puts the whole account list into a single type 1 row. ret_type 2
                    // turns each account model into its own type 2 row.
                    if (response.data.ret_type == 1) {
                        NewsGsonModel newsGsonModel2 = new NewsGsonModel();
                        newsGsonModel2.itemType = 1;
                        newsGsonModel2.hotToDayModel = response.data.account_list.getList();
                        list.add(newsGsonModel2);
                    } else if (response.data.ret_type == 2) {
                        for (int i = 0; i < response.data.account_list.getList().size(); i++) {
                            NewsGsonModel newsGsonModel2 = response.data.account_list.getList().get(i);
                            newsGsonModel2.itemType = 2;
                            list.add(newsGsonModel2);
                        }
                        if (!TextUtils.isEmpty(response.data.account_list.scheme)) {
                            NewsGsonModel newsGsonModel2 = new NewsGsonModel();
                            newsGsonModel2.itemType = 8;
                            list.add(newsGsonModel2);
                        }
                    }

                    FeedNewsArticleModel articleModel = response.data.article_list;
                    // Articles come only from network data, so a cached render shows the header
                    // and account rows without articles.
                    if (!hasCache && articleModel != null && articleModel.list != null && !articleModel.list.isEmpty()) {
                        NewsGsonModel newsGsonModel2 = new NewsGsonModel();
                        newsGsonModel2.itemType = 0;
                        newsGsonModel2.title = articleModel.title;
                        newsGsonModel2.jump_title = articleModel.jump_title;
                        newsGsonModel2.jump_url = articleModel.jump_url;
                        newsGsonModel2.jump_scheme = articleModel.jump_scheme;
                        list.add(newsGsonModel2);
                        list.addAll(articleModel.list);
                        // Each article adds its ids to mNewsDetailIds and its templates to the
                        // plan list; the template service starts only when at least one plan was
                        // built.
                        ArrayList<NewsIdTemplateModel> plans = new ArrayList<>();
                        for (NewsGsonModel each : articleModel.list) {
                            NewsIdUtils.collectNewsIds(mNewsDetailIds, each);
                            NewsIdUtils.buildNewsIdTemplates(plans, each);
                        }
                        if (!plans.isEmpty()) {
                            AppServiceStarter.startCacheNewsTemplate(AppCore.getApplication(), plans);
                        }
                    }
                }

                mEmptyView.show(false);
                mLv.setPullLoadEnable(1);
                adapter.setList(list);
            } else {
                // A page with no items ends paging with footer state 3. A non-empty page is
                // appended to the same list and handed to the adapter again.
                if (response.data.list == null || response.data.list.isEmpty()) {
                    mLv.stopLoadMore();
                    mLv.setPullLoadEnable(3);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(response.data.list);
                    mLv.setPullLoadEnable(1);
                    adapter.setList(list);
                    ArrayList<NewsIdTemplateModel> plans = new ArrayList<>();
                    for (NewsGsonModel each : response.data.list) {
                        NewsIdUtils.collectNewsIds(mNewsDetailIds, each);
                        NewsIdUtils.buildNewsIdTemplates(plans, each);
                    }
                    if (!plans.isEmpty()) {
                        AppServiceStarter.startCacheNewsTemplate(AppCore.getApplication(), plans);
                    }
                }
            }
        }

        // Runs 100 ms later so the visible positions are read after the adapter change has had
        // time to lay out. The runnable returns if the fragment has been detached by then.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                startCacheNewsDetail();
            }
        }, 100);

        // The apply button is updated only on refreshes; it is hidden when the response has no
        // dqh_application_scheme. Its listener opens the scheme from this response.
        if (flag) {
            View btnApply = view.findViewById(R.id.tv_apply);
            if (response == null || response.data == null || TextUtils.isEmpty(response.data.dqh_application_scheme)) {
                btnApply.setVisibility(View.GONE);
            } else {
                btnApply.setVisibility(View.VISIBLE);
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openScheme(getActivity(), response.data.dqh_application_scheme);
                    }
                });
            }
        }
    }

    /**
     * Prefetches news details for the rows between the first and last visible positions, using the
     * ids collected in mNewsDetailIds.
     */
    private void startCacheNewsDetail() {
        if (mLv != null && adapter != null && adapter.getCount() >= 0 && mNewsDetailIds != null && !mNewsDetailIds.isEmpty()) {
            int firstPos = mLv.getFirstVisiblePosition();
            int endPos = mLv.getLastVisiblePosition();
            NewsIdUtils.cacheNewsDetail(adapter.getData(), mNewsDetailIds, firstPos, endPos);
        }
    }

    @Override
    public void onRefresh() {
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * Records analytics page start and end for TAG. On the first display after a cache-only fill,
     * it sends one network refresh, but only when the model has an api URL.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(TAG);
            if (!mRefreshedAfterCreate) {
                mRefresh.setRefreshing(true);
                mRefreshedAfterCreate = true;
                if(mModel !=null && !TextUtils.isEmpty(mModel.api)) {
                    request(true);
                }
            }
        } else {
            MobclickAgent.onPageEnd(TAG);
        }
    }

    /**
     * The adapter index is i - 1 because the list's position 0 is not an adapter row. Create rows
     * (15) and account strip rows (1) do nothing. Header rows (0) open their jump_scheme, and rows
     * 2, 8 and 9 open account info, the follow list and search.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NewsGsonModel model = adapter.getItem(i - 1);
        if (model == null) return;
        if (model.itemType == 15) {
            return;
        }

        Intent intent = null;
        String url = model.url1;
        if (model.itemType == 0) {
            if (model.titleType == 1) {
                MobclickAgent.onEvent(AppCore.getApplication(), "main_dqh_unfollow_more_click");
            } else {
                MobclickAgent.onEvent(AppCore.getApplication(), "main_dqh_follow_more_click");
            }
            if (model.titleType != 1 && model.titleType != 2) {
                return;
            }

            intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), model.jump_scheme);
            if (intent == null) {
                return;
            }
        } else if (model.itemType == 1) {
            return;
        } else if (model.itemType == 2) {
            intent = new Intent(getActivity(), SubscriptionInfoActivity.class);
            intent.putExtra("id", model.user_id);
            intent.putExtra("isReFresh", true);
        } else if (model.itemType == 8) {
            intent = new Intent(getActivity(), FeedNewsMyFollowActivity.class);
            intent.putExtra("id", model.user_id);
            MobclickAgent.onEvent(AppCore.getApplication(), "main_dqh_follow_all_click");
        } else if (model.itemType == 9) {
            intent = new Intent(getActivity(), SubscriptionSearchActivity.class);
            MobclickAgent.onEvent(AppCore.getApplication(), "main_dqh_search_click");
        } else {
            // Article rows choose in order: the web activity for redirect rows; special handling
            // for video rows whose mode is not player; otherwise a destination chosen from url1
            // and channel.
            if (model.redirect) {
                intent = new Intent(getActivity(), RouterNavigator.getWebActivity());
                intent.putExtra("url", url);
                intent.putExtra("title", model.title);
                intent.putExtra("newsId", model.id);
                intent.putExtra("scheme_msg_read", true);
            } else if ("video".equals(model.channel) && model.getVideo_info() != null && !"player".equals(model.getVideo_info().getVideo_mode())) {
                NewsVideoEntity videoEntity = model.getVideo_info();
                if ("h5".equals(videoEntity.getVideo_mode())) {
                    intent = new Intent(getActivity(), RouterNavigator.getWebActivity());
                    intent.putExtra("url", videoEntity.getVideo_src());
                    intent.putExtra("title", model.title);
                } else if (!TextUtils.isEmpty(videoEntity.getVideo_src())) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(AppUtils.parseUri(videoEntity.getVideo_src()));
                }
            } else {
                // Set so onResume redraws the rows after the user comes back from the article.
                mNeedNotifyForArticle = true;
                if (!TextUtils.isEmpty(url)) {
                    // An http or https url opens subscription detail for channel feed and news
                    // detail for other channels. Any other url is resolved as an app scheme, and
                    // ThreadInfoActivity targets also get type 0.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if ("feed".equals(model.channel)) {
                            intent = SubscriptionDetailActivity.getIntent(getActivity(),
                                    new FeedExtraModel.Builder()
                                            .feedId(model.id)
                                            .url(url)
                                            .template(model.template)
                                            .redirect(model.is_redirect_h5)
                                            .navigationStartTime(System.currentTimeMillis())
                                            .build());
                        } else {
                            intent = NewsDetailActivity.getIntent(getActivity(),
                                    new NewsExtraModel.Builder()
                                            .newsId(model.id)
                                            .url(url)
                                            .title(model.title)
                                            .template(model.template)
                                            .redirect(model.is_redirect_h5)
                                            .navigationStartTime(System.currentTimeMillis())
                                            .build());
                            intent.putExtra("scheme_msg_read", true);
                        }
                    } else {
                        intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), url);
                        if (intent != null) {
                            intent.putExtra("newsId", model.id);
                            if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getActivity(), ThreadInfoActivity.class)) == 0) {
                                intent.putExtra("type", 0);
                            }
                        }
                    }
                } else if ("special".equals(model.channel) || "scover".equals(model.channel)) {
                    intent = new Intent(getActivity(), SpecialActivity.class);
                    intent.putExtra("NEWS_ID_KEY", model.id);
                } else if ("ccover".equalsIgnoreCase(model.channel)) {
                    intent = new Intent(getActivity(), ColumnActivity.class);
                    intent.putExtra("NEWS_ID_KEY", model.id);
                }

                if (intent == null) {
                    intent = NewsDetailActivity.getIntent(getActivity(),
                            new NewsExtraModel.Builder()
                                    .newsId(model.id)
                                    .url(url)
                                    .title(model.title)
                                    .redirect(model.is_redirect_h5)
                                    .navigationStartTime(System.currentTimeMillis())
                                    .build());
                    intent.putExtra("scheme_msg_read", true);
                }

                intent.putExtra("NEWSDATA_TITLE_KEY", model.title);
                intent.putExtra("IS_LOCAL_MESSAGE", true);
                // pagePosition is a static field on BaseNewsFragment; when it is 0 the intent is
                // tagged as a headline.
                if (BaseNewsFragment.pagePosition == 0) {
                    intent.putExtra("intent_news_headline", true);
                }
            }
            // An intent that carries goToMall is never started. A GoToMallEvent is posted instead,
            // and the row is marked read.
            if (null != intent && intent.getBooleanExtra("goToMall", false)) {
                EventBus.getDefault().post(new GoToMallEvent());
                ReadRecordUtils.markRead(getContext(), model.id);
                return;
            }
            // Ad rows send a click report with the ad id, the row position and this tab's model
            // id.
            if (model.isAd) {
                AppService.startAdsReport(getContext(), String.valueOf(model.getAd_id()), "tab", String.valueOf(model.getPosition()), String.valueOf(mModel.id), "click");
            }
        }

        // Intents without scheme_msg_read have the row marked read here. Routes that set that
        // extra, such as web redirects and news detail, are not marked read by this method.
        if (intent != null) {
            intent.putExtra("intent_news_position", i);
        }

        AppSchemeRouter.startWithRefer(getContext(), intent, getScheme());

        if (intent != null && !intent.getBooleanExtra("scheme_msg_read", false)) {
            ReadRecordUtils.markRead(getContext(), model.id);
        }

    }

    /**
     * Used after a tab tap so the scroll to the top runs before the refresh starts.
     */
    private void refreshDelay() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 800);
    }

    /**
     * In follow mode, type 0 scans the rows in order, skipping types 0, 1, 8, 9 and 15. It clears
     * the unread mark of the first type 2 row whose user_id matches and which is not already "0".
     * The scan stops at the first row of any other type. Other types in follow mode, and type 3
     * outside it, schedule a refresh for onResume.
     */
    public void onEvent(CommentPublishedEvent commentPublishedEvent) {
        if (isFollow) {
            if (commentPublishedEvent.type == 0) {
                if (!TextUtils.isEmpty(commentPublishedEvent.userId) && adapter != null && adapter.getCount() > 0) {
                    List<NewsGsonModel> models = adapter.getList();
                    for (NewsGsonModel model : models) {
                        if (model != null) {
                            if (model.itemType == 2) {
                                if (!"0".equals(model.un_read) && commentPublishedEvent.userId.equals(model.user_id)) {
                                    model.un_read = "0";
                                    mNeedNotifyForMyFeed = true;
                                    return;
                                }
                            } else if (model.itemType == 0
                                    || model.itemType == 1
                                    || model.itemType == 8
                                    || model.itemType == 9
                                    || model.itemType == 15) {
                                continue;
                            } else {
                                return;
                            }
                        }
                    }
                }
            } else {
                mNeedNotifyForMyFeed = false;
                mNeedRefresh = true;
            }
        } else if (commentPublishedEvent.type == 3) {
            mNeedNotifyForMyFeed = false;
            mNeedNotifyForArticle = false;
            mNeedRefresh = true;
        }
    }

    /**
     * Reacts only to the value of this tab's mPosition and only when no refresh is running. The
     * posted runnable sets mIsDoubleClick before the refresh, which starts 800 ms later, so
     * processStatAction reports double_click.
     */
    public void onEvent(IntHolder bus) {
        if (bus.value == mPosition && !mRefresh.isRefreshing()) {
            mLv.post(new Runnable() {
                @Override
                public void run() {
                    mIsDoubleClick = true;
                    mLv.setSelection(0);
                }
            });
            mRefresh.setRefreshing(true);
            refreshDelay();
        }
    }

    /**
     * Tab scheme under main/home/tablist, using the model id or an empty id when there is no
     * model.
     */
    @Override
    public String getScheme() {
        return super.getScheme("main/home/tablist", mModel != null ? "" + mModel.getId() : "");
    }

    /**
     * Acts only after a photo or video choice in onResourceListener: type 1 gives type_photo and 2
     * gives type_video. The duration comes from the first thumb. isReceiveRes is reset after
     * launching, so later buckets are ignored until the next choice.
     */
    public void onEventMainThread(ImageBucket bucket) {
        if (!isReceiveRes) return;
        if (mSendMicroType == 0) return;

        String type = (mSendMicroType == 1) ? "type_photo" : "type_video";
        ArrayList<ThumbModel> res = new ArrayList<>();
        res.addAll(bucket.thumbs);
        Intent intent = CreateCommentActivity.getIntent(getContext(), "source_group_feed", type, res, 9, res.get(0).getDuration());
        AppSchemeRouter.startWithRefer(getContext(), intent, mPreRefer);
        isReceiveRes = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // an image was picked for a new post
        if (requestCode == REQUEST_CODE_PHOTO && data != null) {
            // Reads _ID and DATA from the first row of the picked image: _ID becomes the bucket id
            // and DATA the path that is checked. The cursor is closed in finally on every path.
            Uri uri = AppUtils.getImageUri(getContext(), data);
            if (uri != null) {
                String objectStore = MediaStore.Images.ImageColumns._ID;
                String pathStore = MediaStore.Images.ImageColumns.DATA;

                String[] projection = {objectStore, pathStore};
                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);

                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        ThumbModel model = new ThumbModel();
                        model.setBucketId(cursor.getInt(0));
                        model.setPath(cursor.getString(1));
                        int imgStatus = StorageUtils.checkImage(model.path);
                        // Status 0 opens the composer with this one photo. Status 4 shows a
                        // message that includes StorageUtils.getMaxGifSize, status 5 shows the
                        // not_supportupload1280 message, and any other status shows useless_pic.
                        if (imgStatus == 0) {
                            ArrayList<ThumbModel> _list = new ArrayList<>();
                            _list.add(model);
                            Intent intent = CreateCommentActivity.getIntent(getContext(), "source_group_feed", "type_photo", _list, 9, 0);
                            AppSchemeRouter.startWithRefer(getContext(), intent, mPreRefer);
                        } else {
                            String content = imgStatus == 4 ? getResources().getString(R.string.not_supportupload) + StorageUtils.getMaxGifSize(getContext()) + getResources().getString(R.string.mb_gifpic) : imgStatus == 5 ? getResources().getString(R.string.not_supportupload1280) : getResources().getString(R.string.useless_pic);
                            new RemindDialog(getContext(), content, getString(R.string.reminder)).show();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

    }

    /**
     * Returns the same generic page name for every tab.
     */
    @Override
    public String getPageGenericName() {
        return "/home/account";
    }
}

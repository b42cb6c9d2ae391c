/*
 * Shows a paged news feed for one tab, with swipe-to-refresh, load-more and ads spliced into the
 * list. request() sends a GsonRequest whose network, cache, not-modified and error callbacks all
 * lead into handleRequest() or the empty view. handleRequest() replaces or appends items in mData,
 * gives them to the adapter, inserts queued ads through joinAd() and sets the footer mode. Type 0
 * means a fresh first page and type 1 the next page from nextUrl. If the tab starts hidden, cached
 * bytes are shown first and the network load waits until setUserVisibleHint reports the tab
 * visible.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.event.IntHolder;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.adapter.NewsExternalAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.FeedListModel;
import com.ralvador.news.model.FeedModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Lang;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class NewsExternalFragment extends NewsFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {
    private SwipeRefreshLayout mRefresh;
    private XListView mLv;
    private NewsExternalAdapter mAdapter;
    private EmptyView mEmptyView;
    private String mTypeUrl;
    private String nextUrl;
    /**
     * Supported ads from the latest ad load; joinAd removes each ad once it is placed, and ads
     * whose position is past the list end stay here for a later call.
     */
    private List<AdsModel> mAds;//广告数据
    /**
     * Set by onRefresh and onLoadMore before they call request(), and cleared by the network,
     * not-modified and error callbacks; the cache callback leaves it set, so those two entry
     * points do not overlap.
     */
    private AtomicBoolean mRequestRunning = new AtomicBoolean(false);
    /**
     * Feed items given to the adapter: cleared by each first-page result and appended to by each
     * next-page result; onItemClick indexes it with position - 1.
     */
    private ArrayList<FeedListModel> mData = new ArrayList<>();
    /**
     * Per-instance tag (class name plus creation time) used to load ads in request() and to cancel
     * them in onDestroy.
     */
    private String mAdsTag = getClass().getName() + System.currentTimeMillis();
    /**
     * Set false only when onActivityCreated filled the list from cache while the tab was hidden;
     * setUserVisibleHint then sends the deferred network request and sets it back to true.
     */
    private boolean mRefreshedAfterCreate = true;
    /**
     * Set around the onRefresh call in onEvent so that processStatAction reports "double_click"
     * instead of "refresh".
     */
    private boolean mIsDoubleClick = false;
    /**
     * Lets the first plain first-page request go out without a stat action.
     */
    private boolean mIsFirstRequest = true;
    /**
     * Arguments come from getBundle and are read back by NewsFragment.onCreate under "model" and
     * "position".
     */
    public static NewsExternalFragment newInstance(TabsDbModel model, int position) {
        NewsExternalFragment fragment =new NewsExternalFragment();
        fragment.setArguments(getBundle(model, position));
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments=getArguments();
        if (null != arguments) {
            // Fallback URL used by getUrl when the tab model has no api.
            mTypeUrl = arguments.getString("type_url");
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_newsexternal;
    }

    @Override
    public void initView(View parent) {
        mRefresh=parent.findViewById(R.id.refresh);
        mEmptyView=parent.findViewById(R.id.view_list_empty_layout);
        mLv=parent.findViewById(R.id.list);
        mAdapter=new NewsExternalAdapter(getActivity(),getScheme());
        mLv.setPullRefreshEnable(false);
        mLv.setXListViewListener(this);
        mLv.setPullLoadEnable(2);
        mLv.setFooterReady(true);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
    }

    @Override
    public void setListener() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewsExternalFragment.this.onRefresh();
                // Only a user swipe is reported; refreshes started from onEvent or the retry click
                // call onRefresh directly.
                reportRefresh();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //广告释放
        DQDAds.cancelRequest(mAdsTag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Schedules a load only when the model api or type_url is set.
        if ((null != mModel && !TextUtils.isEmpty(mModel.api)) || !Lang.isEmpty(mTypeUrl)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // While hidden, the cached response for getUrl() is shown with isCache true
                    // and the network call is deferred. With no cache, a parse failure or a
                    // visible tab, control falls through to a network request.
                    if (!getUserVisibleHint()) {//数据在后台请求
                        byte[] data = HttpTools.getInstance().getCachedBytes(getUrl());
                        if (data != null) {
                            try {
                                FeedModel model = JSON.parseObject(data, FeedModel.class);
                                if (null != model) {
                                    handleRequest(model, 0, true);
                                    mRefreshedAfterCreate = false;
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mRefresh.setRefreshing(true);
                    mRefreshedAfterCreate = true;
                    if(!Lang.isEmpty(getUrl())) {
                        // Type 0 asks for a fresh first page, which also loads ads.
                        request(getUrl(), 0);
                    }
                }
            });
        }
    }

    /**
     * Prefers the model's api and falls back to mTypeUrl when the model is null or its api is
     * empty; the result can still be empty, so callers check it.
     */
    private String getUrl() {
        return mModel != null && ! Lang.isEmpty(mModel.getApi()) ? mModel.getApi() : mTypeUrl;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(TAG);
            // Only the load deferred by onActivityCreated fires here; otherwise becoming visible
            // only records the page start.
            if (!mRefreshedAfterCreate) {
                mRefresh.setRefreshing(true);
                mRefreshedAfterCreate = true;
                if (!Lang.isEmpty(getUrl())) {
                    request(getUrl(), 0);
                }
            }
        } else {
            MobclickAgent.onPageEnd(TAG);
        }
    }

    /**
     * Maps the request type to a stat action: 0 gives "double_click" when onEvent set the flag,
     * nothing on the first load, otherwise "refresh"; 1 gives "pagedown" and -1 gives "auto". For
     * example, the first load reports nothing and a later swipe reports "refresh".
     */
    private void processStatAction(int type) {
        if (type == 0 && mIsDoubleClick) {
            getPose().action("double_click");
            mIsDoubleClick = false ;
        } else if (type == 0 && mIsFirstRequest) {
            mIsFirstRequest = false ;
        } else if (type == 0) {
            getPose().action("refresh");
        } else if (type == 1) {
            getPose().action("pagedown");
        } else if (type == -1) {
            getPose().action("auto");
        }
    }

    private void request(String uri, final int type) {
        // The loading state appears only over an empty list, so a refresh keeps existing items on
        // screen.
        if (mAdapter.getCount() == 0) {
            mEmptyView.show(true);
            mEmptyView.onLoading();
        }
        // Removes the retry listener left by an earlier failed first-page load.
        mEmptyView.setOnClickListener(null);
        cancelRequests();
        processStatAction(type);
        GsonRequest<FeedModel> request = new GsonRequest<>(uri, FeedModel.class, getHeader(), new Response.Listener<FeedModel>() {
            @Override
            public void onResponse(FeedModel model) {
                if (getActivity() != null) {
                    mRefresh.setRefreshing(false);
                    mRequestRunning.set(false);
                    handleRequest(model, type, false);
                }
            }
        }, new Response.OnCacheListener<FeedModel>() {
            @Override
            public void onResponse(FeedModel model) {
                if(getActivity() != null) {
                    handleRequest(model, type, true);
                }
            }
        }, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                if (getActivity() != null) {
                    mRequestRunning.set(false);
                    mRefresh.setRefreshing(false);
                    if (mAdapter.getCount() <= 0) {
                        mEmptyView.show(true);
                        mEmptyView.onFailed(getString(R.string.no_data));
                    } else if (mEmptyView.isShowing()) {
                        mEmptyView.show(false);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    mRequestRunning.set(false);
                    mRefresh.setRefreshing(false);
                    // Only first-page failures show a prompt and a retryable empty view; a failed
                    // next-page load just stops the footer.
                    if (type == 0) {
                        ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                        PromptUtils.showPromptResource(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity.getMessage() : getString(R.string.request_fail));
                        if (mAdapter.getCount() <= 0) {
                            mEmptyView.show(true);
                            mEmptyView.onFailed(getString(R.string.request_fail));
                            mEmptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mRefresh.setRefreshing(true);
                                    // The retry goes through onRefresh so that mRequestRunning is
                                    // set and an overlapping tap is ignored.
                                    NewsExternalFragment.this.onRefresh();
                                }
                            });
                        }
                    } else {
                        mLv.stopLoadMore();
                    }
                }
            }
        });
        initRequestTag();
        // Only first-page requests are marked for refresh and caching and load ads; nextUrl pages
        // do neither.
        if (type == 0) {
            request.setShouldRefresh(true);
            request.setShouldCache(true);
            DQDAds.loadAdsByModel(new DQDAds.AdsResponse() {
                @Override
                public void onSuccess(List<AdsModel> ads) {
                    if (getActivity() != null) {
                        // Null ads and ads of unsupported types are removed from the incoming list
                        // and left out of mAds.
                        mAds = new ArrayList<>();
                        if (ads != null) {
                            Iterator<AdsModel> iterator = ads.iterator();
                            while (iterator.hasNext()) {
                                AdsModel next = iterator.next();
                                if (next != null && isSupportedAdsType(next.ad_type)) {
                                    mAds.add(next);
                                } else {
                                    iterator.remove();
                                }
                            }
                        }
                        // While the spinner is still on, the feed has not arrived, so the ads wait
                        // in mAds until handleRequest calls joinAd for the network result.
                        if (!mRefresh.isRefreshing()) {
                            joinAd(mAdapter.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError() {

                }
            }, mAdsTag, new AdsRequestModel("tab", "2", getCurrentId()));
        }
        addRequest(request);
    }

    /**
     * "0" when there is no tab model.
     */
    private String getCurrentId() {
        return mModel != null ? String.valueOf(mModel.id) : "0";
    }

    /**
     * Accepts exactly six ad types; empty or null types are rejected.
     */
    private boolean isSupportedAdsType(String type) {
        if (TextUtils.isEmpty(type)) return false;
        if ("banner".equals(type) || "three_picture_txt".equals(type) || "big_picture_txt".equals(type) || "picture_txt".equals(type)|| "picture_txt_download".equals(type)|| "big_picture_txt_download".equals(type)) {
            return true;
        }
        return false;
    }
    /**
     * 在恰当的位置插入广告
     * @param data
     */
    private void joinAd(List<FeedListModel> data) {
        // Ads are inserted one by one, so each insertion shifts the indices of later items. Null
        // ads and ads with negative positions are dropped. In a normal tab an ad at position 3 in
        // a 10-item list becomes index 3, and position 10 appends it.
        if (mAds != null && !mAds.isEmpty()) {
            if (data != null && !data.isEmpty()) {
                Iterator<AdsModel> iterator = mAds.iterator();
                while (iterator.hasNext()) {
                    AdsModel ads = iterator.next();
                    if (ads == null) {
                        iterator.remove();
                        continue;
                    }
                    if (ads.position < 0) {
                        iterator.remove();
                        continue;
                    }
                    if (ads.position > data.size()) continue;
                    FeedListModel adModel = new FeedListModel();
                    adModel.setAd(true);
                    adModel.setAdsModel(ads);
                    // For "hot" tabs, the position counts only non-null items. For data [A, null,
                    // B] and position 1: at i=0 the count is 0, and A raises it to 1; at i=1 the
                    // count equals 1, so the ad goes in before the null entry. If the count never
                    // reaches the position within the original size, nothing is inserted, but the
                    // ad is still removed.
                    if (mModel != null && "hot".equals(mModel.type)) {
                        int index = data.size();
                        int count = 0;
                        for (int i = 0; i < index; i++) {
                            if (count == ads.position) {
                                data.add(i, adModel);
                                break;
                            }
                            FeedListModel model = data.get(i);
                            if (model != null) {
                                count++;
                            }
                        }
                    } else {
                        data.add(ads.position, adModel);
                    }
                    iterator.remove();
                }
            }
        }
    }
    private void handleRequest(FeedModel model, int type, boolean isCache) {
        if (getActivity() != null) {
            // A cached first page is applied only while the adapter is empty, so a cache hit never
            // overwrites a list already on screen; next-page and network results are always
            // applied.
            if (!isCache || type != 0 || mAdapter.getCount() <= 0) {
                if (model != null) {
                    // nextUrl is updated even when the returned list is empty.
                    nextUrl = model.next;
                    if (model.feedlist != null && !model.feedlist.isEmpty()) {
                        List<FeedListModel> list = model.feedlist;
                        if (type == 0) {
                            mData.clear();
                        }
                        // Only fresh network lists start article preloading: unique non-ad ids
                        // other than empty or "0" are collected, and the service starts if the
                        // preload preference is on.
                        if (!isCache) {
                            ArrayList<String> ids = new ArrayList<>();
                            if (list != null && !list.isEmpty()) {
                                for (FeedListModel tmp : list) {
                                    if (tmp != null && !tmp.isAd && tmp.mAdsModel == null) {
                                        if (!TextUtils.isEmpty(tmp.getId()) && !"0".equals(tmp.getId()) && !ids.contains(tmp.getId())) {
                                            ids.add(tmp.getId());
                                        }

                                    }
                                }
                            }
                            if (!ids.isEmpty() && AppSharePreferences.getArticlePreload(getActivity())) {
                                AppServiceStarter.startCacheNewsDetail(AppCore.getApplication(), ids);
                            }
                        }
                        mData.addAll(model.feedlist);
                        mAdapter.setData(mData);
                    }
                }
                // Ads go only into network results, so a cached list is first shown without ads.
                if (!isCache) {
                    joinAd(mAdapter.getData());
                }
                if (!TextUtils.isEmpty(nextUrl)) {
                    // Footer mode 1 is used while a next URL exists; mode 3 is used when there is
                    // none, or when a next-page load came back empty.
                    if (type == 1 && !isCache && (model == null || model.feedlist == null || model.feedlist.size() == 0)) {
                        mLv.setPullLoadEnable(3);
                    } else {
                        mLv.setPullLoadEnable(1);
                    }
                } else {
                    mLv.setPullLoadEnable(3);
                }
                // Cached data always hides the empty view; after a network result, an empty
                // adapter shows the no-data message.
                if (isCache) {
                    mEmptyView.show(false);
                } else if (mAdapter.getCount() <= 0) {
                    mEmptyView.show(true);
                    mEmptyView.onFailed(getString(R.string.no_data));
                } else if (mEmptyView.isShowing()) {
                    mEmptyView.show(false);
                }
            }
        }
    }
    @Override
    public void onRefresh() {
        // A tap while a request is running only drops the spinner; nothing is queued.
        if (mRequestRunning.get()) {
            mRefresh.setRefreshing(false);
        } else {
            mRequestRunning.set(true);
            // Pull refresh uses the same url as the first load, so a tab known only by type_url
            // is reloaded too.
            if (!Lang.isEmpty(getUrl())) {
                request(getUrl(), 0);
            } else {
                // With no URL there is nothing to load, so the flag and spinner are reset at once.
                mRequestRunning.set(false);
                mRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // While another request runs, the footer is stopped instead of starting a second request.
        if (mRequestRunning.get()) {
            mLv.stopLoadMore();
        } else {
            mRequestRunning.set(true);
            request(nextUrl, 1);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The list position is shifted down by one before indexing mData, while the unshifted
        // position is put in the intent as intent_news_position.
        FeedListModel model = mData.get(position - 1);
        if (model != null && !TextUtils.isEmpty(model.getScheme())) {
            Intent i = AppSchemeRouter.getInstance().resolveIntent(getActivity(), model.getScheme());
            if (i != null) {
                i.putExtra("intent_news_position", position);
                AppSchemeRouter.startWithRefer(getContext(), i,getScheme());
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    public void onEvent(IntHolder holder) {
        // Reacts only to events whose value equals this tab's mPosition, and not while a refresh
        // is showing; it scrolls to the top and refreshes. The flag is reset straight after
        // onRefresh, since request() reads it synchronously, and so that a skipped refresh leaves
        // no stale flag.
        if (holder.value == mPosition && !mRefresh.isRefreshing()) {
            mLv.post(new Runnable() {
                @Override
                public void run() {
                    mLv.setSelection(0);
                }
            });
            mRefresh.setRefreshing(true);
            mIsDoubleClick = true ;
            onRefresh();
            mIsDoubleClick = false ;
        }
    }

    @Override
    public String getScheme() {
        // Builds the scheme from the tab id, or from an empty id when there is no model.
        return super.getScheme("main/home/tablist", mModel != null ? "" + mModel.getId() : "");
    }

    @Override
    public String getPageGenericName() {
        return "/home/outside";
    }
}

/*
 * Shows one news tab as a swipe-to-refresh list with paging. request() loads the first page
 * (method 0) or the next page from nextUrl (method 1), and handleNewsRequest puts the rows into
 * the adapter, then adds question items, ads and a match header row into the same list. Each
 * first-page request also starts an ad load under mAdsTag, and mMatchRunnable polls the match URL
 * every mRefreshRate ms while the fragment is resumed. Visibility signals (setUserVisibleHint,
 * parent hidden events, onResume and onPause) drive deferred refreshes, ad show state, video
 * release and an automatic refresh after an hour away. Event bus events can scroll the list to the
 * top and trigger a refresh.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.toolbox.HttpHeaderParser;
import com.ralvador.event.IntHolder;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.config.AppPreferenceStore;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpErrorListener;
import com.ralvador.core.http.HttpTools;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.ChannelNewsActivity;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.adapter.CommonNewsAdapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.HotNewsModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NewsIdUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.MatchXListView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.dqdlib.video.JZVideoPlayer;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The fragment is both the row click listener and the list's refresh and load-more listener. The
 * list view calls onRefresh and onLoadMore, which both go through request().
 */
@NBSInstrumented
public class CommonNewsFragment extends NewsFragment implements AdapterView.OnItemClickListener, MatchXListView.OnMatchXListViewListener {

    private CommonNewsAdapter adapter;
    private MatchPinnedSectionListView mXListView;
    private EmptyView mEmptyView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next-page URL taken from response.next on each page. When it is empty, load-more falls back
     * to mModel.api and the footer shows the no-more-data hint.
     */
    private String nextUrl;

    /**
     * Set to false once match info has been requested for the first time. From then on, onResume
     * polls match info at once instead of waiting a full mRefreshRate.
     */
    private boolean isFirstRequest = true;
    /**
     * False only after initView filled a hidden tab from cache. The next setUserVisibleHint(true)
     * sees this and runs the real network refresh.
     */
    private boolean mRefreshedAfterCreate = true;
    /**
     * Set on every row click, so the first onResume after returning redraws the list, for example
     * to show read state.
     */
    private AtomicBoolean mNeedNotify = new AtomicBoolean(false);
    /**
     * Becomes true when the first-load runnable posted by initView runs. Pager events start
     * refreshes only after that, so they cannot race the first load.
     */
    private AtomicBoolean ifDbInited = new AtomicBoolean(false);

    /**
     * Ads still waiting to be placed. joinAd removes each ad it inserts, so ads whose position is
     * beyond the current list stay here until the list grows.
     */
    private List<AdsModel> mAds;
    /**
     * All ads of the running refresh: a new first page from the network replaces the whole list, so
     * they are joined into it again, whichever answer came first.
     */
    private List<AdsModel> mRefreshAds;
    /**
     * Question items from the latest first page. joinQuestion removes each one it places.
     */
    private List<NewsGsonModel> mQuestions;
    private List<MatchEntity> mMatch;
    /**
     * Day of the last hot-news group parsed. On load-more it stops a second header for a day that
     * continues from the previous page.
     */
    private String mLatestHotNewsDate;
    /**
     * The class name plus creation time gives each instance its own tag.
     * DQDAds.cancelRequest(mAdsTag) therefore cancels only this fragment's ad loads.
     */
    private String mAdsTag = this.getClass().getName() + System.currentTimeMillis();
    /**
     * Milliseconds between match polls. onCreate overrides it from a preference given in seconds.
     */
    private int mRefreshRate = 20000;
    /**
     * Time of the last visibility change. onFragmentStateChanged measures the one-hour auto
     * refresh from this value.
     */
    private long mOnPauseTimeStamp;
    /**
     * True while a first-page request is in flight. onEvent(IntHolder) ignores repeated tab taps
     * while it is set.
     */
    private boolean refreshing;
    private boolean mParentFragmentShowing = true;

    /**
     * Ids gathered from network articles. startCacheNewsDetail hands them to NewsIdUtils together
     * with the visible row range.
     */
    private ArrayList<String> mNewsDetailIds = new ArrayList<>();
    /**
     * Posted 100 ms after the tab becomes visible with ads placed. It clears the hidden flag on ad
     * rows, which joinAd set while the tab was not visible.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter!=null && mHasAds && getUserVisibleHint()){
                setAdsShow();
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * True once joinAd has placed at least one ad. It is reset on each network first page, so the
     * delayed ad-show runnable runs only when ads are in the current rows.
     */
    private boolean mHasAds;

    /**
     * Only acts while the tab is visible. It walks every row and marks each ad model as shown.
     */
    private void setAdsShow() {
        if (getUserVisibleHint()){
            List<NewsGsonModel> data = adapter.getData();
            if (!Lang.isEmpty(data)){
                for (NewsGsonModel model : data){
                    if (model!=null && model.isAd && model.mAdsModel != null){
                        model.mAdsModel.is_gone = false;
                    }
                }
            }
        }
    }

    /**
     * Arguments come from NewsFragment.getBundle, and the base class presumably restores mModel
     * and mPosition from them.
     */
    public static CommonNewsFragment newInstance(TabsDbModel tabsModel, int postion) {
        CommonNewsFragment fragment = new CommonNewsFragment();
        Bundle args = NewsFragment.getBundle(tabsModel, postion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The tab label is appended to TAG, which is then used for logs and page-start/page-end
     * analytics. The adapter gets the tab id and type before any data arrives. The pause timestamp
     * starts at creation time, so the one-hour check counts from creation until the first
     * visibility change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG += mModel.label;
        adapter = new CommonNewsAdapter(getActivity(), getPreRefer());
        adapter.setTabId(mModel.id);
        adapter.setTabType(mModel.type);
        ifDbInited.set(false);

        mOnPauseTimeStamp = System.currentTimeMillis();
        Logger2.log(TAG, "onCreate::mModel.id = " + mModel.id);

        // A stored value of 0 keeps the 20000 ms default. For example, a stored 30 gives 30 × 1000
        // = 30000 ms between match polls.
        if (AppSharePreferences.getMatchRefresh(getContext()) != 0) {
            mRefreshRate = AppSharePreferences.getMatchRefresh(getContext()) * 1000;
        }
    }

    /**
     * Does nothing unless the tab is the visible page. The timestamp is updated on both show and
     * hide, so the hour is measured from the last change in either direction.
     */
    private void onFragmentStateChanged(boolean visible) {
        if (mModel == null || !getUserVisibleHint()) return;
        long currentTimeStamp = System.currentTimeMillis();

        // The elapsed milliseconds are divided down to whole hours with integer division. After 59
        // minutes the result is 0 and nothing happens; from 60 minutes it is 1 or more, so the
        // list scrolls up and refreshes.
        if (visible && ((currentTimeStamp - mOnPauseTimeStamp) / 1000L / 60L / 60L) >= 1) {
            mXListView.smoothScrollToPosition(0);
            swipeRefreshLayout.setRefreshing(true);
            mRefreshedAfterCreate = true;
            refresh();
            // The posted setSelection(0) runs after the current frame and puts the list at row 0
            // even if the smooth scroll has not finished.
            mXListView.post(new Runnable() {
                @Override
                public void run() {
                    mXListView.setSelection(0);
                }
            });
        }
        mOnPauseTimeStamp = currentTimeStamp;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_news_layout;
    }

    /**
     * The adapter is attached here, after setupViews detached it. The first load is posted to the
     * main handler so it runs after the view is fully set up.
     */
    @Override
    public void initView(View rootView) {
        setupViews(rootView);
        mXListView.setAdapter(adapter);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ifDbInited.set(true);
                // A tab that is not yet visible is filled from the HTTP cache of mModel.api
                // without hitting the network. If there is no cache or it fails to parse, the code
                // falls through to a normal refresh.
                if (!getUserVisibleHint()){
                    byte[] bytes = HttpTools.getInstance().getCachedBytes(mModel.api);
                    if (bytes != null) {
                        try {
                            NewsListGsonModel model = JSON.parseObject(bytes, NewsListGsonModel.class);
                            if (model != null) {
                                // parseResponse runs first so hot tabs get their date headers.
                                // Because isCache is true, no ads are joined here; adsRequest adds
                                // them when the ads arrive.
                                parseResponse(model, 0);
                                handleNewsRequest(model, 0, true);
                                // Marks the network refresh as still owed;
                                // setUserVisibleHint(true) performs it.
                                mRefreshedAfterCreate = false;
                                adsRequest();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                swipeRefreshLayout.setRefreshing(true);
                mRefreshedAfterCreate = true;
                refresh();
            }
        });
    }

    @Override
    public void setListener() {
        // A swipe loads the first page through onRefresh and reports a refresh_tab analytics event
        // with this tab's id.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                CommonNewsFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
                if (mModel != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("module", "index");
                        jsonObject.put("level", "1");
                        jsonObject.put("tab_id", String.valueOf(mModel.id));
                        jsonObject.put("value", 1);
                        EventReporter.report("refresh_tab", jsonObject);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the list comes to rest, details for the now-visible rows are prefetched.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    startCacheNewsDetail();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Match polling restarts at once if match info was loaded before; otherwise the first poll
     * waits one mRefreshRate. removeCallbacks ahead of each post keeps a single pending poll. The
     * list is redrawn after a row click, or whenever the ad SDK is initialized.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!TextUtils.isEmpty(mModel.getIndex_match_url()) && !isFirstRequest){
            mMainHandler.removeCallbacks(mMatchRunnable);
            mMainHandler.post(mMatchRunnable);
        } else if (!TextUtils.isEmpty(mModel.getIndex_match_url())) {
            mMainHandler.removeCallbacks(mMatchRunnable);
            mMainHandler.postDelayed(mMatchRunnable, mRefreshRate);
        }
        if (adapter != null && mNeedNotify.get()) {
            adapter.notifyDataSetChanged();
            mNeedNotify.set(false);
        } else if (adapter != null && DQDAds.isInitialized) {
            adapter.notifyDataSetChanged();
        }
        // The one-hour auto refresh is checked only when both this tab and its parent fragment are
        // shown.
        if (mParentFragmentShowing && getUserVisibleHint()) {
            onFragmentStateChanged(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause time and stops match polling, so time spent in the background counts
        // toward the one-hour refresh.
        onFragmentStateChanged(false);
        if(!TextUtils.isEmpty(mModel.getIndex_match_url())){
            mMainHandler.removeCallbacks(mMatchRunnable);
        }

        if (mIsVisibleToUser) {
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        reportPosShowAndClear();
    }

    /**
     * Empties the adapter's list of shown positions. It runs on stop and before each pull refresh.
     */
    private void reportPosShowAndClear(){
        if (adapter != null){
            List<Integer> posShow = adapter.getReportShow();
            if (posShow.size()>0){
                posShow.clear();
            }
        }
    }

    /**
     * Stops the footer and the refresh spinner, removes all children of the swipe layout's parent,
     * frees adapter memory, cancels this instance's ad loads and drops the pending ad-show
     * runnable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mXListView != null) {
            mXListView.stopLoadMore();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.clearAnimation();
            if (swipeRefreshLayout.getParent() != null) {
                ((ViewGroup)swipeRefreshLayout.getParent()).removeAllViews();
            }
        }
        if (adapter != null) {
            adapter.cleanMemory();
        }
        DQDAds.cancelRequest(mAdsTag);
        mMainHandler.removeCallbacks(mRefreshRunnable);
    }

    /**
     * Fires when pos.value equals this tab's position and no first-page request is running. The
     * list jumps to the top, the spinner starts and onRefresh runs 800 ms later. mIsDoubleClick
     * makes processStatAction log the request as double_click.
     */
    @SuppressWarnings("unused")
    public void onEvent(final IntHolder pos) {
        if (mPosition == pos.value && !refreshing) {
            mXListView.post(new Runnable() {
                @Override
                public void run() {
                    mIsDoubleClick = true;
                    mXListView.setSelection(0);
                }
            });
            swipeRefreshLayout.setRefreshing(true);
            refreshDelay();
        }
    }

    /**
     * Reacts only when the pager selects this tab. Rows are restamped with visibility, and after
     * the first load has run, a refresh starts if the event asks for one or the list is empty. A
     * non-empty list shows the spinner and refreshes after 800 ms; an empty list refreshes at
     * once.
     */
    @SuppressWarnings("unused")
    public void onEvent(BaseNewsFragment.BaseNewsPagerEvent event) {
        if (event.index == mPosition) {
            if (adapter != null) {
                this.notifyDataSetChanged();
            }
            if (ifDbInited.get() && (event.needRefresh || adapter.getCount() <= 0)) {
                if (adapter.getCount() > 0) {
                    swipeRefreshLayout.setRefreshing(true);
                    refreshDelay();
                } else {
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("model", this.mModel);
        outState.putInt("position", this.mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Classification tabs get a 12 dp divider in the background colour. The list's own
     * pull-to-refresh is turned off because the swipe layout handles it. The adapter is left unset
     * here until initView attaches it.
     */
    private void setupViews(View rootView) {
        mXListView = rootView.findViewById(R.id.list);
        mEmptyView = rootView.findViewById(R.id.view_list_empty_layout);
        if ("classification".equals(mModel.type)){
            mXListView.setDivider(getResources().getDrawable(R.color.lib_color_bg1));
            mXListView.setDividerHeight(DensityUtils.dip2px(getContext(), 12f));
        }
        mXListView.setRecyclerListener(adapter);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(null);

        mXListView.setPullRefreshEnable(false);
        mXListView.setLoadingMessage(getString(R.string.match_xlistview_header_hint_loading));

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
    }

    /**
     * Joins the non-zero ids of articles in the range from startPosition up to, but not including,
     * endPosition, separated by commas. For ids [5, 0, 7, 9] with start 0 and end 3, the result is
     * "5,7". The method returns null when the list is null, its size is not greater than
     * endPosition, or endPosition is below startPosition. An empty range gives "".
     */
    public String getArticleIds(int startPosition, int endPosition, List<NewsGsonModel> articles) {
        String articleIds = null;
        if (articles != null && articles.size() > endPosition && endPosition >= startPosition) {
            StringBuilder stringBuilder = new StringBuilder();
            List<NewsGsonModel> subList = articles.subList(startPosition, endPosition);
            int size = subList.size();
            for (int i = 0; i < size; i++) {
                if (subList.get(i) == null || 0 == subList.get(i).getId()) {
                    continue;
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(subList.get(i).id);
            }
            articleIds = stringBuilder.toString();
        }
        return articleIds;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickEnter(view, i, this);
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        mNeedNotify.set(true);
        // The list position is shifted down by one before lookup, so list position 1 maps to
        // adapter item 0. Date header rows are not clickable.
        NewsGsonModel model = adapter.getItem(i - 1);
        if (model != null && !model.isHotDate()) {
            String url = model.url1;
            Intent targetIntent = null;
            // Redirect rows open the web route with scheme_msg_read set and return early, so they
            // are not marked read here.
            if(model.redirect){
                ARouter.getInstance().build("/app/Web")
                        .withString("url",url)
                        .withLong("newsId",model.id)
                        .withBoolean("scheme_msg_read",true)
                        .withString("msg_refer",getScheme())
                        .navigation();
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
                return;
            }
            // Target selection order: an ask row with a scheme uses that scheme. An http or https
            // URL opens subscription detail for the feed channel and news detail otherwise. Any
            // other URL is resolved as a scheme. Rows with no URL open the special or column
            // screen by channel.
            if ("ask".equals(model.type) && model.getScheme() != null) {
                targetIntent = AppSchemeRouter.getInstance().resolveIntent(getContext(), model.getScheme());
            } else if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if ("feed".equals(model.channel)) {
                        targetIntent = SubscriptionDetailActivity.getIntent(getActivity(), new FeedExtraModel.Builder().feedId(model.id)
                                .url(url).template(model.template).redirect(model.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                    } else {
                        targetIntent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(model.id)
                                .url(url).title(model.title).template(model.template).redirect(model.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                    }
                } else {
                    targetIntent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), url);
                }
            } else {
                if ("special".equals(model.channel) || "scover".equals(model.channel)) {
                    targetIntent = new Intent(getActivity(), SpecialActivity.class);
                } else if ("ccover".equalsIgnoreCase(model.channel)) {
                    targetIntent = new Intent(getActivity(), ColumnActivity.class);
                }
            }

            // When nothing matched, the app's default scheme is tried, and only if that also
            // resolves to nothing is a plain news detail intent built.
            if (targetIntent == null) {
                targetIntent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), AppPreferenceStore.getDefaultScheme(getActivity()));
            }

            if (targetIntent == null) {
                targetIntent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(model.id)
                        .url(url).title(model.title).redirect(model.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                targetIntent.putExtra("scheme_msg_read", true);
            }
            // A target that carries goToMall is not started. A GoToMallEvent is posted and the row
            // is marked read instead.
            if (targetIntent.getBooleanExtra("goToMall", false)){
                EventBus.getDefault().post(new GoToMallEvent());
                ReadRecordUtils.markRead(getContext(), model.id);
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
            } else {
                // The row position, title and id (unless the target already has one) ride along on
                // the intent. The row is marked read only when the target does not set
                // scheme_msg_read; the final fallback sets it, so fallback targets skip marking
                // here.
                targetIntent.putExtra("intent_news_position", i);
                targetIntent.putExtra("IS_LOCAL_MESSAGE",true);
                if (!targetIntent.hasExtra("NEWS_ID_KEY")){
                    targetIntent.putExtra("NEWS_ID_KEY", String.valueOf(model.id));
                }
                targetIntent.putExtra("NEWSDATA_TITLE_KEY", model.title);
                AppSchemeRouter.startWithRefer(getContext(), targetIntent,getScheme());
                if(!targetIntent.getBooleanExtra("scheme_msg_read",false)) {
                    ReadRecordUtils.markRead(getContext(), model.id);
                }
                // Every return path calls onItemClickExit to pair with the onItemClickEnter call
                // at the top of the method.
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
            }

        } else {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
        }
    }


    @Override
    public void onRefresh() {
        // Shown positions are cleared first, so reporting starts over for the new first page.
        reportPosShowAndClear();
        request(this, 0);
    }

    @Override
    public void onLoadMore() {
        // While a first-page refresh is running, load-more is stopped, so a next-page answer
        // cannot land on top of the list being replaced.
        if (swipeRefreshLayout.isRefreshing()) {
            mXListView.stopLoadMore();
        } else {
            request(this, 1);
        }
    }

    public void refresh() {
        mXListView.refresh(this);
    }

    /**
     * When the tab is shown, a refresh owed by a cache-only start runs and returns before the
     * one-hour check. Otherwise, if ads are placed, they are shown after 100 ms. When the tab is
     * hidden, the ad-show runnable is cancelled and videos are released now and again 100 ms
     * later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(TAG);
            if (!mRefreshedAfterCreate) {
                swipeRefreshLayout.setRefreshing(true);
                mRefreshedAfterCreate = true;
                refresh();
                return;
            } else if (adapter != null && mHasAds) {
                mMainHandler.postDelayed(mRefreshRunnable, 100);
            }
        } else {
            MobclickAgent.onPageEnd(TAG);
            mMainHandler.removeCallbacks(mRefreshRunnable);
            mMainHandler.postDelayed(mReleaseRunnable,100);
            JZVideoPlayer.releaseAllVideos();
        }
        onFragmentStateChanged(isVisibleToUser);
    }

    // method: 0 = refresh, 1 = load more, -1 = automatic request
    private void processStatAction(int method){
        if (method == 0 && mIsDoubleClick){
            getPose().action("double_click");
            mIsDoubleClick = false;
        } else if (method == 0 && mIsFirstRequest){
            mIsFirstRequest = false;
        } else if (method == 0){
            getPose().action("refresh");
        } else if (method == 1){
            getPose().action("pagedown");
        }else if (method == -1) {
            getPose().action("auto");
        }
    }

    /**
     * A first page always uses mModel.api, while a next page uses nextUrl or mModel.api if that is
     * empty. Only first-page requests set refreshing, use the HTTP cache and start a parallel ad
     * load. Answers arrive through five callbacks: network, cache, not-modified, error and a
     * custom parser.
     */
    private void request(final CommonNewsFragment fragment, final int method) {
        if (fragment == null || fragment.getActivity() == null)
            return;
        String api = (method == 0) ? mModel.api
                : (TextUtils.isEmpty(nextUrl) ? mModel.api : nextUrl);

        processStatAction(method);
        Class<?> cls = NewsListGsonModel.class;
        Map<String, String> header = getHeader();
        if (method == 0)
            refreshing = true;
        final AtomicBoolean hasCache = new AtomicBoolean(false);
        GsonRequest<?> mRequest = new GsonRequest(0, api, cls, header, null, new Response.Listener<NewsListGsonModel>() {
            @Override
            public void onResponse(final NewsListGsonModel response) {
                if (fragment.getActivity() != null) {
                    handleNewsRequest(response, method, false);
                }
            }
        }, new Response.OnCacheListener<NewsListGsonModel>() {
            @Override
            public void onResponse(final NewsListGsonModel response) {
                if (fragment.getActivity() != null) {
                    handleNewsRequest(response, method, true);
                }
            }
        }, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                if (getActivity() == null)
                    return;
                // When the first page is unchanged on the server, the spinner stops, the ad load
                // is cancelled and mAds is cleared so ads are not added to the rows already shown.
                // Match info is still refreshed.
                if (method == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    DQDAds.cancelRequest(mAdsTag);
                    if (!TextUtils.isEmpty(mModel.index_match_url)) {
                        requestMatchInfo();
                        isFirstRequest = false;
                    }
                    mAds = null;
                } else {
                    mXListView.stopLoadMore();
                }
            }
        }, new HttpErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                if (getActivity() == null)
                    return;
                // The first-page flag clears on every failure. A failed first page stops the
                // spinner, re-enables the footer if rows exist, shows the retry prompt and drops
                // pending ads. A failed next page shows the Volley error text and stops the
                // footer.
                refreshing = false;
                if (fragment.getActivity() != null) {
                    if (method != 0 && !hasCache.get()) {
                        PromptUtils.showPromptResource(com.android.volley2.error.VolleyErrorHelper.getMessage(error, fragment.getActivity()));
                    }

                    if (method == 0) {
                        fragment.swipeRefreshLayout.setRefreshing(false);
                        if (fragment.adapter.getCount() > 0) {
                            fragment.mXListView.setPullLoadEnable(1,
                                    CommonNewsFragment.this.getString(R.string.xlistview_footer_hint_normal));
                        }
                        PromptUtils.showPromptResource(getString(R.string.request_failed_retrynodata));
                        DQDAds.cancelRequest(mAdsTag);
                        mAds = null;
                    } else {
                        fragment.mXListView.stopLoadMore();
                    }
                }
            }
        }, new GsonRequest.OnParseNetworkResponseListener() {
            @Override
            public Response onParse(NetworkResponse response) {
                // If the fragment has left its activity, the response becomes a ParseError and
                // goes to the error listener.
                if (fragment == null || fragment.getActivity() == null) {
                    return Response.error(new ParseError("Fragment not attached to Activity"));
                }

                NewsListGsonModel parsed;
                try {
                    // The body is decoded with the charset from the response headers, parsed with
                    // fastjson and passed through parseResponse before delivery, so hot tabs
                    // arrive with date headers already built. Cache headers from the same response
                    // drive the HTTP cache entry.
                    parsed = JSON.parseObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)), NewsListGsonModel.class);
                    parseResponse(parsed, method);
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                    return Response.error(new ParseError(e2));
                } catch (JSONException je) {
                    je.printStackTrace();
                    return Response.error(new ParseError(je));
                }
            }
        });
        if (method == 0) {
            mRequest.setShouldCache(true);
            mRequest.setShouldRefresh(true);
            // Any earlier ad load is cancelled and mRefreshAds reset, so ads from an older refresh
            // cannot be joined into the new page.
            DQDAds.cancelRequest(mAdsTag);
            mRefreshAds = null;
            DQDAds.loadAdsByModel(new DQDAds.AdsResponse() {
                @Override
                public void onSuccess(List<AdsModel> data) {
                    if (getActivity() == null) return;

                    mAds = new ArrayList<>();

                    // Unsupported or null ads are dropped from both mAds and the list the SDK
                    // returned.
                    if (data != null) {
                        Iterator<AdsModel> iterator = data.iterator();
                        while (iterator.hasNext()){
                            AdsModel adsModelNext = iterator.next();
                            if (adsModelNext != null && isSupportedAdsType(adsModelNext.ad_type)) {
                                mAds.add(adsModelNext);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    // A copy is kept because joinAd removes ads from mAds as it places them.
                    // handleNewsRequest restores mAds from this copy when the network page
                    // arrives.
                    mRefreshAds = new ArrayList<>(mAds);

                    // If the spinner has already stopped, the new page is on screen. Old ad rows
                    // are removed before joining so they are not doubled. While the spinner runs,
                    // handleNewsRequest does the join instead.
                    if (!swipeRefreshLayout.isRefreshing()) {
                        deleteAds();
                        joinAd(adapter.getData());
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onError() {

                }
            }, mAdsTag, new AdsRequestModel("tab",
                    "2", String.valueOf(mModel.id)));
        } else {
            mRequest.setShouldCache(false);
            mRequest.setShouldCache(false);
        }

        addRequest(mRequest);
    }

    /**
     * Removes every ad row from the adapter list in place, so ads can be joined again from
     * scratch.
     */
    private void deleteAds() {
        List<NewsGsonModel> data = adapter.getData();
        if (Lang.isEmpty(data)) return;

        Iterator<NewsGsonModel> iterator = data.iterator();
        while (iterator.hasNext()) {
            NewsGsonModel model = iterator.next();
            if (model != null && model.isAd) {
                iterator.remove();
            }
        }
    }

    /**
     * A self-rescheduling poll. It removes its own pending copy before requesting and re-posting,
     * and stops re-posting once the fragment has no activity.
     */
    private Runnable mMatchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMainHandler != null && getActivity() != null) {
                mMainHandler.removeCallbacks(this);
                requestMatchInfo();
                mMainHandler.postDelayed(this, mRefreshRate);
            }
        }
    };

    /**
     * A null or empty answer keeps the previous mMatch. A network answer is joined only when no
     * refresh spinner is running, while a cached answer is always joined. Ads are joined after the
     * match row because that row shifts ad positions. Errors are only logged.
     */
    private void requestMatchInfo() {
        addRequest(new GsonRequest<List<MatchEntity>>(mModel.index_match_url, new TypeReference<List<MatchEntity>>() {
        }, getHeader(), new Response.Listener<List<MatchEntity>>() {
            @Override
            public void onResponse(List<MatchEntity> response) {
                if (getActivity() == null) return;
                if (response != null && !response.isEmpty()) {
                    mMatch = response;
                    if (!swipeRefreshLayout.isRefreshing()) {
                        joinMatchs(adapter.getData());
                        joinAd(adapter.getData());
                        notifyDataSetChanged();
                    }
                }
            }
        }, new Response.OnCacheListener<List<MatchEntity>>() {

            @Override
            public void onResponse(List<MatchEntity> response) {
                if (getActivity() == null) return;
                if (response != null && !response.isEmpty()) {
                    mMatch = response;
                    joinMatchs(adapter.getData());
                    joinAd(adapter.getData());
                    notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Logger2.log(CommonNewsFragment.this.TAG, error);
            }
        }));
    }

    /**
     * The scan removes the existing match row and stops at it, counting the topic and menu rows
     * seen before. The new row goes in at that count. For [topics, menus, match, a], it stops
     * after removing the match with count 2 and puts the new row back at index 2. If every row is
     * a topic or menu row, count equals the size and nothing is inserted.
     */
    private void joinMatchs(List<NewsGsonModel> data) {
        if (mMatch == null || data == null || data.isEmpty())
            return;
        int count = 0;
        Iterator<NewsGsonModel> dataIt = data.iterator();
        while (dataIt.hasNext()) {
            NewsGsonModel next = dataIt.next();
            if (next == null)
                continue;
            // 24 is the match header view type
            if (next.getViewType() == 24) {
                dataIt.remove();
                break;
            }
            if (next.getTopics() != null && next.getTopics().items != null && next.getTopics().items.size() > 0) {
                count++;
            } else if (next.getMenus() != null && next.getMenus().items != null && next.getMenus().items.size() > 0) {
                count++;
            }
        }
        NewsGsonModel model = new NewsGsonModel();
        model.setViewType(24);
        model.setMatchEntities(mMatch);
        if (count < data.size()) {
            Logger2.log(TAG, "joinTopics add success , position " + count);
            data.add(count, model);
        }

    }

    /**
     * Used after a cache-only start. It filters ads the same way as a refresh, but it does not
     * fill mRefreshAds or remove existing ad rows before joining.
     */
    public void adsRequest() {
        DQDAds.cancelRequest(mAdsTag);
        DQDAds.loadAdsByModel(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> data) {
                if (getActivity() == null) return;

                mAds = new ArrayList<>();
                if (data != null) {
                    Iterator<AdsModel> iterator = data.iterator();
                    while(iterator.hasNext()){
                        AdsModel adsModelNext = iterator.next();
                        if (adsModelNext != null && isSupportedAdsType(adsModelNext.ad_type)) {
                            mAds.add(adsModelNext);
                        } else {
                            iterator.remove();
                        }
                    }
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    joinAd(adapter.getData());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
            }
        }, mAdsTag, new AdsRequestModel("tab",
                "2", String.valueOf(mModel.id)));
    }

    /**
     * Null or empty types are rejected. Only the ten listed ad types are accepted.
     */
    private boolean isSupportedAdsType(String adsType) {
        if (TextUtils.isEmpty(adsType)) return false;

        if ("banner".equals(adsType)
                || "three_picture_txt".equals(adsType)
                || "big_picture_txt".equals(adsType)
                || "picture_txt".equals(adsType)
                || "picture_txt_download".equals(adsType)
                || "big_picture_txt_download".equals(adsType)
                || "video_with_title".equals(adsType)
                || "video_download_1".equals(adsType)
                || "video_with_summary".equals(adsType)
                || "video_download_2".equals(adsType)) {
            return true;
        }
        return false;
    }

    /**
     * Only hot tabs are changed. Their day groups are flattened into one article list with a date
     * header before each non-empty day. On load-more, the header is skipped when a day matches the
     * last day of the previous page. For example, if the previous page ended on day D and the next
     * holds D then E, the result is [d-articles, header E, e-articles].
     */
    private void parseResponse(NewsListGsonModel response, int method) {
        if ("hot".equals(mModel.type) && response.contents != null
                && !response.contents.isEmpty()) {
            List<NewsGsonModel> mRawDataList = new ArrayList<>();
            String latestDate = null;
            for (HotNewsModel hotModel : response.contents) {
                if (hotModel != null) {
                    latestDate = hotModel.day;
                    if (!TextUtils.isEmpty(latestDate)) {
                        if (!latestDate.equals(mLatestHotNewsDate) || method != 1) {
                            NewsGsonModel dateModel = new NewsGsonModel();
                            dateModel.setHotDate(DateUtil.formatRelativeDate(AppCore.getApplication(), latestDate));
                            mRawDataList.add(dateModel);
                        }
                    }
                    if (hotModel.articles != null && !hotModel.articles.isEmpty()) {
                        mRawDataList.addAll(hotModel.articles);
                    }
                }
            }
            if (!mRawDataList.isEmpty()) {
                response.setArticles(mRawDataList);
            }
            // The stored day comes from the last non-null group, and only if that group has a day.
            if (!TextUtils.isEmpty(latestDate)) {
                mLatestHotNewsDate = latestDate;
            }
        }
    }

    /**
     * Always clears refreshing. A cached first page is ignored once the list has rows, so cache
     * only fills an empty list. Row order of work: replace or append rows, add questions, add ads
     * on network answers, number the rows, redraw, set the footer, then show the empty view if
     * needed.
     */
    private void handleNewsRequest(final NewsListGsonModel response, int method, boolean isCache) {
        refreshing = false;
        if (getActivity() == null)
            return;
        if (isCache && method == 0 && adapter.getCount() > 0)
            return;
        List<NewsGsonModel> articles = null;
        if (response == null) {
            if (adapter.getCount() < 1) {
                mEmptyView.onEmpty();
            }
        } else {
            if (method == 0) {
                articles = response.articles;
                if (getActivity() instanceof ChannelNewsActivity) {
                    ((ChannelNewsActivity) getActivity()).setTitleText(response.label);
                }

                nextUrl = response.next;
                adapter.clearAndAddData(articles,response.menus,response.topics);
                if (!isCache) {
                    // A network first page replaces the old rows, so ad placement starts over and
                    // mAds is restored from the ads of the running refresh.
                    mHasAds = false;
                    if (mRefreshAds != null) {
                        mAds = new ArrayList<>(mRefreshAds);
                    }
                }
                mQuestions = response.quora;
            } else {
                articles = response.articles;
                nextUrl = response.next;
                adapter.addData(articles);
            }
        }

        joinQuestion(adapter.getData());
        if (!isCache) {
            joinAd(adapter.getData());
        }
        processRealPosition(adapter.getData());
        notifyDataSetChanged();
        // Footer state 1 with the normal hint allows paging. State 3 with the no-data hint is used
        // when the server gave no next URL.
        if (!TextUtils.isEmpty(nextUrl)) {
            mXListView.setPullLoadEnable(1,
                    getString(R.string.xlistview_footer_hint_normal));
        } else {
            mXListView.setPullLoadEnable(3,
                    getString(R.string.xlistview_footer_hint_notdata));
        }
        if (adapter.getCount() < 1) {
            mEmptyView.onEmpty();
        }

        // A cached first page only triggers a match request. The network path also caches article
        // templates and joins the last known match row before asking for fresh match info.
        if (isCache) {
            if (method == 0 && !TextUtils.isEmpty(mModel.index_match_url)) {
                requestMatchInfo();
                isFirstRequest = false;
            }
        } else {
            if (articles != null && !articles.isEmpty()) {
                ArrayList<NewsIdTemplateModel> collectIds = new ArrayList<>();
                for (NewsGsonModel article : articles){
                    NewsIdUtils.collectNewsIds(mNewsDetailIds, article);
                    NewsIdUtils.buildNewsIdTemplates(collectIds, article);
                }
                if (!collectIds.isEmpty()){
                    AppServiceStarter.startCacheNewsTemplate(AppCore.getApplication(), collectIds);
                }
            }

            if (method == 0) {
                if (!TextUtils.isEmpty(mModel.index_match_url)) {
                    joinMatchs(adapter.getData());
                    notifyDataSetChanged();
                    requestMatchInfo();
                    isFirstRequest = false;
                }
                swipeRefreshLayout.setRefreshing(false);
            } else {
                mXListView.stopLoadMore();
            }
            // Detail prefetch runs 100 ms later, by which point the redraw has given the list its
            // visible range.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonNewsFragment.this.getActivity() != null) {
                        startCacheNewsDetail();
                    }
                }
            }, 100);
        }
    }

    /**
     * Passes the first and last visible list positions with the collected ids, so only rows on
     * screen are prefetched.
     */
    private void startCacheNewsDetail() {
        if (mXListView != null && adapter != null && adapter.getCount() >= 0 && mNewsDetailIds != null && !mNewsDetailIds.isEmpty()){
            int first = mXListView.getFirstVisiblePosition();
            int last = mXListView.getLastVisiblePosition();
            NewsIdUtils.cacheNewsDetail(adapter.getData(), mNewsDetailIds, first, last);
        }
    }

    /**
     * Ads that are null or have a negative position are discarded. Ads whose position is beyond
     * the list size wait for a longer list. Each placed ad is hidden when the tab is not visible;
     * setAdsShow clears that flag later.
     */
    private void joinAd(List<NewsGsonModel> data) {
        if (mAds == null || mAds.isEmpty() || data == null || data.isEmpty())
            return;
        Iterator<AdsModel> adsIt = mAds.iterator();
        while (adsIt.hasNext()) {
            AdsModel next = adsIt.next();
            if (next == null) {
                adsIt.remove();
                continue;
            }
            if (next.position < 0) {
                adsIt.remove();
                continue;
            }
            if (next.position <= data.size()) {
                NewsGsonModel model = new NewsGsonModel();
                model.setAd(true);
                next.is_gone = !mIsVisibleToUser;
                model.setAdsModel(next);

                // On the hot tab, position counts only article rows and skips date headers. For
                // [date, a, b, date, c] and position 2, the ad goes in at index 3, before the
                // second date header. If no slot matches, nothing is inserted and the ad stays in
                // mAds for a longer list.
                int before = data.size();
                if ("hot".equals(mModel.type)) {
                    int size = data.size();
                    int count = 0;
                    for (int i = 0; i < size; i++) {
                        NewsGsonModel newsGsonModel = data.get(i);
                        if (newsGsonModel == null || newsGsonModel.isHotDate()) {
                            if (count == next.position) {
                                data.add(i, model);
                                break;
                            }
                        } else {
                            if (count == next.position) {
                                data.add(i, model);
                                break;
                            }
                            count++;
                        }
                    }
                } else {
                    // Outside the hot tab, every topic, menu or match row anywhere in the list
                    // shifts the ad down by one. For [topics, match, a, b, c, d] and position 2,
                    // the count is 2 and the ad goes in at index 4, after two articles.
                    int size = data.size();
                    int count = 0;
                    for (int i = 0; i < size; i++) {
                        NewsGsonModel newsGsonModel = data.get(i);

                        if (newsGsonModel != null && newsGsonModel.getTopics() != null && newsGsonModel.getTopics().items != null && newsGsonModel.getTopics().items.size() > 0) {
                            count++;
                        }
                        if (newsGsonModel != null && newsGsonModel.getMenus() != null && newsGsonModel.getMenus().items != null && newsGsonModel.getMenus().items.size() > 0) {
                            count++;
                        }

                        if (newsGsonModel != null && newsGsonModel.getMatchEntities() != null && newsGsonModel.getMatchEntities().size() > 0) {
                            count++;
                        }
                    }

                    if (next.position + count < data.size()) {
                        data.add(next.position + count, model);
                    }
                }

                // An ad counts as placed only if the list actually grew. Only then is it removed
                // from mAds and mHasAds set.
                if (data.size() > before) {
                    adsIt.remove();
                    mHasAds = true;
                }
            }
        }
    }

    /**
     * Each question goes in at its own position index, in list order, and earlier inserts shift
     * later rows. Questions with a position at or beyond the list size stay in mQuestions for a
     * longer list.
     */
    private void joinQuestion(List<NewsGsonModel> data) {
        if (mQuestions == null || mQuestions.isEmpty() || data == null || data.isEmpty())
            return;
        Iterator<NewsGsonModel> questionItr = mQuestions.iterator();
        while (questionItr.hasNext()) {
            NewsGsonModel next = questionItr.next();
            if (next == null) {
                questionItr.remove();
                continue;
            }
            if (next.position < 0) {
                questionItr.remove();
                continue;
            }
            if (next.getPosition() < data.size()) {
                data.add(next.getPosition(), next);
                questionItr.remove();
            }
        }
    }

    /**
     * Numbers every row that has no hot date, starting at 0, so date headers are skipped. For
     * [date, a, b, date, c], a gets 0, b gets 1 and c gets 2. Ad and match rows are numbered too.
     */
    private void processRealPosition(List<NewsGsonModel> data) {
        if (data == null || data.size() == 0 || Lang.isEmpty(data))
            return;
        int realPosition = 0;
        Iterator<NewsGsonModel> iterator = data.iterator();
        while (iterator.hasNext()) {
            NewsGsonModel next = iterator.next();
            if (TextUtils.isEmpty(next.hotDate)) {
                next.realPosition = realPosition;
                realPosition++;
            }
        }
    }

    private boolean mIsVisibleToUser;

    /**
     * Stamps each row with the current visibility before telling the adapter to redraw.
     */
    public void notifyDataSetChanged() {
        dealViewShow();
        adapter.notifyDataSetChanged();

    }

    private void dealViewShow() {
        List<NewsGsonModel> data = adapter.getData();
        if (Lang.isEmpty(data)) return;

        for (NewsGsonModel model : data) {
            if (model != null) {
                model.is_visible = getUserVisibleHint();
            }
        }

    }


    /**
     * Callers turn the spinner on first; onRefresh then runs 800 ms later on the main handler.
     */
    private void refreshDelay() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 800);
    }

    @SuppressWarnings("unused")
    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        // A hidden parent counts as this tab being hidden even while it is the selected page.
        // Videos are released, and showing the parent runs the same one-hour check as becoming
        // visible.
        if (event!=null && event.hidden){
            mParentFragmentShowing = false;
            if (getUserVisibleHint()){
                onFragmentStateChanged(false);
            }
            releaseVideo();
        }
        else{
            mParentFragmentShowing = true;
            if (getUserVisibleHint()){
                onFragmentStateChanged(true);
            }
        }
    }

    /**
     * Posted 100 ms after the tab is hidden. It releases videos a second time after the immediate
     * release in setUserVisibleHint.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.log("TAG","WL==sss   destory");
            mMainHandler.removeCallbacks(mReleaseRunnable);
            releaseVideo();
        }
    };

    private void releaseVideo() {
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by a tab double-tap and consumed by processStatAction.
     */
    private boolean mIsDoubleClick = false;
    /**
     * Consumed by the first first-page request, which is therefore not logged as a refresh.
     */
    private boolean mIsFirstRequest = true;

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    @Override
    public String getScheme() {
        // The tab id is added to the tablist scheme, or an empty string when there is no model.
        return super.getScheme("main/home/tablist", mModel != null? ""+mModel.getId():"");
    }

    @Override
    public String getPageGenericName() {
        // Hot tabs share "/home/hot". Other tabs join type and id, so type classification with id
        // 12 gives "/home/classification12".
        return "hot".equals(mModel.type)?("/home/hot"):("/home/"+mModel.type+mModel.id);
    }
}

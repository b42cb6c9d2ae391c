/*
 * Shows one news tab as a pull-to-refresh list and merges extra rows into it. A refresh or
 * load-more goes from the list view into request(fetchType), and handleNewsRequest fills the
 * adapter, whose own data list the join/remove helpers then edit in place before
 * notifyDataSetChanged. On the headline tab (model id 1), a refresh also chains requestHotNews
 * into requestFavTeamFeed into onHotNewsRefresh, which takes the merged rows out and re-inserts
 * them. A handler-driven runnable polls match info while the tab is resumed. Lifecycle calls, the
 * user-visible hint and parent-hidden events decide when the adapter is shown or hidden and when
 * video playback is released.
 */
package com.ralvador.news.fragment;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpErrorListener;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.event.IntHolder;
import com.ralvador.event.KeyHolder;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.adapter.LatestNewsAdapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.MatchViewHolder;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsHotModel;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsList2GsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.util.ApmTimer;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.NewsIdUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.MatchXListView;
import com.ralvador.news.view.TranslateSwipeRefreshLayout;
import com.ralvador.top.view.NewsHeadGalleryView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.VideoPlayerManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 最新
 *
 */
@NBSInstrumented
public class NewsLatestFragment extends NewsFragment implements AdapterView.OnItemClickListener, MatchXListView.OnMatchXListViewListener {
    /**
     * Created in onCreate, so it exists before the views. Its getData() list is the same list the
     * join/remove helpers edit in place, so notifyDataSetChanged must follow each batch of edits.
     */
    private LatestNewsAdapter adapter;
    private MatchPinnedSectionListView mXListView;
    private EmptyView mEmptyView;
    private TranslateSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from response.next on every non-empty network or cache response. Load-more uses it and
     * falls back to mModel.api when it is empty; an empty value also sets pull-load mode 3.
     */
    private String nextUrl;
    /**
     * Guards against overlapping list requests. It is set before request(0) or request(1) and
     * cleared only by the network success path of handleNewsRequest, the not-modified listener or
     * the error listener. A cached response leaves it set.
     */
    private AtomicBoolean requestRunning = new AtomicBoolean(false);
    /**
     * Set by any item click so that the next onResume calls notifyDataSetChanged once and then
     * clears it.
     */
    private AtomicBoolean mNeedNotify = new AtomicBoolean(false);
    /**
     * True until the first match-info request is made after a list load. onResume reads it to
     * choose between a delayed and an immediate first poll.
     */
    private boolean isFirstRequest = true;
    /**
     * Ids collected from each network page, both refresh and load-more. startCacheNewsDetail hands
     * them, with the visible range, to NewsIdUtils.cacheNewsDetail.
     */
    private ArrayList<String> mNewsDetailIds = new ArrayList<String>();
    /**
     * Match poll period in milliseconds. The default is 20 × 1000 = 20000, and onCreate replaces
     * it with a non-zero stored value in seconds times 1000.
     */
    private int mRefreshRate = 20 * 1000;
    /**
     * Set true or false by setUserVisibleHint and set false again on pause.
     */
    private boolean mIsVisibleToUser;
    /**
     * 是否见面在显示状态
     */
    private boolean mParentFragmentShowing = true;

    // 比赛信息
    private List<MatchEntity> mMatch;
    /**
     * Polls match info on a loop. Each run cancels queued copies of itself, makes a timer request
     * and posts itself again after mRefreshRate. The loop ends when the handler is null, the
     * fragment is detached, or onPause removes the callback.
     */
    private Runnable mMatchRunnable = new Runnable() {

        @Override
        public void run() {
            if (null == mMainHandler || isFragmentDetached()) {
                return;
            }
            // Removing first keeps at most one pending copy queued, even when onResume has posted
            // the same runnable as well.
            mMainHandler.removeCallbacks(mMatchRunnable);
            // Passing true makes the response update the existing match row in place instead of
            // rebuilding the merged list.
            requestMatchInfo(true);
            mMainHandler.postDelayed(mMatchRunnable, mRefreshRate);
        }
    };

    /**
     * Factory that packs the tab model and pager position into the arguments through getBundle.
     */
    public static NewsLatestFragment newInstance(TabsDbModel model, int position) {
        NewsLatestFragment fragment = new NewsLatestFragment();
        fragment.setArguments(getBundle(model, position));
        return fragment;
    }

    /**
     * Reads state the rest of the class relies on: message count, video flags, TAG suffix,
     * adapter, pause timestamp, slide switch and poll period.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A saved bundle holds the count written by onSaveInstanceState; a fresh create reads the
        // unread count from preferences.
        if (null != bundle) {
            mMsgCount = bundle.getInt("count");
        }else{
            mMsgCount = AppSharePreferences.getTgmUnreadMsg(getActivity());
        }
        ApmTimer.getInstance().startTimer("dqd_apm_page_time", getScheme(), System.currentTimeMillis());
        // Sets static flags on JZVideoPlayer, so they apply to every player in the process and not
        // just to this tab.
        JZVideoPlayer.SAVE_PROGRESS = false;
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        // TAG is suffixed with the tab label, so analytics page names in setUserVisibleHint and
        // log lines differ per tab.
        TAG = TAG + mModel.label;
        adapter = new LatestNewsAdapter(this, viewPagerInterceptTouchEventListener, this.getScheme());
        adapter.setTabId(mModel.id);
        // Starting the timestamp at creation means the one-hour check in onFragmentStateChanged
        // measures from creation until the first visibility change.
        mOnPauseTimeStamp = System.currentTimeMillis();
        // A value of 1 later turns on slide headlines in handleNewsRequest; null or any other
        // value leaves the adapter's slide data untouched.
        mShowSlideTopNews = AppSharePreferences.getObject("is_show_slide_news", Integer.class);
        // A stored value of 30 gives 30 × 1000 = 30000 ms; a stored 0 keeps the 20000 ms default.
        if(AppSharePreferences.getMatchRefresh(getContext()) != 0){
            mRefreshRate = AppSharePreferences.getMatchRefresh(getContext()) * 1000;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_latest_layout;
    }

    /**
     * Views must be bound before refresh(), because refresh() calls into mXListView.
     */
    @Override
    public void initView(View view) {
        setupViews(view);
        refresh();
    }

    @Override
    public void setListener() {
        // The swipe gesture runs the same onRefresh as the list callback and also reports the
        // refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewsLatestFragment.this.onRefresh();
                reportRefresh();
            }
        });
        // Each touch end (UP, CANCEL or OUTSIDE) re-checks whether the adapter may show its top
        // content.
        mXListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mXListView.performClick();
                        adapterShow();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        adapterShow();
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and fires
                // item clicks.
                return false;
            }
        });
        // Any scroll-state change while the first row is visible and the tab is showing calls
        // adapter.onShow.
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getFirstVisiblePosition() == 0 && NewsLatestFragment.this.getUserVisibleHint() && mParentFragmentShowing) {
                    adapter.onShow();
                }
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Detail caching waits until scrolling stops, so the visible range passed
                        // to startCacheNewsDetail is settled.
                        startCacheNewsDetail();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Calls adapter.onShow only when three things hold: the list sits at its first row, the hint
     * says visible, and the parent is not hidden. Otherwise it does nothing and hides nothing.
     */
    public void adapterShow() {
        if (mXListView.getFirstVisiblePosition() == 0 && NewsLatestFragment.this.getUserVisibleHint() && mParentFragmentShowing) {
            adapter.onShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Before the first list load the first poll waits one full period. Otherwise it runs at
        // once. Without a match URL nothing is polled.
        if(!TextUtils.isEmpty(mModel.getIndex_match_url()) && isFirstRequest){
            mMainHandler.removeCallbacks(mMatchRunnable);
            mMainHandler.postDelayed(mMatchRunnable, mRefreshRate);
        }else if(!TextUtils.isEmpty(mModel.getIndex_match_url())){
            mMainHandler.removeCallbacks(mMatchRunnable);
            mMainHandler.post(mMatchRunnable);
        }
        // A click sets mNeedNotify, so coming back from the opened page redraws the list once.
        if (null != adapter) {
            if (mNeedNotify.get()) {
                adapter.notifyDataSetChanged();
                mNeedNotify.set(false);
            }
            // The adapter is always told either show or hide on resume, to match the combined
            // parent and hint state.
            if (mParentFragmentShowing && this.getUserVisibleHint()) {
                adapter.onShow();
            } else {
                adapter.onHide();
            }
        }
        // The headline tab may auto-refresh here when more than an hour has passed; see
        // onFragmentStateChanged.
        if (mParentFragmentShowing && this.getUserVisibleHint()){
            onFragmentStateChanged(true);
        }
    }

    /**
     * Stops the match poll, hides the adapter and records the pause time through
     * onFragmentStateChanged(false).
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsVisibleToUser = false;
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Cancels the same runnable that onResume posted, so the poll does not run while the tab
        // is paused.
        if(!TextUtils.isEmpty(mModel.getIndex_match_url())) {
            mMainHandler.removeCallbacks(mMatchRunnable);
        }
        onFragmentStateChanged(false);
        if (null != adapter) {
            adapter.onHide();
        }
        JZVideoPlayer player = VideoPlayerManager.getCurrentPlayer();
        if (mIsVisibleToUser && (null == player || player.currentState != 6)) {
            releaseVideo();
        }
    }

    /**
     * Resets the refresh and load-more indicators, releases video, stops adapter playback, and
     * drops question and team-feed state so a recreated view starts empty.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mXListView) {
            swipeRefreshLayout.setRefreshing(false);
            mXListView.stopLoadMore();
        }
        releaseVideo();
        if (null != adapter) {
            adapter.stopPlay();
            adapter.stopGame();
        }
        // After this the join helpers see null fields and return early until new responses fill
        // them.
        if (null != mQuestions) {
            mQuestions.clear();
            mQuestions = null;
        }
        if (null != mQuestionSet) {
            mQuestionSet = null;
        }
        if (null != mFavTeamFeedsMap) {
            mFavTeamFeedsMap.clear();
            mFavTeamFeedsMap = null;
        }
        followItemClear();
    }

    /**
     * Drops the favourite-team list. requestFavTeamFeed also calls it before each fetch, so a
     * failed fetch leaves no stale strip behind.
     */
    public void followItemClear() {
        if (null != mTeamFavList) {
            mTeamFavList.clear();
            mTeamFavList = null;
        }
    }

    /**
     * Hot news outlives the view and is cleared only here or when a new hot response replaces it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearHotNews();
    }

    /**
     * Writes the model, position and message count; onCreate reads "count" back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelable("model", mModel);
        bundle.putInt("position", mPosition);
        bundle.putInt("count",mMsgCount);
        super.onSaveInstanceState(bundle);
    }


    /**
     * Runs when the posted value equals this fragment's pager position and no refresh is in
     * progress. It jumps to the top, shows the spinner and starts a refresh after 800 ms.
     */
    public void onEvent(IntHolder pageSelectHolder) {
        if (pageSelectHolder.value == this.mPosition && !swipeRefreshLayout.isRefreshing()) {
            // Makes processStatAction tag the next refresh as "double_click" instead of "refresh".
            mIsDoubleClick = true;
            mXListView.post(new Runnable() {
                public void run() {
                    // setSelection is posted so that it runs after the list's pending layout pass.
                    mXListView.setSelection(0);
                }
            });
            swipeRefreshLayout.setRefreshing(true);
            refreshDelay();
        }
    }

    /**
     * Any pager event for a different index hides this tab's adapter content.
     */
    public void onEvent(BaseNewsFragment.BaseNewsPagerEvent event) {
        if (event.index != this.mPosition && null != adapter) {
            adapter.onHide();
        }
    }

    /**
     * Rebuilds the merged rows after hot news or the team feed arrives. It does nothing off the
     * headline tab, when the adapter is empty, or while a swipe refresh runs, because
     * handleNewsRequest joins hot news itself in that case.
     */
    public void onHotNewsRefresh() {
        if (null == mModel || isHeadLine() == false || null == adapter || adapter.getCount() <= 0 || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        //更新热点的时候顺手更新下数据
        mIsAddedAfterRefresh = false;
        // Pulling question rows back into mQuestions first, then removing hot rows, keeps the
        // joins below from inserting copies next to rows already in the list.
        resetQuestion();
        removeHots();
        joinHotNews();
        joinQuestion();
        joinQuestionSet();
        joinMatch();
        joinTeamFeed();
        notifyDataSetChanged();
    }

    /**
     * Tracks whether the parent is hidden. The adapter state and analytics change only when this
     * tab also holds the user-visible hint, but video is released on every hide.
     */
    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent hiddenEvent) {
        if (null != hiddenEvent && hiddenEvent.hidden) {
            mParentFragmentShowing = false;
            if (this.getUserVisibleHint()) {
                if (null != adapter) {
                    adapter.onHide();
                }
                onFragmentStateChanged(false);
            }
            releaseVideo();
        } else {
            mParentFragmentShowing = true;
            if (this.getUserVisibleHint()) {
                if (null != adapter) {
                    adapter.onShow();
                }
                onFragmentStateChanged(true);
            }
        }
    }

    /**
     * Acts on the headline tab only. If the tab becomes visible at least one hour after the stored
     * timestamp, it scrolls to the top and refreshes. For example, 61 minutes is 3660000 ms, and
     * 3660000 / 1000 / 60 / 60 = 1. The timestamp is updated on both show and hide, but only while
     * the hint is true.
     */
    private void onFragmentStateChanged(boolean visible) {
        // 首页状态通知
        if (null != mModel && mModel.id == 1) {
            if(this.getUserVisibleHint()) {
                long currentTimeStamp = System.currentTimeMillis();
                if (visible && (currentTimeStamp - mOnPauseTimeStamp) / 1000 / 60 / 60 >= 1) {
                    mXListView.smoothScrollToPosition(0);
                    swipeRefreshLayout.setRefreshing(true);
                    mRefreshedAfterCreate = true;
                    refresh();
                    mXListView.post(new Runnable() {
                        public void run() {
                            mXListView.setSelection(0);
                        }
                    });
                }
                mOnPauseTimeStamp = currentTimeStamp;
            }
        }
    }

    /**
     * Passed to the adapter. When the header gallery claims a gesture, the swipe refresh is
     * disabled so the two do not compete, and it is left alone while a refresh is running.
     */
    private NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerInterceptTouchEventListener = new NewsHeadGalleryView.ViewPagerInterceptTouchEventListener() {
        @Override
        public void onIntercept(boolean intercept) {
            if (null != swipeRefreshLayout && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setEnabled(!intercept);
            }
        }
    };

    /**
     * Binds the list to the adapter, the empty view and this fragment's listeners. The adapter is
     * used both as data source and as recycler listener.
     */
    private void setupViews(View view) {
        mXListView = view.findViewById(R.id.latest_news_listdata);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mXListView.setRecyclerListener(adapter);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setPullRefreshEnable(false);  // 去掉头部refresh
        // The adapter is still empty at this point, so mode 2 is chosen; later responses switch
        // between modes 1 and 3.
        mXListView.setPullLoadEnable(adapter.getCount() == 0 ? 2 : 1);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    }

    /**
     * Posted 100 ms after the tab loses the hint. It cancels queued copies of itself and then
     * releases all videos.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            mMainHandler.removeCallbacks(mReleaseRunnable);
            releaseVideo();
        }
    };

    /**
     * Records the hint and, only while the parent is showing, sends page start or end analytics
     * and calls onFragmentStateChanged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        if(mParentFragmentShowing){
            if (isVisibleToUser) {
                MobclickAgent.onPageStart(TAG);
                // The refresh branch returns before onFragmentStateChanged, so the one-hour check
                // is skipped on that call.
                if (mRefreshedAfterCreate == false) {
                    swipeRefreshLayout.setRefreshing(true);
                    mRefreshedAfterCreate = true;
                    refresh();
                    return;
                }
            } else {
                MobclickAgent.onPageEnd(TAG);
                mMainHandler.postDelayed(mReleaseRunnable, 100);
            }
            onFragmentStateChanged(isVisibleToUser);
        }
    }

    /**
     * Starts true and is set true again in both refresh branches, so the branch in
     * setUserVisibleHint runs only once something has set it false.
     */
    private boolean mRefreshedAfterCreate = true;
    /**
     * Set by onEvent(IntHolder) and consumed once by the next refresh's statistics tag.
     */
    private boolean mIsDoubleClick = false;

    /**
     * releaseAllVideos is static, so this stops players in every tab. Only IllegalStateException
     * is caught and printed.
     */
    private void releaseVideo() {
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes this fragment to the list view's refresh. initView calls it right after the views are
     * bound.
     */
    public void refresh() {
        mXListView.refresh(this);
    }

    /**
     * Lets processStatAction skip tagging the very first refresh, which is not user-initiated.
     */
    private boolean mIsFirstRequest = true;

    @Instrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every return in this method is preceded by onItemClickExit(), pairing with the onItemClickEnter call here.
        // Keep that pairing on any new exit.
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);
        mNeedNotify.set(true);
        // List positions are one more than adapter indices, so the item at list position 1 is
        // adapter index 0. A null item ends the click.
        NewsGsonModel item = adapter.getItem(position - 1);
        if (null == item) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
            return;
        }
        int newPosition = position;
        // On the headline tab, positions up to 5 are shifted down by two before reporting.
        // Position 4 becomes 2, while position 6 stays 6.
        if (isHeadLine() && (position-2) <= 3) {
            newPosition = position-2;
        }

        Intent intent = null;
        String param = item.url1;
        // Route order: redirect goes to the web page; "ask" with a scheme goes to the scheme
        // router; an http(s) url goes to feed or news detail by channel; any other url goes to the
        // scheme router; an empty url goes to special or column pages by channel. Without an
        // intent and with a non-zero id, it falls back to news detail.
        if (item.redirect) {
            intent = new Intent(getActivity(), RouterNavigator.getWebClass());
            intent.putExtra("url", param);
            intent.putExtra("title", item.title);
            intent.putExtra("newsId", item.id);
            intent.putExtra("scheme_msg_read", true);
        } else if ("ask".equals(item.type) && !TextUtils.isEmpty(item.getScheme())) {
            intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), item.getScheme());
        } else {
            if (!TextUtils.isEmpty(param)) {
                if (param.startsWith("http://") || param.startsWith("https://")) {
                    // The "feed" channel opens the subscription detail page; every other channel
                    // with an http(s) url opens news detail.
                    if ("feed".equals(item.channel)) {
                        intent = SubscriptionDetailActivity.getIntent(getActivity(), new FeedExtraModel.Builder()
                                .feedId(item.id)
                                .url(param)
                                .template(item.template)
                                .redirect(item.is_redirect_h5)
                                .navigationStartTime(System.currentTimeMillis())
                                .build());
                    } else {
                        intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder()
                                .newsId(item.id)
                                .url(param)
                                .template(item.template)
                                .title(item.title)
                                .redirect(item.is_redirect_h5)
                                .navigationStartTime(System.currentTimeMillis())
                                .build());
                        // scheme_msg_read set to true means the read mark is not written here on
                        // launch.
                        intent.putExtra("scheme_msg_read", true);
                    }
                } else {
                    // A url without an http(s) prefix is resolved as an app scheme. The resolved
                    // intent may be null, and the fallback below then applies when the id is
                    // non-zero.
                    intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), param);
                    if (null != intent) {
                        intent.putExtra("newsId", item.id);
                        // When the scheme resolves to ThreadInfoActivity, type 0 is added and a
                        // circle-post click event is logged.
                        if(null != intent.getComponent() && intent.getComponent().compareTo(new ComponentName(getActivity(), ThreadInfoActivity.class)) == 0) {
                            intent.putExtra("type", 0);
                            MobclickAgent.onEvent(AppCore.getApplication(), "main_circle_post_click");
                        }
                    }
                }
            } else {
                // "special" and "scover" both open the special page; "ccover" opens the column
                // page and is matched ignoring case.
                if ("special".equals(item.channel)||"scover".equals(item.channel)) {
                    intent = new Intent(getActivity(), SpecialActivity.class);
                    intent.putExtra("NEWS_ID_KEY", item.id);
                } else if ("ccover".equalsIgnoreCase(item.channel)) {
                    intent = new Intent(getActivity(), ColumnActivity.class);
                    intent.putExtra("NEWS_ID_KEY", item.id);
                }
            }
            // The fallback needs a non-zero id; with id 0 and no route, the click ends without
            // navigation.
            if (null == intent && item.id != 0) {
                intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder()
                        .newsId(item.id)
                        .url(param)
                        .title(item.title)
                        .template(item.template)
                        .redirect(item.is_redirect_h5)
                        .navigationStartTime(System.currentTimeMillis())
                        .build());
                intent.putExtra("scheme_msg_read", true);
            }
            // 增加新闻标题
            if (null != intent) {
                intent.putExtra("NEWSDATA_TITLE_KEY",  item.title);
                intent.putExtra("IS_LOCAL_MESSAGE", true);
            }
        }
        // No route was found; the click ends after the instrumentation exit.
        if (null == intent) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // Reads the static page index shared across news fragments; index 0 marks the intent as
        // coming from the headline page.
        if(BaseNewsFragment.pagePosition == 0) {
            intent.putExtra("intent_news_headline", true);
        }
        intent.putExtra("intent_news_position", newPosition);
        // A resolved intent carrying goToMall does not start an activity. A mall event is posted
        // on the bus and the item is marked read here.
        if (intent.getBooleanExtra("goToMall", false)) {
            // 跳转到商城
            EventBus.getDefault().post(new GoToMallEvent());
            ReadRecordUtils.markRead(this.getContext(), item.id);
        } else {
            // Records the raw list position with the entry-pose model, not the shifted
            // newPosition.
            PageEntryPoseModel.fromAction("click").position(position).isTop(item.isTop());
            AppSchemeRouter.startWithRefer(getActivity(), intent, getScheme());
            // The item is marked read here only for intents without scheme_msg_read; the
            // detail-page routes set that flag instead.
            if (!intent.getBooleanExtra("scheme_msg_read", false)) {
                ReadRecordUtils.markRead(this.getContext(), item.id);
            }
        }
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * A second refresh while any list request runs only hides the spinner. Otherwise the flag is
     * set and request(0) starts; the headline tab also resets the layout's translation.
     */
    @Override
    public void onRefresh() {
        if (requestRunning.get()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            requestRunning.set(true);
            request(0);
            if (isHeadLine())
                swipeRefreshLayout.resetTranslate();
        }

    }

    /**
     * Same guard as onRefresh. The click analytics are sent only when a page request actually
     * starts.
     */
    @Override
    public void onLoadMore() {
        if (requestRunning.get()) {
            mXListView.stopLoadMore();
        } else {
            MobclickAgent.onEvent(AppCore.getApplication(), "main_headline_new");
            SensorsTracker.trackBasic(StatEvent.fromPage(this).markPageDown(), "community_click", "news_home_page", "footer_refresh", null);
            requestRunning.set(true);
            request(1);
        }
    }

    /**
     * Tags the pose action by fetch type: 0 gives double_click, nothing on the very first call, or
     * refresh; 1 gives pagedown; -1 gives auto. Both flags are consumed when matched.
     */
    private void processStatAction(int fetchType) {
        if (fetchType == 0 && mIsDoubleClick) {
            getPose().action("double_click");
            mIsDoubleClick = false;
        } else if (fetchType == 0 && mIsFirstRequest) {
            mIsFirstRequest = false;
        } else if (fetchType == 0) {
            getPose().action("refresh");
        } else if (fetchType == 1) {
            getPose().action("pagedown");
        } else if (fetchType == -1) {
            getPose().action("auto");
        }
    }

    /**
     * Sends one list request. fetchType 0 reloads from mModel.api and 1 loads the next page; the
     * listeners route results to handleNewsRequest or reset the refresh state.
     */
    private void request(final int fetchType) {

        if (isFragmentDetached()) return;
        // A refresh always starts from mModel.api. Load-more uses nextUrl and falls back to
        // mModel.api when nextUrl is empty, which reloads the first page.
        String url = (fetchType == 0) ? mModel.api : (TextUtils.isEmpty(nextUrl) ? mModel.api : nextUrl);
        final AtomicBoolean hasCache = new AtomicBoolean(false);
        processStatAction(fetchType);
        GsonRequest<NewsListGsonModel> request = new GsonRequest<NewsListGsonModel>(url,
                NewsListGsonModel.class, getHeader(), new Response.Listener<NewsListGsonModel>() {
            @Override
            public void onResponse(NewsListGsonModel response) {
                // Every listener checks detachment first, because responses can arrive after the
                // view is gone.
                if (isFragmentDetached()) return;
                handleNewsRequest(response, fetchType, false);
            }
        }, new Response.OnCacheListener<NewsListGsonModel>() {
            // Fires with the stored copy of the response, before or without the network result.
            // handleNewsRequest receives isCache true.
            @Override
            public void onResponse(NewsListGsonModel response) {
                if (isFragmentDetached()) return;
                hasCache.set(true);
                handleNewsRequest(response, fetchType, true);
            }
        }, new Response.OnNotModifyListener() {
            // A not-modified result keeps the current rows. On refresh it still starts match info
            // and marks isFirstRequest false; either way it releases requestRunning.
            @Override
            public void onResponse() {
                if (isFragmentDetached()) return;
                if (fetchType == 0) {
                    if(!TextUtils.isEmpty(mModel.index_match_url)) {
                        requestMatchInfo();
                        isFirstRequest = false;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    mXListView.stopLoadMore();
                }
                requestRunning.set(false);
            }
        }, new Response.ErrorListener() {
            // On refresh with rows already shown, load-more is re-enabled and a retry prompt is
            // shown; on load-more only the footer stops. Both release requestRunning.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) return;
                if (fetchType == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter.getCount() > 0) {
                        mXListView.setPullLoadEnable(1);
                    }
                    PromptUtils.showPrompt(NewsLatestFragment.this.getActivity(), getString(R.string.request_failed_retrynodata));
                } else {
                    mXListView.stopLoadMore();
                }
                requestRunning.set(false);
            }
        });
        // Refreshes read and write the response cache and always go to the network too; load-more
        // pages are never cached.
        if (fetchType == 0) {
            // Allows hot news to join the next page again after this refresh.
            mIsAddedAfterRefresh = false;
            request.setShouldCache(true);
            request.setShouldRefresh(true);
        } else {
            request.setShouldCache(false);
            request.setShouldRefresh(false);
        }
        addRequest(request);
        // The headline tab fetches hot news in parallel with the list; its chain ends in
        // onHotNewsRefresh.
        if (fetchType == 0 && isHeadLine())
            requestHotNews();
    }

    /**
     * Applies one page to the adapter. Refresh replaces rows and re-joins side content; load-more
     * appends. Then it sets the footer mode and, for network results only, finishes the request
     * state.
     */
    private void handleNewsRequest(NewsListGsonModel response, int fetchType, boolean isCache) {
        if (isFragmentDetached()) return;
        // A cached refresh is ignored once rows are on screen, so it cannot overwrite newer data.
        if (isCache && fetchType == 0 && adapter.getCount() > 0) {
            return;
        }

        ArrayList<NewsIdTemplateModel> newsIdTemplates = new ArrayList<>();
        if (null != response && !Lang.isEmpty(response.articles)) {
            if (!TextUtils.isEmpty(response.hotwords)) {
                mHotKeyword = response.hotwords;
            }
            // 发送消息给mainfragment
            EventBus.getDefault().post(new KeyHolder(mHotKeyword));
            // The keyword is stored even when this response has none, which re-stores the previous
            // mHotKeyword.
            AppSharePreferences.setSearchHintText(getContext(), mHotKeyword);
            List<NewsGsonModel> list = response.articles;
            // 从原始数据的置顶和滚动资讯中删除改置顶热点
            removeDuplicateNewsFromHotNews(list);
            if (fetchType == 0) {
                // A refresh resets nextUrl before replacing all rows, so load-more continues from
                // this new first page.
                nextUrl = response.next;
                adapter.clearAndAddData(list, response.menus, response.topics);
                dealGalleryHeader(response, isCache, newsIdTemplates);
                // A cached slide block is flagged not to report a show event.
                if (null != response.slide_articles && isCache) {
                    response.slide_articles.isReportShow = false;
                }
                if (null != mShowSlideTopNews && mShowSlideTopNews == 1) {
                    if (null != response.slide_articles && !Lang.isEmpty(response.slide_articles.list)) {
                        adapter.setSlideHeadlines(response.slide_articles, true);
                    } else {
                        adapter.setSlideHeadlines(null, true);
                    }
                }
                // Both branches load and flag questions; only the headline tab also joins hot news
                // and the team feed. Question rows are flagged before joining so resetQuestion can
                // find them later.
                if (isHeadLine()) {
                    mQuestions = response.quora;
                    mQuestionSet = response.quora_set;
                    markQuestion();
                    markQuestionSet();
                    joinHotNews();
                    joinQuestion();
                    joinQuestionSet();
                    joinTeamFeed();
                } else {
                    mQuestions = response.quora;
                    mQuestionSet = response.quora_set;
                    markQuestion();
                    markQuestionSet();
                    joinQuestion();
                    joinQuestionSet();
                }
                // Template caching starts here for refreshes; in the network case it is started
                // again below with the same list.
                if (!isCache || !list.isEmpty()) {
                    for (NewsGsonModel news : list) {
                        NewsIdUtils.collectNewsIds(mNewsDetailIds, news);
                        NewsIdUtils.buildNewsIdTemplates(newsIdTemplates, news);
                    }

                    if (!newsIdTemplates.isEmpty()){
                        AppServiceStarter.startCacheNewsTemplate(AppCore.getApplication(), newsIdTemplates);
                    }
                }
            } else {
                nextUrl = response.next;
                adapter.addData(list);
                // Hot news joins a loaded page only on the headline tab, only when some is left,
                // and only if no hot row was placed since the last refresh.
                if (isHeadLine() && !isHotNewsEmpty() && !mIsAddedAfterRefresh) joinHotNews();
                joinQuestion();
                joinTeamFeed();
                dealCache(isCache, newsIdTemplates, list);
            }
        } else {
            // An empty or failed-to-parse page shows the empty view only when nothing is listed
            // yet.
            if (adapter.getCount() == 0) {
                mEmptyView.onEmpty();
            }
            mXListView.setPullLoadEnable(3);
        }
        notifyDataSetChanged();
        // The final footer mode depends only on nextUrl, so it overrides the mode 3 set just above
        // when the previous nextUrl is still set.
        if (!TextUtils.isEmpty(nextUrl)) {
            mXListView.setPullLoadEnable(1);
        } else {
            mXListView.setPullLoadEnable(3);
        }
        // A cached result stops here and leaves requestRunning set and the spinner running until
        // the network result arrives.
        if (isCache) {
            if (fetchType == 0 && !TextUtils.isEmpty(mModel.index_match_url)) {
                requestMatchInfo();
                isFirstRequest = false;
            }
            return;
        }

        if (!newsIdTemplates.isEmpty())
            AppServiceStarter.startCacheNewsTemplate(AppCore.getApplication(), newsIdTemplates);
        // The network refresh inserts the match row from the last known mMatch, redraws, then
        // fetches fresh match info.
        if (fetchType == 0) {
            if(!TextUtils.isEmpty(mModel.index_match_url)) {
                joinMatch();
                notifyDataSetChanged();
                requestMatchInfo();
                isFirstRequest = false;
            }
            swipeRefreshLayout.setRefreshing(false);
        } else {
            mXListView.stopLoadMore();
        }
        // Only network results release the guard, which allows the next refresh or load-more.
        requestRunning.set(false);
        // The 100 ms delay lets the list lay out new rows before the visible range is read for
        // detail caching.
        mMainHandler.postDelayed(new Runnable() {
            public void run() {
                if (isFragmentDetached()) return;
                startCacheNewsDetail();
            }
        }, 100);
        return;
    }

    /**
     * Copies the recommend block into the adapter's headline list. For network results, and for
     * cached ones with headlines, it collects ids and templates, and starts detail caching when
     * the preference allows it.
     */
    private void dealGalleryHeader(NewsListGsonModel response, boolean isCache, ArrayList<NewsIdTemplateModel> newsIdTemplates) {
        List<NewsGsonModel> headlines = new ArrayList<NewsGsonModel>();
        if (!Lang.isEmpty(response.recommend)) {
            headlines.addAll(response.recommend);
        }
        if (!isCache || !headlines.isEmpty()) {
            ArrayList<String> csIds = new ArrayList<String>();
            for (NewsGsonModel news : headlines) {
                NewsIdUtils.collectNewsIds(csIds, news);
                NewsIdUtils.buildNewsIdTemplates(newsIdTemplates, news);
            }
            if (!csIds.isEmpty() && AppSharePreferences.isCacheNewsDetailEnabled(getActivity())) {
                AppServiceStarter.startCacheNewsDetail(AppCore.getApplication(), csIds);
            }
        }
        adapter.setHeadlineList(headlines);
    }

    /**
     * For network load-more pages only, adds ids to mNewsDetailIds and templates to the caller's
     * list.
     */
    private void dealCache(boolean isCache, ArrayList<NewsIdTemplateModel> newsIdTemplates, List<NewsGsonModel> list) {
        if (!isCache && !Lang.isEmpty(list)) {
            for (NewsGsonModel news : list) {
                NewsIdUtils.collectNewsIds(mNewsDetailIds, news);
                NewsIdUtils.buildNewsIdTemplates(newsIdTemplates, news);
            }
        }
    }

    /**
     * The headline tab is the one whose model id is 1; a null model is never the headline tab.
     */
    private boolean isHeadLine() {
        return null != mModel && mModel.id == 1;
    }

    /**
     * Needs a list, an adapter and at least one collected id. The visible first and last positions
     * bound which ids NewsIdUtils caches.
     */
    private void startCacheNewsDetail() {
        if (null == mXListView || null == adapter || adapter.getCount() < 0 || Lang.isEmpty(mNewsDetailIds)) {
            return;
        }

        int firstPosition = mXListView.getFirstVisiblePosition();
        int lastPosition = mXListView.getLastVisiblePosition();
        NewsIdUtils.cacheNewsDetail(adapter.getData(), mNewsDetailIds, firstPosition, lastPosition);
    }

    /**
     * The non-timer form, used after list loads, rebuilds the merged rows from the response.
     */
    private void requestMatchInfo() {
        requestMatchInfo(false);
    }

    /**
     * Fetches match entities from the model's match url and stores non-empty results in mMatch.
     * Empty or null responses keep the previous value, and errors are only logged.
     */
    private void requestMatchInfo(final boolean isTimer) {
        GsonRequest<List<MatchEntity>>  request = new GsonRequest<List<MatchEntity>>(mModel.index_match_url, new TypeReference<List<MatchEntity>>() {}, this.getHeader(), new Response.Listener<List<MatchEntity>>() {
            @Override
            public void onResponse(List<MatchEntity> response) {
                if (isFragmentDetached()) return;
                if (response == null || response.isEmpty()) return;
                mMatch = response;
                // mMatch is still updated during a swipe refresh, but the rows are left alone
                // because the refresh will join the match row itself.
                if (swipeRefreshLayout.isRefreshing()) return;
                // Non-timer: reinsert the match row and re-join questions and the team feed.
                // Timer: change the existing row's entities and rebind its visible view only, with
                // no full notify.
                if (!isTimer) {
                    joinMatch();
                    resetQuestion();
                    joinQuestion();
                    joinQuestionSet();
                    joinTeamFeed();
                    notifyDataSetChanged();
                } else {
                    int position = getMatchItemPosition();
                    if (position >= 0) {
                        updateMatch();
                        updateItem(position);
                    }
                }
            }
        }, new Response.OnCacheListener<List<MatchEntity>>() {
            // A cached match result always rebuilds the rows, even during a refresh.
            @Override
            public void onResponse(List<MatchEntity> response) {
                if (isFragmentDetached()) return;
                if (response == null || response.isEmpty()) return;
                mMatch = response;
                joinMatch();
                resetQuestion();
                joinQuestion();
                joinQuestionSet();
                joinTeamFeed();
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) return;
                Logger2.log(TAG, error);
            }
        });

        addRequest(request);
    }

    /**
     * Copies the current hint into every row before the adapter redraws.
     */
    public void notifyDataSetChanged() {
        dealViewShow();
        adapter.notifyDataSetChanged();
    }


    /**
     * Each non-null row gets is_visible equal to getUserVisibleHint(), so rows know at draw time
     * whether the tab is showing.
     */
    private void dealViewShow() {
        List<NewsGsonModel> data = adapter.getData();
        if (Lang.isEmpty(data)) {
            return;
        }
        boolean visible = getUserVisibleHint();
        for (NewsGsonModel item : data) {
            if (null != item) {
                item.is_visible = visible;
            }
        }
    }

    /**
     * Restored from the bundle or preferences in onCreate and saved in onSaveInstanceState.
     */
    private int mMsgCount = 0;
    /**
     * Set when joinHotNews places at least one hot row, and reset by each refresh and by
     * onHotNewsRefresh.
     */
    private boolean mIsAddedAfterRefresh;
    /**
     * The single question-set row. It is kept after joining, so resetQuestion must take it back
     * out of the list before it is joined again.
     */
    private NewsGsonModel mQuestionSet;
    /**
     * Questions still waiting for a slot. Each placed item is removed from this list, and
     * resetQuestion refills it from the list rows.
     */
    private List<NewsGsonModel> mQuestions;
    // top新闻开关
    private Integer mShowSlideTopNews;
    /**
     * Favourite entries for the team strip, from the team-feed response, capped at five plus a
     * trailing "more" entry in joinTeamFeed.
     */
    private List<NewsGsonModel> mTeamFavList;
    /**
     * Team-feed rows grouped by group id in ascending key order. joinTeamFeed removes each group
     * from the map once it has been placed.
     */
    private Map<Long, List<NewsGsonModel>> mFavTeamFeedsMap;
    /**
     * Flags each question so that resetQuestion can recognise the rows later.
     */
    private void markQuestion() {
        if (Lang.isEmpty(mQuestions)) return;
        for(NewsGsonModel question: mQuestions) {
            if (null != question) question.setQuestion(true);
        }
    }

    private void markQuestionSet() {
        if(null != mQuestionSet) mQuestionSet.setQuestionSet(true);
    }

    /**
     * Moves every flagged question row from the adapter list back to mQuestions, after any that
     * are still waiting, and the question-set row back to mQuestionSet. This undoes joinQuestion
     * and joinQuestionSet before a rejoin.
     */
    private void resetQuestion() {
        List<NewsGsonModel> newsList = adapter.getData();
        if (Lang.isEmpty(newsList)) return;
        Iterator<NewsGsonModel> iterator = newsList.iterator();
        while(iterator.hasNext()) {
            NewsGsonModel news = iterator.next();
            if (null != news && news.isQuestion) {
                iterator.remove();
                if (null == mQuestions) mQuestions = new ArrayList<NewsGsonModel>();
                mQuestions.add(news);
            }
            if (null != news && news.isQuestionSet) {
                iterator.remove();
                mQuestionSet = news;
            }
        }
    }

    /*=========  Hot News  =========*/
    /**
     * 删除热点
     */
    private void removeHots() {
        // Removes the first run of hot rows. It returns at the first non-null, non-hot row after a
        // deletion, or after 100 rows visited. For example, [normal, hot, hot, normal] loses both
        // hot rows and stops at the last one.
        List<NewsGsonModel> newsList = adapter.getData();
        if (Lang.isEmpty(newsList)) return;
        Iterator<NewsGsonModel> iterator = newsList.iterator();
        int hotNewsIndex = 100; // 设置一个阀值，防止热点过多造成循环次数过多
        boolean hasDelete = false;
        while(iterator.hasNext()) {
            hotNewsIndex--;
            NewsGsonModel news = iterator.next();
            if (news != null && news.isHot) {
                iterator.remove();
                hasDelete = true;
            } else if(news!=null && hasDelete){
                return;
            }
            if (hotNewsIndex <= 0) return;
        }
    }

    /**
     * 把热点新闻插入列表，私有方法不允许其他地方调用。
     */
    private void joinHotNews() {
        // Unique hot rows go in first at fixed offsets. Then hot rows already in the list are
        // sorted out: a top row that is hot keeps its place and its id is dropped from the hot
        // list, and a non-top hot row is removed so it can be re-placed.
        List<NewsGsonModel> list = adapter.getData();
        if (Lang.isEmpty(list)) return;
        joinUniqueHotNews(list);
        // getHotNews returns the stored sHotNews list itself, so the removals below use up hot
        // items for good.
        List<NewsGsonModel> hotList = getHotNews();
        if(Lang.isEmpty(hotList)) return;
        Iterator<NewsGsonModel> iterator = list.iterator();
        while(iterator.hasNext()) {
            NewsGsonModel item = iterator.next();
            if (null == item) continue;
            if (item.isTop()) {
                if (isHotNews(item.id)) removeDuplicateNews(hotList, item.id);
                continue;
            }
            if (isHotNews(item.id)) iterator.remove();
        }

        // Every hot item was already shown as a top row, so nothing is left to insert.
        if (hotList.isEmpty()) return;

        // Positions in the hot data count from below the top rows, so each insert index is offset
        // by the number of top rows.
        int topCount = 0;
        for ( NewsGsonModel news : list) {
            if (null != news) topCount = news.isTop() ? topCount+1 : topCount;
        }

        Iterator<NewsGsonModel> iterator1 = hotList.iterator();
        while(iterator1.hasNext()) {
            NewsGsonModel item = iterator1.next();
            if (null == item) {
                iterator1.remove();
                continue;
            }
            // For example, with 2 top rows, position 3 inserts at index 5. A negative sum drops
            // the item.
            if (item.position+topCount < 0) {
                iterator1.remove();
                continue;
            }
            // Items whose index is past the end stay in sHotNews for a later page. Inserting in
            // order shifts later rows, so each index counts the hot rows already placed.
            if (item.position+topCount <= list.size()) {
                list.add(item.position+topCount, item);
                iterator1.remove();
                mIsAddedAfterRefresh = true;
            }
        }
    }

    /**
     * Inserts each unique hot item at its pos plus the index of the first non-null row. With
     * onePosition 0 and pos 3, it lands at index 3 if the list has more than 3 rows; otherwise it
     * is skipped, and skipped items are not kept anywhere.
     */
    private void joinUniqueHotNews(List<NewsGsonModel> list) {
        if (Lang.isEmpty(list)) return;
        List<NewsGsonModel> unHot = getUniqueHotNews();
        if (Lang.isEmpty(unHot)) return;
        // Stays at the last index when every row is null.
        int onePosition = 0;
        for (int i = 0; i < list.size(); i++) {
            onePosition = i;
            if (null != list.get(i)) break;
        }
        for (NewsGsonModel model: unHot) {
            // An index equal to the size is rejected, so nothing is appended at the end.
            if (null == model || ((onePosition + model.pos) < 0) || (onePosition + model.pos) >= list.size()) {
                continue;
            }
            list.add(model.pos+onePosition, model);
        }
    }

    /**
     * 把问答插入列表，私有方法不允许其他地方调用。
     */
    private void joinQuestion() {
        // Places waiting questions two rows below their position, so position 0 goes to index 2.
        // Negative results are dropped and indices at or past the size wait for a later call.
        if(Lang.isEmpty(mQuestions)) return;
        List<NewsGsonModel> list = adapter.getData();
        if(Lang.isEmpty(list)) return;
        Iterator<NewsGsonModel> iterator = mQuestions.iterator();
        while(iterator.hasNext()) {
            NewsGsonModel item = iterator.next();
            if (null == item) {
                iterator.remove();
                continue;
            }
            if (item.position+2 < 0) {
                iterator.remove();
                continue;
            }
            // The bound is strict, so a question never lands at the very end of the list.
            if (item.getPosition()+2 < list.size()) {
                list.add(item.getPosition()+2, item);
                iterator.remove();
            }
        }
    }

    /**
     * Groups items by group id into a TreeMap, keeping input order inside each group; keys iterate
     * in ascending order.
     */
    private static Map<Long, List<NewsGsonModel>> getListGroup(List<NewsGsonModel> groupList){
        Map<Long,List<NewsGsonModel>> aMap =new TreeMap<>();

        for(int index = 0; index < groupList.size(); index++){
            NewsGsonModel item = groupList.get(index);

            if(!aMap.containsKey(item.getGroup())){
                List<NewsGsonModel> tList = new ArrayList<>();
                tList.add(item);
                aMap.put(item.getGroup(), tList);
            }else{
                aMap.get(item.getGroup()).add(item);
            }
        }

        return aMap;
    }

    /**
     * Merges team-feed groups into the list. It drops stale copies, inserts each group before the
     * first older non-top row, tags headers that follow a footer, and puts the favourite strip
     * under the last top row.
     */
    private void joinTeamFeed() {
        if (Lang.isEmpty(mFavTeamFeedsMap)) return;
        List<NewsGsonModel> newsList = adapter.getData();
        if(Lang.isEmpty(newsList)) return;
        Iterator<NewsGsonModel> iterator = newsList.iterator();
        while(iterator.hasNext()) {
            NewsGsonModel item = iterator.next();
            if (null == item) continue;
            // A row whose id belongs to any group is removed, unless it has match entities or a
            // positive group, which protects the match row and rows already placed as part of a
            // group.
            if (canRemove(item.getId())) {
                if (Lang.isEmpty(item.getMatchEntities()) && item.getGroup() <= 0) {
                    iterator.remove();
                }
            }
        }

        // Groups go in ascending group-id order. A group that finds no older row stays in the map
        // and is tried again on the next join.
        Iterator<Map.Entry<Long,List<NewsGsonModel>>> itFav = mFavTeamFeedsMap.entrySet().iterator();

        while(itFav.hasNext()) {
            Map.Entry<Long, List<NewsGsonModel>> entry = itFav.next();

            for (int newsIndex = 0; newsIndex < newsList.size(); newsIndex++) {

                NewsGsonModel news = newsList.get(newsIndex);

                if (null == news) continue;

                if (news.isTop()) continue;

                // Compares against the group's first element (the header), whose timestamp was
                // copied from the group. The row must be older and have a positive timestamp.
                if (entry.getValue().get(0).getSortTimestamp() > news.getSortTimestamp() && news.getSortTimestamp() > 0) {
                    Logger2.log(TAG, "列表时间 " + news.getSortTimestamp() + ", 球队时间 " + entry.getValue().get(0).getSortTimestamp());
                    Logger2.log(TAG, "进来了 " + newsIndex);
                    List<NewsGsonModel> appendData = duplicateFollowData(entry.getValue());

                    // Only ids not already listed are inserted, and only when more than two
                    // remain. For example, header + one article + footer is three rows and is
                    // inserted, but header + footer alone is not. The group is removed from the
                    // map either way.
                    if (null != appendData && appendData.size() > 2) {
                        newsList.addAll(newsIndex, appendData);
                    }

                    itFav.remove();
                    break;
                }
            }
        }

        // Marks a header row with ad type 1 when it comes right after the last footer row seen.
        // Because groupIndex starts at 0, a header at index 1 also qualifies.
        int groupIndex = 0;

        for(int index= 0; index < newsList.size(); index++){
            NewsGsonModel item = newsList.get(index);

            if(null == item) continue;

            if(item.getViewType() ==  27 && index == (groupIndex+1)){
                item.setAdType(1);
            }

            if(item.getViewType() ==  28){
                groupIndex = index;
                continue;
            }
        }

        if(Lang.isEmpty(mTeamFavList)) return;

        // Ends as the index of the last top row, or 0 when there is none, so the strip goes at
        // index 1.
        int position = 0;
        for(int index= 0; index < newsList.size(); index++){
            NewsGsonModel item = newsList.get(index);
            if (null == item) continue;

            if(item.isTop()){
                position = index;
            }
        }

        NewsGsonModel item = new NewsGsonModel();
        item.setViewType(30);
        NewsGsonModel item1 = new NewsGsonModel();
        item1.name = "更多";
        // At five or more entries only the first five are kept; the "more" entry is then added
        // unless one with that exact name is already present.
        if(mTeamFavList.size() >= 5){
            mTeamFavList = mTeamFavList.subList(0, 5);
        }

        boolean contain = false;

        for(int t = 0; t < mTeamFavList.size(); t++){
            NewsGsonModel tNews = mTeamFavList.get(t);
            if(null != tNews && TextUtils.equals("更多", tNews.name)){
                contain = true;
                break;
            }
        }

        if(!contain){
            mTeamFavList.add(item1);
        }

        item.setFavourite_list(mTeamFavList);

        // The strip's divider is hidden when a group header directly follows it.
        if(newsList.size() > (position + 1) && newsList.get(position+1).getViewType() == 27){
            item.setShowTeamDiver(false);
        }else{
            item.setShowTeamDiver(true);
        }
        // Size is always at least position + 1 here, so the strip is inserted on every call that
        // reaches this line.
        if(newsList.size() >= (position + 1)) newsList.add((position + 1), item);
    }

    /**
     * A linear scan over every row of every group, run once for each row in joinTeamFeed.
     */
    private boolean canRemove(long id){
        for(Map.Entry<Long, List<NewsGsonModel>> entrys: mFavTeamFeedsMap.entrySet()){
            Iterator<NewsGsonModel> it = entrys.getValue().iterator();
            while(it.hasNext()){
                NewsGsonModel entryItem = it.next();
                if(null != entryItem && entryItem.getId() == id){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the non-null rows whose ids are not already in the adapter list, or null for empty
     * input. hasExistNews counts only positive ids, so rows with id 0 always pass.
     */
    private List<NewsGsonModel> duplicateFollowData(List<NewsGsonModel> data) {
        if ( Lang.isEmpty(data)) return null;
        List<NewsGsonModel> duplicateData = new ArrayList<>();

        for (NewsGsonModel news : data) {
            if (null == news) continue;
            if( !hasExistNews(news.getId())){
                duplicateData.add(news);
            }
        }

        return duplicateData;
    }

    /**
     * 增加比赛, 没有比赛就不添加了
     */
    private void joinMatch(){
        // Removes the old match row and stops scanning there. It then inserts a fresh row at 1
        // plus the number of topic and menu rows seen before the stop.
        if (mMatch == null )  return ;
        List<NewsGsonModel> newsList = adapter.getData();
        if (Lang.isEmpty(newsList)) return;
        // For example, a list that starts with a topics row and a menus row gives pos 3, so the
        // match row follows them and the first article.
        int pos = 1;
        Iterator<NewsGsonModel> iterator = newsList.iterator();
        while (iterator.hasNext()){
            NewsGsonModel newsGsonModel = iterator.next();
            if (null == newsGsonModel) {
                continue;
            }
            if (newsGsonModel.getViewType() == 24){
                iterator.remove();
                break;
            }

            if (newsGsonModel.getTopics() != null && !Lang.isEmpty(newsGsonModel.getTopics().items)) {
                pos++;
                continue;
            }

            if (newsGsonModel.getMenus() != null && !Lang.isEmpty(newsGsonModel.getMenus().items)) {
                pos++;
                continue;
            }
        }
        NewsGsonModel news = new NewsGsonModel();
        news.setViewType(24);
        news.setMatchEntities(mMatch);
        // The row is skipped when pos is not below the size, so a list with just one row never
        // gets a match row.
        if(pos < newsList.size()) newsList.add(pos,news);
    }

    /**
     * Changes the entities of the existing match row without moving it; used by the timer path.
     */
    private void updateMatch() {
        List<NewsGsonModel> newsList = adapter.getData();
        if (Lang.isEmpty(newsList)) return;
        for (NewsGsonModel news : newsList) {
            if (null == news) continue;
            if (news.getViewType() == 24) {
                news.setMatchEntities(mMatch);
            }
        }
    }

    /**
     * Returns the adapter index of the first match row, or -1 when there is none or the list is
     * empty.
     */
    private int getMatchItemPosition() {
        List<NewsGsonModel> list = adapter.getData();
        if (list == null || list.isEmpty()) return -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            NewsGsonModel item = list.get(i);
            if (null == item) continue;
            if (24 == item.getViewType()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Rebinds the match view only when its adapter index falls in the visible range. It tries the
     * child at position minus first-visible, then the next child, to allow for the one-row offset
     * between list and adapter. For example, index 5 with first-visible 3 tries child 2, then
     * child 3.
     */
    private void updateItem(int position) {
        int begin = mXListView.getFirstVisiblePosition();
        int end = mXListView.getLastVisiblePosition();
        if (position >= begin && position <= end) {
            int count = mXListView.getChildCount();
            View view = null;
            if (count > position - begin) view = mXListView.getChildAt(position - begin);
            if (view instanceof MatchLiveView) {
                MatchViewHolder holder = (MatchViewHolder) view.getTag();
                holder.setMatchMap(mMatch);
            } else {
                if (count > position - begin + 1) view = mXListView.getChildAt(position - begin + 1);
                if (view instanceof MatchLiveView) {
                    MatchViewHolder holder = (MatchViewHolder) view.getTag();
                    holder.setMatchMap(mMatch);
                }
            }
        }
    }

    /**
     * Inserts the question set at index_pos + 2 when that index is below the size. A non-numeric
     * index becomes 0, so the row goes to index 2.
     */
    private void joinQuestionSet() {
        if (null == mQuestionSet) return;
        List<NewsGsonModel> list = adapter.getData();
        if (Lang.isEmpty(list)) return;
        int index = StringUtils.toIntOrZero(mQuestionSet.getIndex_pos());
        if (index+2 < 0) return;
        if (index+2 < list.size()) {
            list.add(2+index, mQuestionSet);
        }
    }

    private NewsGsonModel removeDuplicateNews(List<NewsGsonModel> list, long newsId) {
        return removeDuplicateNews(list, newsId, true);
    }

    /**
     * Removes the first row with the id, skipping top rows when includeTop is false. It returns
     * the removed row; with no match it returns the last row visited, or null for an empty list.
     */
    private NewsGsonModel removeDuplicateNews(List<NewsGsonModel> list, long newsId, boolean includeTop) {
        NewsGsonModel news = null;
        Iterator<NewsGsonModel> iterator = list.iterator();
        while(iterator.hasNext()) {
            news = iterator.next();
            if (null != news && news.id == newsId && (includeTop || !news.isTop())) {
                iterator.remove();
                return news;
            }

        }
        return news;
    }

    /**
     * For each hot item, removes one non-top copy from the incoming page so that the hot insert
     * does not duplicate it. It stops at the first null hot item or when the page is empty.
     */
    private void removeDuplicateNewsFromHotNews(List<NewsGsonModel> list) {
        List<NewsGsonModel> hotList = getHotNews();
        if (Lang.isEmpty(hotList)) return;
        for (NewsGsonModel news : hotList) {
            if (null == news || Lang.isEmpty(list)) return;
            removeDuplicateNews(list, news.id, false);
        }
    }

    /**
     * Reports whether the adapter list holds a row with this id; zero and negative ids always give
     * false.
     */
    public boolean hasExistNews(long newsId) {
        List<NewsGsonModel> list = adapter.getData();
        if (Lang.isEmpty(list)) return false;
        Iterator<NewsGsonModel> iterator = list.iterator();
        while(iterator.hasNext()) {
            NewsGsonModel news = iterator.next();
            if (null != news && news.id == newsId && newsId > 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * The 800 ms delay lets the scroll-to-top and the spinner show before the refresh request
     * starts.
     */
    private void refreshDelay() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 800);
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * Compared with the current time in onFragmentStateChanged to decide the one-hour auto
     * refresh.
     */
    private long mOnPauseTimeStamp;
    /*======== 热点新闻 ========*/
    private String mHotKeyword;
    /**
     * Hot articles not yet placed. joinHotNews removes the items it inserts and marks the top rows
     * already seen, so the list shrinks as hot rows are placed.
     */
    private List<NewsGsonModel> sHotNews;
    /**
     * Unique hot articles inserted by pos on each joinHotNews call. They are kept, not used up.
     */
    private List<NewsGsonModel> mUniqueHotNews;
    /**
     * Keeps one hot-news request in flight at a time; both the success and error paths reset it.
     */
    private AtomicBoolean mHotNewsRequesting = new AtomicBoolean(false);

    /**
     * True while an activity is attached and not finishing. The hot-news getters return nothing
     * otherwise.
     */
    @TargetApi(17)
    private boolean isMainActivityEnable() {
        return !(getActivity() == null || getActivity().isFinishing());
    }

    /**
     * Fetches hot and unique hot articles, drops null and already-read ones, and always goes on to
     * the team-feed request. Its flag asks for a rejoin on team-feed failure when any hot item
     * survived.
     */
    public void requestHotNews() {
        if (isFragmentDetached()) return;
        if(mHotNewsRequesting.get()) return;
        mHotNewsRequesting.set(true);
        final String url = AppGlobals.ApiUrls.bkbApiHost + "/v2/article/hot/recommend";

        GsonRequest<NewsHotModel> request = new GsonRequest<NewsHotModel>(url,
                NewsHotModel.class, getHeader(), new Response.Listener<NewsHotModel>() {
            @Override
            public void onResponse(NewsHotModel response) {
                if (isFragmentDetached()) return;
                mHotNewsRequesting.set(false);
                if (response == null || response.data == null) return;

                // Old hot lists are cleared before the new ones are stored, so leftovers from an
                // earlier response are never inserted.
                clearHotNews();
                boolean jumpToAd = false;
                sHotNews = response.data.articles;
                if (!Lang.isEmpty(sHotNews)) {
                    removeHotNewsHasRead(sHotNews);
                    jumpToAd = true;
                }
                mUniqueHotNews = response.data.unique_articles;
                if(!Lang.isEmpty(mUniqueHotNews)) {
                    removeHotNewsHasRead(mUniqueHotNews);
                    jumpToAd = true;
                }

                requestFavTeamFeed(jumpToAd);

            }
        }, new HttpErrorListener() {
            // On failure the team feed is still requested, but a failed team feed then does not
            // trigger a rejoin.
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHotNewsRequesting.set(false);
                requestFavTeamFeed(false);
            }
        });
        addRequest(request);
    }

    /**
     * Builds groups of header (view type 27), articles and footer (view type 28), each stamped
     * with the group id and timestamp, then calls onHotNewsRefresh. A response without recommend
     * entries leaves the previous groups and triggers no rejoin.
     */
    public void requestFavTeamFeed(final boolean needRefreshHot) {
        if(isFragmentDetached()) return;
        // The favourite list is cleared up front, so the strip disappears unless this response
        // brings a new one.
        followItemClear();
        String requestUrl = AppGlobals.ApiUrls.bkbApiHost + "/v2/mixnews/recommends/";
        GsonRequest<NewsList2GsonModel> requestFav = new GsonRequest<NewsList2GsonModel>(requestUrl, NewsList2GsonModel.class,
                getHeader(),
                new Response.Listener<NewsList2GsonModel>() {
                    @Override
                    public void onResponse(NewsList2GsonModel response) {
                        if(isFragmentDetached()) return;
                        if (response == null || Lang.isEmpty(response.getRecommend())) return;

                        mTeamFavList = response.getFavourite_list();

                        List<NewsGsonModel> list = new ArrayList<>();
                        mFavTeamFeedsMap = new TreeMap<>();

                        for(NewsListGsonModel item: response.getRecommend()){
                            if(null == item) continue;
                            List<NewsGsonModel> articles = item.getArticles();
                            // Groups without articles are skipped entirely: no header and no
                            // footer.
                            if(Lang.isEmpty(articles))continue;
                            NewsGsonModel header = new NewsGsonModel();
                            header.setLogo(item.logo);
                            header.name = item.name;
                            header.setSort_timestamp(Lang.parseLong(item.sort_timestamp));
                            header.setViewType(27);
                            header.sort_timestamp = Lang.parseLong(item.sort_timestamp);
                            header.setScheme("shanglan://team_group_feeds/" + item.getId() + "/1");
                            header.setGroup(item.getId());
                            list.add(header);

                            for(NewsGsonModel model: articles){
                                if(null == model) continue;
                                model.setGroup(item.getId());
                                model.setSort_timestamp(Lang.parseLong(item.sort_timestamp));
                                list.add(model);
                            }
                            NewsGsonModel tempModel = new NewsGsonModel();
                            tempModel.setSort_timestamp(Lang.parseLong(item.sort_timestamp));
                            tempModel.setViewType(28);
                            tempModel.setId(item.getId());
                            tempModel.setScheme("shanglan://team_group_feeds/" + item.getId() + "/1");
                            tempModel.setGroup(item.getId());
                            tempModel.name = "更多" + item.name + "内容" + ">";
                            list.add(tempModel);
                        }

                        // The map built just above is replaced by the grouped one; only the
                        // grouped map is used.
                        mFavTeamFeedsMap = getListGroup(list);
                        onHotNewsRefresh();
                    }

                }, new HttpErrorListener() {
            // A failed team feed rejoins only when hot news arrived, so that the new hot rows
            // still reach the list.
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if(needRefreshHot) {
                    onHotNewsRefresh();
                }
            }
        });
        addRequest(requestFav);
    }

    /**
     * Drops nulls, marks every remaining item hot so that removeHots can find it, and drops items
     * already read.
     */
    public void removeHotNewsHasRead(List<NewsGsonModel> newsList) {
        Iterator<NewsGsonModel> iterator = newsList.iterator();
        while(iterator.hasNext()) {
            NewsGsonModel news = iterator.next();
            if (null == news) {
                iterator.remove();
                continue;
            }
            news.setHot(true);
            if (ReadRecordUtils.isRead(news.id)) {
                iterator.remove();
            }
        }
    }

    /**
     * Linear search of the unplaced hot list. It returns false while the activity is missing or
     * finishing.
     */
    public boolean isHotNews(long newsId) {
        if (Lang.isEmpty(sHotNews) || !isMainActivityEnable()) return false;
        Iterator<NewsGsonModel> iterator = sHotNews.iterator();
        while(iterator.hasNext()) {
            NewsGsonModel news = iterator.next();
            if (null != news && news.id == newsId) return true;
        }
        return false;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the activity is not usable.
     */
    public List<NewsGsonModel> getHotNews() {
        return !isMainActivityEnable() ? null : sHotNews;
    }

    public List<NewsGsonModel> getUniqueHotNews() {
        return !isMainActivityEnable() ? null : mUniqueHotNews;
    }

    /**
     * 判断是否为空
     *
     * @return hotNews is null
     */
    public boolean isHotNewsEmpty() {
        // Counts as empty when the activity is not usable, which stops hot joins on load-more.
        return !isMainActivityEnable() || Lang.isEmpty(sHotNews);
    }

    /**
     * Clears the old list before dropping it, so any caller still holding that list also sees it
     * empty.
     */
    private void clearHotNews() {
        if (null != sHotNews) {
            sHotNews.clear();
        }
        sHotNews = null;
        mUniqueHotNews = null;
    }

    @Override
    public String getScheme() {
        // The tab id goes into the scheme; without a model an empty id is passed.
        return super.getScheme("main/home/tablist",  null != mModel ? (mModel.getId() + "") : "");
    }

    @Override
    public String getPageGenericName() {
        return "/home/head_old";
    }
}

/*
 * Shows one tab's video feed in a RecyclerView, loading pages over the network and playing videos
 * inline. requestData fetches either the tab's first page or the stored next-page URL, handleData
 * appends the articles to the adapter's list, and joinAds splices ad rows in at their positions
 * once both the list response and the ad response have arrived. When a scroll comes to rest, the
 * list loads more if its last row is showing and auto-plays a middle visible row. A play click
 * posts an AppService.UrlCheckEvent; onEventMainThread takes the result and starts playback in the
 * holder at mItemPosition. Lifecycle and visibility callbacks release every JZVideoPlayer, and a
 * connectivity receiver lives from onResume to onPause.
 */
package com.ralvador.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView;
import com.ralvador.core.player.custom.JZViewPlayerStandardBase;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.event.IntHolder;
import com.ralvador.event.OpenOnlineVideoEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.PlayerOnLineVideoActivity;
import com.ralvador.news.adapter.NewsVideoListAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.holder.NewsVideoListViewHolder;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DateUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger2;
import com.dqdlib.video.JZVideoPlayer;
import com.dqdlib.video.VideoPlayerManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 影像列表Fragment
 */
@NBSInstrumented
public class NewsVideoListFragment extends NewsFragment implements View.OnClickListener, XListView.OnXListViewListener {

    // 跳转详情需要传递的数据
    public static final String EXTRA_VIDEO_LIST_ITEM = "extra_video_list_item";
    /**
     * Carries the isPlay value that came with the click that opened the detail screen.
     */
    public static final String EXTRA_VIDEO_LIST_STATE = "extra_video_list_state";
    public static final String EXTRA_VIDEO_LIST_ID = "extra_video_list_id";
    /**
     * Set to the negation of isUsedAds, so the detail screen shows ads only for a video that has
     * not played in the list.
     */
    public static final String EXTRA_VIDEO_LIST_ADS_SHOW = "extra_video_list_ads_show";
    /**
     * Key for the last list response, saved with the adapter's current rows (menus, articles and
     * inserted ads).
     */
    private static final String BUNDLE_ID_PARENT_STATE = "BUNDLE_ID_PARENT_STATE";

    /**
     * The creation time makes the tag differ between instances; every DQDAds load and
     * cancelRequest in this class uses it, so a new load can cancel the earlier one.
     */
    private String mAdsTag = "NewsVideoListFragment" + System.currentTimeMillis();
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private NewsVideoListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Guards against overlapping loads; set when a load-more or swipe refresh starts and cleared
     * only by hideLoading, which every response path calls.
     */
    private boolean isLoading = false;
    private View mView;
    private ConnectionChangeReceiver myReceiver;
    private long mTabId;
    /**
     * The list handed to the adapter; later code reaches the rows through mAdapter.getEntities().
     */
    private List<NewsGsonModel> mEntities;
    /**
     * Next-page URL from the last response; when it is empty, load-more stops and the adapter
     * footer is set to state 3.
     */
    private String mNextUrl;
    /**
     * Item last clicked with state 1; read by the connectivity receiver, the URL check handler and
     * requestAdsBanner, and null until such a click.
     */
    private NewsGsonModel mEntity;
    private boolean mIsVisibleToUser;
    /**
     * Id of the item last reported with state 2; when a new one arrives, the view tagged with the
     * old id is hidden first.
     */
    private long mItemId;
    /**
     * Last list response, or the one restored in onCreate; while it is null, autoRefresh always
     * refreshes.
     */
    private NewsListGsonModel mResponse;
    /**
     * Ads not yet placed in the list; joinAds removes each ad it inserts, and null means none are
     * pending.
     */
    private List<AdsModel> mAdsModels;
    /**
     * True after a detail screen is opened; onResume then releases the players, URL check results
     * are ignored, and the next connectivity broadcast clears it without acting.
     */
    private boolean mBackFromDetail;
    private CommonLinearLayoutManager mLayoutManager;
    /**
     * Position chosen by the last idle-scroll auto-play, replayed when the tab becomes visible
     * again.
     */
    private int mAutoPlayPosition;
    /**
     * Adapter position of the last clicked row, used later to find that row's holder for playback,
     * stopTimer and the banner ad.
     */
    private int mItemPosition;

    /**
     * Branches on the player's state argument: 1 starts a play request, 2 records the item id, and
     * any other value opens the item's detail screen through its scheme.
     */
    private JZVideoPlayerStandardView.OnItemClickListener mOnItemClickListener =
            new JZVideoPlayerStandardView.OnItemClickListener() {
                @Override
                public void onClick(VideoInfoEntity entity, int state, int position, int isPlay) {
                    if (entity != null) {
                        mItemPosition = position;
                        if (state == 1) {
                            mEntity = (NewsGsonModel) entity;
                            if (entity.getVideo_info() != null) {
                                mBackFromDetail = false;
                                // onEventMainThread acts only on events of type "video_list", and
                                // mBackFromDetail is cleared first so that handler does not drop
                                // this result.
                                EventBus.getDefault().post(new AppService.UrlCheckEvent(true, "video_list",
                                        entity.getTitle(),
                                        AppUtils.resolveVideoUrl(entity.getVideo_info().getVideo_hash()),
                                        AppUtils.resolveVideoUrl(entity.getVideo_info().getVideo_hash())));
                                SensorsTracker.trackWithIndex(
                                        StatEvent.fromPage(getMyself()).
                                                markClick().withIndex(position), "community_click",
                                        "news_video_tab_page", null, "video_play_click", String.valueOf(
                                                entity.getId())
                                        , position);
                            }
                        } else if (state == 2) {
                            // The receiver's case 1 later shows the view tagged with mEntity's id,
                            // so hiding the previous one keeps one such view visible at a time.
                            if (mItemId != 0) {
                                View view = mRecyclerView.findViewWithTag(mItemId);
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                            mItemId = entity.getId();
                        } else {
                            // isUsedAds falls back to true when the row is not a
                            // NewsVideoListViewHolder with a player, so the detail screen then
                            // gets ads_show false; a row whose player has mHasPlayed true also
                            // gives false.
                            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition
                                    (mItemPosition);
                            // 列表中已播放过的视频，详情页不再展示广告
                            boolean isUsedAds = (viewHolder instanceof NewsVideoListViewHolder &&
                                    ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard != null) ?
                                    ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard.mHasPlayed : true;
                            Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), entity
                                    .getScheme());
                            // A null intent opens nothing, and mBackFromDetail keeps its value.
                            if (intent != null) {
                                intent.putExtra(EXTRA_VIDEO_LIST_ITEM, entity);
                                intent.putExtra(EXTRA_VIDEO_LIST_STATE, isPlay);
                                intent.putExtra(EXTRA_VIDEO_LIST_ADS_SHOW, !isUsedAds);
                                startActivity(intent);
                                // Makes onResume release all players when the user comes back from
                                // the detail screen.
                                mBackFromDetail = true;
                                // Clearing mHasPlayed means the next detail open from this row is
                                // computed afresh rather than from the earlier play.
                                if (viewHolder instanceof NewsVideoListViewHolder &&
                                        ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard != null) {
                                    ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard.mHasPlayed = false;
                                }
                            }
                        }
                    }
                }
            };
    /**
     * Set by the IntHolder event so that the next refresh is reported once as "double_click".
     */
    private boolean mIsDoubleClick = false;
    /**
     * The first refresh reports no action; later refreshes report "refresh".
     */
    private boolean mIsFirstRequest = true;


    @Override
    @Instrumented
    public void onClick(View v) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The refresh button gets this listener only after a first-page network error in
        // onErrorResponse.
        if (v.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the arguments with the superclass's getBundle, which the parent reads back into
     * mModel and mPosition.
     */
    public static NewsVideoListFragment newInstance(TabsDbModel model, int index) {
        NewsVideoListFragment fragment = new NewsVideoListFragment();
        fragment.setArguments(getBundle(model, index));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mModel comes from the superclass and is read only after super.onCreate has run; the tab
        // id feeds the adapter and both ad requests.
        mTabId = mModel.getId();
        // These are static fields, so they apply to every JZVideoPlayer in the process, not only
        // this list's players.
        JZVideoPlayer.SAVE_PROGRESS = false;
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (savedInstanceState != null) {
            // A restored response is not shown here; setupView shows it from onActivityCreated.
            mResponse = savedInstanceState.getParcelable(BUNDLE_ID_PARENT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && mResponse != null) {
            // Replacing the articles with the adapter's rows saves what is on screen, menus and ad
            // rows included, so a restore shows the same rows without joining ads again.
            mResponse.setArticles(mAdapter.getEntities());
            outState.putParcelable(BUNDLE_ID_PARENT_STATE, mResponse);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.collapse_answer_fragment;
    }

    @Override
    public void initView(View view) {
        mView = view;
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mEntities = new ArrayList<>();
        // The adapter receives mEntities, the tab id and the click listener that drives playback
        // and detail navigation.
        mAdapter = new NewsVideoListAdapter(getContext(), mEntities, mTabId, mOnItemClickListener);
        mRecyclerView = view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when no load is running, the scroll is idle and the last
                // visible row is the adapter's last; with 20 items, last visible position 19 gives
                // 20 == 19 + 1.
                if (!isLoading) {
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    if (mAdapter.getItemCount() == lastVisibleItem + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isLoading = true;
                        mAdapter.setLoadMoreEnable(true);
                        // The footer shows state 2 before the request starts; requestData or its
                        // callbacks later set it to 3 or 0.
                        mAdapter.setLoadMoreState(2);
                        mAdapter.notifyDataSetChanged();
                        onLoadMore();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the user has scrolled, the adapter stops its first-load auto-play;
                    // requestData sets it again on each first-page load.
                    mAdapter.setFirstAutoPlay(false);
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    Logger2.log(TAG, " firstPos = " + firstVisibleItem + ", lastPos = " + lastVisibleItem);
                    if (lastVisibleItem >= firstVisibleItem) {
                        // With first 3 and last 7, the difference is 4, so position 3 + 4 / 2 = 5
                        // plays; with first 3 and last 4, position 3 plays.
                        if (lastVisibleItem - firstVisibleItem > 1) {
                            // 可见项多于两个时，取中间一项自动播放
                            firstVisibleItem += (lastVisibleItem - firstVisibleItem) / 2;
                        }
                        mAutoPlayPosition = firstVisibleItem;
                        autoPlay(firstVisibleItem);
                    } else {
                        Logger2.log(TAG, " firstPos > firstPos，条件不满足播放");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while row 0 is fully visible, so pulling in
                // mid-list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a running load is ignored, so no second request starts; isLoading
                // is set after onRefresh because requestData may call hideLoading at once.
                if (!isLoading) {
                    NewsVideoListFragment.this.onRefresh();
                    isLoading = true;
                    reportRefresh();
                }
            }
        });
    }

    /**
     * Starts inline playback at position only when getWifiStatus returns 0, the item's video mode
     * is not h5 or browser, and the row's player exists and is not in currentState 3 or 6.
     */
    private void autoPlay(int position) {
        if (mAdapter == null || NetworkUtils.getWifiStatus(getContext()) != 0) {
            return;
        }
        NewsGsonModel entity = mAdapter.getItem(position);
        if (entity != null && entity.getVideo_info() != null && (TextUtils.equals(entity.getVideo_info().getVideo_mode(), "h5")
                || TextUtils.equals(entity.getVideo_info().getVideo_mode(), "browser"))) {
            // h5或browser方式的视频不自动播放
            return;
        }

        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null || !(viewHolder instanceof NewsVideoListViewHolder) ||
                ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard == null ||
                ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard.currentState == 3
                || ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard
                .currentState == 6) {
            return;
        }
        Logger2.log(TAG, "满足条件，尽情的播放哇");
        ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard.startVideo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // releaseAllVideos is static, so it stops players anywhere in the process, not only in
        // this list.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        AppUtils.cleanUp(getContext());
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        Logger2.log("TAG", "WL------>> " + mIsVisibleToUser);
        // Showing the tab resumes auto-play at the last chosen position; hiding it releases every
        // player and swallows IllegalStateException from the release.
        if (isVisibleToUser) {
            autoPlay(mAutoPlayPosition);
        } else {
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // The null check covers hints that arrive before initView has created the views;
        // needRefresh also stamps the refresh time when none was stored.
        if (needRefresh() && isVisibleToUser && mSwipeRefreshLayout != null) {
            autoRefresh();
        }
    }

    /**
     * Acts only on a response restored in onCreate; hideLoading and handleData need the views and
     * adapter that initView creates.
     */
    public void setupView() {
        if (mResponse != null) {
            hideLoading();
            mNextUrl = mResponse.getNext();
            // Restored data keeps its saved view types. Passing false stops handleData from
            // resetting them.
            handleData(mResponse, false, false);
        }
    }

    /**
     * 距上次刷新超过30分钟时需要刷新
     */
    private boolean needRefresh() {
        // The first check stamps the current time, so it returns false; the stamp is a static
        // field in AppGlobals, so every video list shares one refresh clock.
        if (AppGlobals.lastVideoListRefreshTime == 0) {
            AppGlobals.lastVideoListRefreshTime = System.currentTimeMillis();
        }
        Logger2.log(TAG, "video list time1 is " + AppGlobals.lastVideoListRefreshTime + ", time2 is " +
                (System.currentTimeMillis() - AppGlobals.lastVideoListRefreshTime) + ", time3 is " + (System.currentTimeMillis()
                - AppGlobals.lastVideoListRefreshTime) / 1000 / 60);
        // Integer division truncates, so 29 minutes 59 seconds gives 29 and false, while 30
        // minutes gives 30 and true.
        return ((System.currentTimeMillis() - AppGlobals.lastVideoListRefreshTime) / 1000 / 60 >= 30);
    }

    /**
     * Reports one action per request: "pagedown" for load-more, "double_click" for a refresh
     * flagged by the IntHolder event, nothing for the first refresh and "refresh" otherwise.
     */
    private void processStatAction(boolean isRefresh) {
        if (isRefresh && mIsDoubleClick) {
            getPose().action("double_click");
            mIsDoubleClick = false;
        } else if (isRefresh && mIsFirstRequest) {
            mIsFirstRequest = false;
        } else if (isRefresh) {
            getPose().action("refresh");
        } else {
            getPose().action("pagedown");
        }
    }

    private void requestData(final boolean loadMore) {
        String url;
        if (loadMore) {
            // With no next page, the request is skipped, loading state is cleared and the footer
            // is set to state 3.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            url = AppGlobals.apiUrls.bkbApiHost + "/app/tabs/android/100043.json?mark=gif&version=618";
            // The first page enables the adapter's first auto-play only while this tab is visible.
            mAdapter.setFirstAutoPlay(mIsVisibleToUser);
        }
        processStatAction(!loadMore);
        GsonRequest<NewsListGsonModel> request = new GsonRequest<>(url, NewsListGsonModel.class, getHeader(),
                new Response.Listener<NewsListGsonModel>() {
                    @Override
                    public void onResponse(NewsListGsonModel response) {
                        hideLoading();
                        // A null response also sets mResponse to null, so the next autoRefresh
                        // requests the list again.
                        mResponse = response;
                        if (response != null) {
                            mNextUrl = response.getNext();
                            handleData(response, loadMore);
                        } else {
                            PromptUtils.showPromptResource(getString(R.string.request_wrong));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // A network error on the first page shows the empty view's retry state and wires
                // its refresh button; other errors show the server's message, or a fallback, and
                // reset the footer to state 0.
                if (NetworkUtils.isNetworkError(error) && !loadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mView.findViewById(R.id.refresh).setOnClickListener(NewsVideoListFragment.this);
                } else {
                    ErrorEntity entity = AppUtils.parseErrorEntity(error);
                    PromptUtils.showPrompt(getContext(), (entity != null && !TextUtils.isEmpty
                            (entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The list request goes out before the ad request; whichever returns second inserts the
        // ads through joinAds.
        addRequest(request);
        // Ads load only with the first page: the earlier tagged request is cancelled and pending
        // ads are dropped so stale ads are never inserted.
        if (!loadMore) {
            DQDAds.cancelRequest(mAdsTag);
            mAdsModels = null;
            DQDAds.loadAdsByModel(new DQDAds.AdsResponse() {
                @Override
                public void onSuccess(List<AdsModel> models) {
                    // A response arriving after the activity is gone is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    mAdsModels = new ArrayList<>();
                    // Null models and ones whose type is unsupported are removed from the returned
                    // list, and only supported ones are kept as pending.
                    if (models != null) {
                        Iterator<AdsModel> iterator = models.iterator();
                        while (iterator.hasNext()) {
                            AdsModel model = iterator.next();
                            if (model != null && isSupportedAdsType(model.ad_type)) {
                                mAdsModels.add(model);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    // 正在刷新时，广告在列表数据返回后插入
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        // When no refresh is running, the list data is already in place, so the
                        // ads are joined now; otherwise handleData joins them when the list
                        // arrives.
                        joinAds();
                        Logger2.log(TAG, "notifyDataSetChanged 执行在 广告请求回来后");
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError() {

                }
            }, mAdsTag, new AdsRequestModel("tab", "2", String.valueOf(mTabId)));
        }
    }

    /**
     * Accepts exactly the ten types that getAdsItemType maps to a view type other than -1.
     */
    private boolean isSupportedAdsType(String type) {
        return !TextUtils.isEmpty(type) && ("banner".equals(type) ||
                "three_picture_txt".equals(type) ||
                "big_picture_txt".equals(type) ||
                "picture_txt".equals(type) ||
                "picture_txt_download".equals(type) ||
                "big_picture_txt_download".equals(type) ||
                "video_with_title".equals(type) ||
                "video_download_1".equals(type) ||
                "video_with_summary".equals(type) ||
                "video_download_2".equals(type));
    }

    /**
     * Maps an ad type to the adapter view type of its row; -1 for anything else, which
     * isSupportedAdsType filters out earlier.
     */
    private int getAdsItemType(String type) {
        if ("banner".equals(type)) {
            return 6;
        } else if ("three_picture_txt".equals(type)) {
            return 7;
        } else if ("big_picture_txt".equals(type)) {
            return 8;
        } else if ("picture_txt".equals(type)) {
            return 9;
        } else if ("picture_txt_download".equals(type)) {
            return 10;
        } else if ("big_picture_txt_download".equals(type)) {
            return 11;
        } else if ("video_with_title".equals(type)) {
            return 2;
        } else if ("video_download_1".equals(type)) {
            return 3;
        } else if ("video_with_summary".equals(type)) {
            return 4;
        } else if ("video_download_2".equals(type)) {
            return 5;
        } else {
            return -1;
        }
    }

    /**
     * Inserts each pending ad at its own position in the adapter's list and removes it from the
     * pending list so it is not inserted twice; an ad whose position is past the list end stays
     * pending. With 5 rows, an ad at 3 goes in at index 3, while one at 8 waits for a later call.
     */
    private void joinAds() {
        if (mAdsModels == null) {
            return;
        }
        List<NewsGsonModel> models = mAdapter.getEntities();
        if (models == null || models.isEmpty()) {
            return;
        }
        // Sorts by AdsModel's own ordering; each position is applied to the list as it stands
        // after the earlier insertions.
        Collections.sort(mAdsModels);
        Iterator<AdsModel> iterator = mAdsModels.iterator();
        while (iterator.hasNext()) {
            AdsModel item = iterator.next();
            if (item == null) {
                iterator.remove();
                continue;
            }
            if (item.position < 0 || item.position >= models.size()) {
                continue;
            }
            NewsGsonModel feedIbject = new NewsGsonModel();
            feedIbject.setViewType(getAdsItemType(item.ad_type));
            feedIbject.setAdsModel(item);
            models.add(item.position, feedIbject);
            iterator.remove();
        }
    }

    /**
     * Every response path calls this, so it is the only place where isLoading goes back to false.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * The two-argument form always resets view types and adds the menus row.
     */
    private void handleData(NewsListGsonModel response, boolean loadMore) {
        handleData(response, loadMore, true);
    }

    private void handleData(NewsListGsonModel response, boolean loadMore, boolean shouldShowCache) {
        List<NewsGsonModel> entities = mAdapter.getEntities();
        // A first-page load clears the adapter and, when menus exist, puts a menus row of view
        // type 1 at index 0 ahead of the articles.
        if (!loadMore) {
            mAdapter.clearData();
            if (shouldShowCache && response.menus != null) {
                NewsGsonModel menusObject = new NewsGsonModel();
                menusObject.setMenus(response.menus);
                if (shouldShowCache) {
                    menusObject.setViewType(1);
                }
                entities.add(menusObject);
            }
        }
        List<NewsGsonModel> articles = response.getArticles();
        if (articles != null && articles.size() > 0) {
            for (NewsGsonModel temp : articles) {
                // Articles get view type 0 only on a fresh response; restored rows keep the types
                // saved with them.
                if (shouldShowCache) {
                    temp.setViewType(0);
                }
                if (temp.getCover() != null) {
                    temp.setPic(temp.getCover().getPic());
                }
                entities.add(temp);
            }
        }
        // Ads are joined after the articles are added, so ad positions count the menus row as
        // well.
        joinAds();
        // The footer shows state 3 when there is no next page and state 0 when there is one.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
        Logger2.log(TAG, "notifyDataSetChanged 执行在 请求回来后");

    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        // Players are released when returning from a detail screen, and on every resume below
        // KITKAT.
        if (mBackFromDetail || android.os.Build.VERSION.SDK_INT < android.os.Build
                .VERSION_CODES.KITKAT) {
            JZVideoPlayer.releaseAllVideos();
        }
        // 距上次刷新超过30分钟或尚无数据时自动刷新
        autoRefresh();
        // Stops the timer of the last clicked row's player, if that row is still laid out.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mItemPosition);
        if (viewHolder == null || !(viewHolder instanceof NewsVideoListViewHolder)) {
            return;
        } else {
            ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard.stopTimer();
        }
    }

    /**
     * Refreshes when 30 minutes have passed or no response exists yet, then restamps the shared
     * refresh time.
     */
    private void autoRefresh() {
        if (needRefresh() || mResponse == null) {
            // Posting the spinner lets setRefreshing run after the layout is ready.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
            AppGlobals.lastVideoListRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
        Logger2.log("TAG", "WL------> " + mIsVisibleToUser);
        // Only a visible tab pauses its playback; a hidden one has already released its players in
        // setUserVisibleHint.
        if (mIsVisibleToUser) {
            try {
                JZVideoPlayer.goOnPlayOnPause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JZVideoPlayer.releaseAllVideos();
        // Pending ads are dropped with the view, so a rebuilt view starts with none until the next
        // refresh loads them.
        mAdsModels = null;
    }

    @Override
    public String getPageGenericName() {
        return "/home/video";
    }

    @SuppressWarnings("unused")
    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        if (event != null && event.hidden) {
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册广播监听网络变化
     */
    private void registerReceiver() {
        // A new receiver is registered on each resume and paired with unregisterReceiver in
        // onPause; CONNECTIVITY_ACTION is sticky, so registering can deliver the current state at
        // once.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(myReceiver, filter);
    }

    /**
     * 取消广播监听网络变化
     */
    private void unregisterReceiver() {
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // The first broadcast after returning from a detail screen only clears mBackFromDetail
            // and does nothing else.
            if (mBackFromDetail || getActivity() == null || isDetached()) {
                mBackFromDetail = false;
                return;
            }
            switch (NetworkUtils.getWifiStatus(getActivity())) {
                case 1: {
                    // Nothing to do unless an item has been clicked to play (mEntity set) and
                    // AppGlobals.mobilePlayConsentTime is 0.
                    if (mEntity == null || AppGlobals.mobilePlayConsentTime != 0 || mRecyclerView == null) {
                        return;
                    }
                    // 全屏播放时提示正在使用非WiFi网络
                    if (VideoPlayerManager.getCurrentPlayer() != null && VideoPlayerManager
                            .getCurrentPlayer().currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        PromptUtils.showPromptResource(getContext().getString(R.string.un_use_wifi));
                    } else {
                        // Shows the view tagged with the clicked item's id, the kind of view the
                        // state-2 branch hides.
                        View view = mRecyclerView.findViewWithTag(mEntity.getId());
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 2:
                    // getWifiStatus value 2 only shows a prompt and leaves playback alone.
                    PromptUtils.showPromptResource(getContext().getString(R.string.not_network));
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AppService.UrlCheckEvent event) {
        if (mBackFromDetail || !"video_list".equals(event.type)) {
            return;
        }
        // A failed check shows a prompt and stops all playback.
        if (!event.success) {
            PromptUtils.showPromptResource(getContext().getString(R.string.request_fail));
            JZVideoPlayer.releaseAllVideos();
        } else {
            // Without a stream or redirect URL, the video opens in PlayerOnLineVideoActivity from
            // event.src instead of playing inline.
            if (TextUtils.isEmpty(event.stream) || TextUtils.isEmpty(event.redirectUrl)) {
                startActivity(PlayerOnLineVideoActivity.getIntent(
                        getActivity(), event.src, event.type
                ));
                EventBus.getDefault().post(new OpenOnlineVideoEvent());
                return;
            }
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mItemPosition);
            // Plays the redirect URL in the clicked row, stores it on the item, reports the play
            // click for its id and then requests a banner ad.
            if (viewHolder instanceof NewsVideoListViewHolder) {
                JZViewPlayerStandardBase.startPlay(((NewsVideoListViewHolder)
                        viewHolder).mJzVideoPlayerStandard, event.redirectUrl, true);
                if (mEntity != null) {
                    mEntity.setCurrent_url(event.redirectUrl);
                    AppService.startUARequestUrl(getContext(), AppGlobals.apiUrls.bkbApiHost + "/v2/video_list/app/play_click/"
                            + mEntity.getId());
                    requestAdsBanner();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(IntHolder integer) {
        // Acts only when the event's value matches this tab's mPosition and no refresh is running:
        // scrolls to the top, flags the double-click stat, shows the spinner and refreshes.
        if (integer.value == mPosition && !mSwipeRefreshLayout.isRefreshing()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mIsDoubleClick = true;
                    mRecyclerView.scrollToPosition(0);
                }
            });
            mSwipeRefreshLayout.setRefreshing(true);
            refreshDelay();
        }
    }

    private void refreshDelay() {
        // The refresh runs 800 ms later on mMainHandler, after the posted scroll-to-top.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 800);
    }

    /**
     * Uses the same mAdsTag as the list ad load, so starting it cancels a list ad request that is
     * still pending; it reads mEntity's video info, which its caller has checked for null.
     */
    private void requestAdsBanner() {
        DQDAds.cancelRequest(mAdsTag);
        DQDAds.loadAds(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> models) {
                // An empty list or a missing activity leaves the player without a banner.
                if (getActivity() == null || models.isEmpty()) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mItemPosition);
                if (viewHolder instanceof NewsVideoListViewHolder &&
                        ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard != null) {
                    // Only the first returned ad is used, tagged with the item's author id and
                    // video hash before it is given to the clicked row's player.
                    AdsModel model = models.get(0);
                    if (mEntity != null && mEntity.author != null) {
                        model.ffv = mEntity.author.user_id;
                    }
                    if (mEntity != null && mEntity.getVideo_info() != null) {
                        model.video_hash = mEntity.getVideo_info().getVideo_hash();
                    }
                    model.fft = "100";
                    ((NewsVideoListViewHolder) viewHolder).mJzVideoPlayerStandard.
                            setAdsBannerData(model, mTabId);
                }

            }

            @Override
            public void onError() {
                // 没有返回广告不显示即可
            }
        }, mAdsTag, DQDAds.getAppPlatform() + ".11.1", "tab_" + String.valueOf(mTabId), String.valueOf(AppUtils.getUserId()),
                "" + DateUtils.parseDurationMillis(mEntity.getVideo_info().getVideo_time()));
    }
}

/*
 * Shows a paginated news feed for one team, player or coach, picked by the type and id arguments,
 * with an optional match-schedule row and inserted ads. At view creation it either fetches from
 * the network (isFirst) or tries cached schedule and feed bytes, falling back to the network on
 * any miss. For teams, requestMatchDetails loads the schedule first and then chains into request,
 * which loads a feed page. handleResponse merges each page into the data list that FeedAdapter
 * renders, and joinAds splices pending ads into it. Handler runnables re-poll the schedule and
 * report a tab-view event, and RefreshBus expiry decides refreshes on resume or visibility.
 */
package com.ralvador.data.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.config.AppConstants;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration;
import com.ralvador.data.CoachInfoActivity;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.R;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.adapter.FeedAdapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.gson.FeedDatasGsonModel;
import com.ralvador.news.model.gson.FeedGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RefreshBus;
import com.ralvador.news.util.anim.ViewSlideAnimator;
import com.ralvador.news.util.scroll.RecyclerViewScrollDetector;
import com.ralvador.news.view.EmptyView;
import com.alvoro.core.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalFeedFragment extends BaseFragment {

    /**
     * Used as the log tag for feed errors and as the prefix of mAdsTag.
     */
    private static final String tag = "NormalFeedFragment";
    private RecyclerView mListView;
    /**
     * Next-page URL from the last feed response; when it is empty the adapter is put in load-more
     * state 3 instead of 0, and onLoadMore requests nothing.
     */
    private String nextUrl;
    private FeedAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Guards the scroll-triggered load-more so only one page request starts at a time; set by the
     * scroll listener and cleared in handleResponse and the feed error listener.
     */
    private boolean isLoading = false;
    private EmptyView mEmptyView;
    private String mType, mId;
    /**
     * Defaults to true when the argument is missing; chooses network versus cache loading in
     * onCreateView and disables the expiry refresh in onResume.
     */
    private boolean isFirst;
    /**
     * Pinned schedule row put at index 0 on every full reload; it is only replaced when a
     * non-empty schedule arrives, so an empty later response keeps the previous value.
     */
    private FeedGsonModel matchData;
    private ViewSlideAnimator mTabAnimator;
    private boolean mHasAds;
    /**
     * Validated ads waiting to be spliced into data; joinAds removes each one it inserts, so ads
     * whose position is beyond the list stay pending for a later join. It is set to null when a
     * first-page request fails.
     */
    private List<AdsModel> mAdsModels;
    /**
     * Schedule polling interval in milliseconds, 20 s by default; onCreateView replaces it with
     * the stored seconds when nonzero, e.g. 30 becomes 30000.
     */
    private int mRefreshRate=20*1000;
    private String mAdsTag;
    private String mComesFrom;

    public NormalFeedFragment() {
        // Appending the creation time gives each instance its own tag, so onDestroy and a new
        // first-page load cancel only this fragment's ad requests.
        mAdsTag = tag+System.currentTimeMillis();
    }

    /**
     * Creates a fragment with only type and id; onCreate then treats isFirst as true and has_ads
     * as false.
     */
    public static NormalFeedFragment newInstance(String type, String id) {
        NormalFeedFragment fragment = new NormalFeedFragment();
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mId", id);
        fragment.setArguments(args);
        return fragment;
    }

    public static NormalFeedFragment newInstance(String type, String id, boolean isFirst, boolean hasAds) {
        NormalFeedFragment fragment = new NormalFeedFragment();
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mId", id);
        args.putBoolean("isFirst", isFirst);
        args.putBoolean("has_ads" , hasAds);
        fragment.setArguments(args);
        return fragment;
    }

    public static NormalFeedFragment newInstance(String type, String id, boolean isFirst, boolean hasAds,String comesFrom) {
        NormalFeedFragment fragment = new NormalFeedFragment();
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mId", id);
        args.putBoolean("isFirst", isFirst);
        args.putBoolean("has_ads" , hasAds);
        args.putString("comes_from" , comesFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The second parameter here is comesFrom and the third is id, unlike the other factories where
     * id comes second.
     */
    public static NormalFeedFragment newInstance(String type, String comesFrom,String id, boolean isFirst) {
        NormalFeedFragment fragment = new NormalFeedFragment();
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mId", id);
        args.putBoolean("isFirst", isFirst);
        args.putString("comes_from" , comesFrom);
        fragment.setArguments(args);
        return fragment;
    }

    public static NormalFeedFragment newInstance(String type, String id, boolean isFirst) {
        NormalFeedFragment fragment = new NormalFeedFragment();
        Bundle args = new Bundle();
        args.putString("mType" , type);
        args.putString("mId" , id);
        args.putBoolean("isFirst", isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only runs the ad-related steps once the view exists and ads are enabled. On show it redraws
     * after one second and refreshes if RefreshBus reports expiry; on hide it marks the fragment
     * with RefreshBus. Any exception is printed and swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            super.setUserVisibleHint(isVisibleToUser);
            if (adapter != null && mHasAds) {
                if (isVisibleToUser) {
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                    if (RefreshBus.getInstance().isExpired(NormalFeedFragment.this)){
                        RefreshBus.track("刷新---动态");
                        onRefresh();
                    }
                } else {
                    RefreshBus.getInstance().refresh(NormalFeedFragment.this);
                }
            }
            // The analytics runnable is only used when opened from "main": it is posted after
            // AppConstants.pointDelay while visible and removed when hidden, so a quick tab switch
            // reports nothing.
            if ("main".equals(mComesFrom)) {
                if (isVisibleToUser) {
                    mMainHandler.postDelayed(mPointRunnable, AppConstants.pointDelay);
                } else {
                    mMainHandler.removeCallbacks(mPointRunnable);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString("mType");
            mId = getArguments().getString("mId");
            setBusinessId(mId);
            // The default of true means fragments built without this argument always load from the
            // network first.
            isFirst = getArguments().getBoolean("isFirst", true);
            mHasAds = getArguments().getBoolean("has_ads");
            mComesFrom = getArguments().getString("comes_from", null);
        }
        // The pre-refer value comes from whichever of the three info activities hosts the
        // fragment, with a fixed main-feed scheme as the last option.
        if (getActivity() instanceof TeamInfoActivity) {
            setPreRefer(((TeamInfoActivity)getActivity()).getPreRefer());
        } else if (getActivity() instanceof  PlayerInfoActivity) {
            setPreRefer(((PlayerInfoActivity)getActivity()).getPreRefer());
        } else if (getActivity() instanceof CoachInfoActivity) {
            setPreRefer(((CoachInfoActivity)getActivity()).getPreRefer());
        } else if ("main".equals(mComesFrom)) {
            setPreRefer("ralvador:///main/fav/feed");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_player_news, container, false);
        mListView = view.findViewById(R.id.list);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        // The adapter holds the same data list this fragment edits, so each change is followed by
        // notifyDataSetChanged rather than passing new data.
        adapter = new FeedAdapter(getActivity(), data, listener, getScheme(), mType, mId);
        layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        mListView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 7.0F, getResources().getColor(R.color.lib_color_divider)));
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                NormalFeedFragment.this.onRefresh();
            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the list comes to rest with the last item visible, e.g. 20
                // items and last visible position 19, and no load is running.
                if (!isLoading && adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                }
                // Pull-to-refresh is enabled only when the list cannot scroll further up, so
                // dragging down inside the list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                swipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
            }
        });

        // The cache path falls back to requestMatchDetails itself when nothing usable is cached.
        if (isFirst) {
            requestMatchDetails(0, false);
        } else {
            //针对加载缓存数据
            loadCacheMatch();
        }
        // The stored value is in seconds; zero keeps the 20 s default.
        if (AppSharePreferences.getMatchRefresh(getContext()) != 0) {
            mRefreshRate = AppSharePreferences.getMatchRefresh(getContext())*1000;
        }
        // Only team feeds have a schedule row, so only they poll it.
        if ("team".equals(mType)) {
            mMainHandler.postDelayed(mMatchRunnable, mRefreshRate);
        }
        mEmptyView.showBottom(true);
        // Scrolling down brings the tab bar back through the animator if one was set; scrolling up
        // does nothing here.
        RecyclerViewScrollDetector detector = new RecyclerViewScrollDetector() {
            @Override
            protected void onScrollUp() {

            }

            @Override
            protected void onScrollDown() {
                if (mTabAnimator != null) {
                    mTabAnimator.show();
                }
            }
        };
        detector.setRecyclerView(mListView);
        mListView.addOnScrollListener(detector);
        // Paired with stop in onDestroy.
        RefreshBus.getInstance().start(NormalFeedFragment.this);
        return view;
    }

    /**
     * Removes any queued copy before running so only one poll chain exists, refreshes just the
     * schedule row with isOnlyMatch true, then reposts itself. Once the activity is gone it
     * neither requests nor reposts, ending the chain.
     */
    private Runnable mMatchRunnable=new Runnable() {
        @Override
        public void run() {
            if (mMainHandler != null && getActivity() != null) {
                mMainHandler.removeCallbacks(mMatchRunnable);
                requestMatchDetails(0,true);
                mMainHandler.postDelayed(mMatchRunnable,mRefreshRate);
            }
        }
    };

    private CommonLinearLayoutManager layoutManager;
    private ArrayList<FeedGsonModel> data = new ArrayList<>();

    /**
     * Both callbacks route to onFeedClick and differ only in the translate flag.
     */
    private FeedAdapter.OnFeedClickCallback listener = new FeedAdapter.OnFeedClickCallback() {
        @Override
        public void onItemClicked(int position, FeedGsonModel model, View view) {
            onFeedClick(model, false);
        }

        @Override
        public void onTranslateClicked(int position, FeedGsonModel model, View view) {
            onFeedClick(model, true);
        }

    };

    /**
     * Ad rows are ignored. The scheme field is preferred and the url field used otherwise;
     * assistant messages go through dealSchemeDelegate and carry message_id, other rows through
     * resolveIntent. The first channel id is attached when present, and when no intent resolves
     * the link opens in the "/app/Web" ARouter route.
     */
    private void onFeedClick(FeedGsonModel model, boolean needTranslate) {
        if (model != null && !"ads".equals(model.type)) {
            String scheme = "";
            if (!TextUtils.isEmpty(model.scheme)) {
                scheme = model.scheme;
            } else {
                scheme = model.url;
            }
            if (!TextUtils.isEmpty(scheme)) {
                Intent intent = null;
                if (model.type.equals("assistantmessage")) {
                    intent = AppSchemeRouter.getInstance().dealSchemeDelegate(getActivity(), "", model.type, scheme, null, model.title, false, true);
                    intent.putExtra("message_id", model.id);
                } else {
                    intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), scheme);
                }
                if (intent != null) {
                    if (model.channels != null && !model.channels.isEmpty() && model.channels.get(0) != null) {
                        intent.putExtra("channel_id", model.channels.get(0).id);
                    }
                    intent.putExtra("needTranslate", needTranslate);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build("/app/Web")
                                .withString("url", scheme)
                                .navigation();
                    }
                }
            }
        }
    }

    /**
     * 请求比赛信息
     */
    public void requestMatchDetails(final int loadType, final boolean isOnlyMatch) {
        // For a team's first page, the schedule is fetched first and each of its listeners then
        // starts the feed request. Every other case loads the first feed page directly with
        // loadType 0.
        if (loadType == 0 && "team".equals(mType)) {
            String url = AppGlobals.ApiUrls.bkbApiHost + "/data/v1/team/hoteamschedule/" + mId;
            GsonRequest request = new GsonRequest<List<MatchEntity>>(url, new TypeReference<List<MatchEntity>>() {
            }, getHeader(), new Response.Listener<List<MatchEntity>>() {
                @Override
                public void onResponse(List<MatchEntity> response) {
                    handleMatches(response);
                }

                public void handleMatches(List<MatchEntity> response) {
                    if (getActivity() != null) {
                        // A null or empty schedule leaves matchData unchanged.
                        if (response != null && !response.isEmpty() && response.size() > 0) {
                            matchData = new FeedGsonModel();
                            matchData.setType("match");
                            matchData.setMatch_details(response);
                        }
                        // Polling passes isOnlyMatch true to update only the adapter's schedule
                        // row; otherwise the feed is loaded next with the same loadType.
                        if (isOnlyMatch) {
                            adapter.setMatchInfo(matchData);
                        } else {
                            request(getUrl(), loadType);
                        }
                    }
                }
            }, new Response.OnCacheListener<List<MatchEntity>>() {
                @Override
                public void onResponse(List<MatchEntity> response) {
                    handleMatches(response);
                }

                public void handleMatches(List<MatchEntity> response) {
                    if (getActivity() != null) {
                        if (response != null && !response.isEmpty() && response.size() > 0) {
                            matchData = new FeedGsonModel();
                            matchData.setType("match");
                            matchData.setMatch_details(response);
                        }
                        if (isOnlyMatch) {
                            adapter.setMatchInfo(matchData);
                        } else {
                            request(getUrl(), loadType);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null) {
                        Logger2.log(TAG, error);
                        if (!isOnlyMatch) {
                            request(getUrl(), loadType);
                        }
                    }
                }
            });
            addRequest(request);
        } else {
            request(getUrl(), 0);
        }
    }

    /**
     * Cancels pending ads and both runnables so no callback reaches this fragment after it is
     * destroyed, and stops RefreshBus tracking.
     */
    @Override
    public void onDestroy() {
        cancelRequests(mAdsTag);
        DQDAds.cancelRequest(mAdsTag);
        mMainHandler.removeCallbacks(mPointRunnable);
        mMainHandler.removeCallbacks(mMatchRunnable);
        RefreshBus.getInstance().stop(NormalFeedFragment.this);
        super.onDestroy();
    }

    public void onRefresh() {
        requestMatchDetails(0, false);
    }

    /**
     * State 2 is set and drawn before the next page is requested; the response or error then
     * resets it.
     */
    public void onLoadMore() {
        if (!TextUtils.isEmpty(nextUrl)) {
            adapter.setLoadMoreState(2);
            adapter.notifyDataSetChanged();
            request(nextUrl, 1);
        }
    }

    /**
     * loadType 0 loads the first page, with caching, a spinner and a fresh ad load; loadType 1
     * appends the page at nextUrl without caching. Without a network it prompts, stops the
     * spinner, resets the load-more state and sends nothing.
     */
    private void request(final String url, final int loadType) {
        if (!NetworkUtils.isNetworkConnectedQuietly(getContext())) {
            PromptUtils.showPrompt(getContext(), getString(R.string.network_disable));
            swipeRefreshLayout.setRefreshing(false);
            adapter.setLoadMoreState(0);
            return;
        }
        if (loadType == 0 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        final GsonRequest request = new GsonRequest<FeedDatasGsonModel>(url, FeedDatasGsonModel.class, getHeader(), new Response.Listener<FeedDatasGsonModel>() {
            @Override
            public void onResponse(FeedDatasGsonModel response) {
                handleFeed(response);
            }

            public void handleFeed(FeedDatasGsonModel response) {
                handleResponse(response, loadType,false);
            }
        }, new Response.OnCacheListener<FeedDatasGsonModel>() {
            @Override
            public void onResponse(FeedDatasGsonModel response) {
                handleFeed(response);
            }

            public void handleFeed(FeedDatasGsonModel response) {
                handleResponse(response, loadType,true);
                isLoading = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Logger2.log(tag, error.getMessage());
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(0);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        mEmptyView.onFailed(getString(R.string.load_failed));
                    } else {
                        if (getUserVisibleHint() && loadType == 0) PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                        mEmptyView.show(false);
                    }
                    isLoading = false;
                    if (loadType == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        DQDAds.cancelRequest(mAdsTag);
                        mAdsModels = null;
                    }
                }
            }
        });
        // Only the first page is cached and refreshed, which is the entry loadCache later reads
        // back.
        if (loadType == 0) {
            request.setShouldCache(true);
            request.setShouldRefresh(true);
            // Ads are only fetched for player and team feeds opened with has_ads; any earlier ad
            // request under the same tag is cancelled first.
            if (mHasAds && ("player".equals(mType) || "team".equals(mType))) {
                DQDAds.cancelRequest(mAdsTag);
                DQDAds.loadAdsByModel(new DQDAds.AdsResponse() {
                    @Override
                    public void onSuccess(List<AdsModel> models) {
                        if (getActivity() != null) {
                            // Null entries and unsupported ad types are removed from the incoming
                            // list and the remaining models copied into a fresh list.
                            mAdsModels = new ArrayList<>();
                            // 有效性判断
                            if (models != null) {
                                Iterator<AdsModel> it = models.iterator();
                                while (it.hasNext()) {
                                    AdsModel model = it.next();
                                    if (model == null || !isSupportedAdsType(model.ad_type)) {
                                        it.remove();
                                    } else {
                                        mAdsModels.add(model);
                                    }
                                }
                            }
                            // While the feed is still refreshing, the join is left to
                            // handleResponse for the network result, which calls joinAds after
                            // merging.
                            if (!swipeRefreshLayout.isRefreshing()) {
                                joinAds();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        /*相关广告请求失败*/
                    }
                }, mAdsTag, new AdsRequestModel("player".equals(mType) ? "player" : "team", "player".equals(mType) ? "7" : "6", mId, 1));
            }
        } else {
            request.setShouldCache(false);
            request.setShouldRefresh(false);
        }
        addRequest(request);
    }

    /**
     * Cached data is dropped when the list already has rows, so a late cache callback can't
     * overwrite network data. A first page clears the list, pins a non-empty schedule row, then
     * appends; later pages only append.
     */
    private void handleResponse(FeedDatasGsonModel response, int loadType,boolean isCache) {
        if (getActivity() == null || (isCache && data!= null && !data.isEmpty())) {
            return;
        }
        if (response != null) {
            nextUrl = response.next;
            if (response.data != null && !response.data.isEmpty()) {
                if (loadType == 0) {
                    data.clear();
                    if (matchData != null && matchData.getMatch_details().size() > 0)
                        data.add(matchData);
                }
                data.addAll(response.data);
            }else if(getUserVisibleHint() && adapter.getItemCount()>0 && loadType == 0){
                PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
            }
        }
        // Ads are joined only after network results, since cached rows may be replaced right
        // after.
        if (!isCache) joinAds();
        if (!TextUtils.isEmpty(nextUrl)) {
            adapter.setLoadMoreEnable(true);
            adapter.setLoadMoreState(0);
        } else {
            adapter.setLoadMoreEnable(true);
            adapter.setLoadMoreState(3);
        }
        adapter.notifyDataSetChanged();
        // The no-data message only follows a network result; an empty cache leaves the view for
        // the network result.
        if (adapter.getItemCount() <= 0){
            if (!isCache) {
                mEmptyView.show(true);
                mEmptyView.onFailed(getString(R.string.no_data));
            }
        } else if (mEmptyView.isShowing()) {
            mEmptyView.show(false);
        }
        // Only a network first page stops the spinner, because the cache result usually arrives
        // first.
        if (loadType == 0 && !isCache) {
            swipeRefreshLayout.setRefreshing(false);
        }
        isLoading = false;
    }

    /**
     * Ads are sorted by AdsModel's own ordering and each is inserted at its position, shifting
     * later rows. E.g. with 10 rows and positions 3 and 8, the first makes 11 rows and the second
     * goes to index 8 of the new list. Ads with a position outside 0 to size-1 stay in mAdsModels.
     */
    private void joinAds() {
        if (mAdsModels != null && data != null && !data.isEmpty()) {
            Collections.sort(mAdsModels);
            Iterator<AdsModel> it = mAdsModels.iterator();
            while (it.hasNext()) {
                AdsModel model = it.next();
                if (model == null) {
                    it.remove();
                } else if (model.position >= 0 && model.position < data.size()) {
                    FeedGsonModel feedGsonModel = new FeedGsonModel();
                    feedGsonModel.setType("ads");
                    feedGsonModel.setAdsModel(model);
                    data.add(model.position, feedGsonModel);
                    it.remove();
                }
            }
        }
    }

    /**
     * Accepts only these six ad types; null or empty types are rejected.
     */
    private boolean isSupportedAdsType(String adsType) {
        return !TextUtils.isEmpty(adsType) &&
                ("banner".equals(adsType) ||
                        "three_picture_txt".equals(adsType) ||
                        "big_picture_txt".equals(adsType) ||
                        "picture_txt".equals(adsType) ||
                        "picture_txt_download".equals(adsType) ||
                        "big_picture_txt_download".equals(adsType));
    }

    /**
     * Reads the cached schedule with a 900000 ms (15 minute) limit and parses it into matchData,
     * then loads the cached feed from the same URL as getUrl. A missing entry or parse error falls
     * back to a full network load.
     */
    private void loadCacheMatch() {
        String url2 = AppGlobals.ApiUrls.bkbApiHost + "/data/v1/team/hoteamschedule/" + mId;
        byte[] data2 = HttpTools.getInstance().getCachedBytes(url2, 15 * 60 * 1000L);
        if (data2 != null) {
            try {
                matchData = JSON.parseObject(data2, FeedGsonModel.class);
                loadCache(AppGlobals.ApiUrls.bkbApiHost + "/" + mType + "/feeds/" + mId);
            } catch (com.alibaba.fastjson.JSONException e) {
                ThrowableExtension.printStackTrace(e);
                requestMatchDetails(0, false);
            }
        } else {
            requestMatchDetails(0, false);
        }
    }

    /**
     * 加载缓存
     */
    private void loadCache(String url) {
        byte[] data = HttpTools.getInstance().getCachedBytes(url, 15 * 60 * 1000L);
        if (data != null) {
            try {
                FeedDatasGsonModel response = JSON.parseObject(data, FeedDatasGsonModel.class);
                if (response != null) {
                    // Handled as a cached first page: no ads are joined and the spinner is left
                    // alone.
                    handleResponse(response, 0, true);
                } else {
                    requestMatchDetails(0, false);
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                ThrowableExtension.printStackTrace(e);
                requestMatchDetails(0, false);
            }
        } else {
            requestMatchDetails(0, false);
        }
    }

    /**
     * Same URL for the first page and the cache lookup.
     */
    private String getUrl() {
        return AppGlobals.ApiUrls.bkbApiHost + "/" + mType + "/feeds/" + mId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments created with isFirst already load from the network at creation, so only
        // cache-started ones refresh here on expiry.
        if (!isFirst && RefreshBus.getInstance().isExpired(NormalFeedFragment.this)) {
            RefreshBus.track("刷新---动态");
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment with RefreshBus on pause so the expiry check in onResume or
        // setUserVisibleHint can decide on a refresh.
        RefreshBus.getInstance().refresh(NormalFeedFragment.this);
    }

    /**
     * Stored for the scroll detector, which shows it on scroll down; may stay null.
     */
    public void setTabAnimator(ViewSlideAnimator tabAnimator) {
        mTabAnimator = tabAnimator;
    }

    /**
     * Maps team, player and coach to their page names and any other type to an empty string.
     */
    @Override
    public String getPageGenericName() {
        if (TextUtils.equals(mType, "team")) {
            return "/hometeam/feed";
        }
        if (TextUtils.equals(mType, "player")) {
            return "/player/feed";
        }
        if (TextUtils.equals(mType, "coach")) {
            return "/coach/feed";
        }
        return "";
    }

    /**
     * Uses the host info activity's scheme when there is one, otherwise the "timeline" scheme from
     * BaseFragment.
     */
    @Override
    public String getScheme() {
        if (getActivity() instanceof TeamInfoActivity) {
            return ((TeamInfoActivity)getActivity()).getScheme();
        } else if (getActivity() instanceof  PlayerInfoActivity) {
            return ((PlayerInfoActivity)getActivity()).getScheme();
        } else if (getActivity() instanceof CoachInfoActivity) {
            return ((CoachInfoActivity)getActivity()).getScheme();
        }
        return super.getScheme("timeline", null);
    }

    /**
     * Reports one change_tab event with fixed module, level and tab id plus this type and id;
     * skipped when id is empty, and posted once per visible period.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mId)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("module" , "favorite");
                    jsonObject.put("tab_type" , mType);
                    jsonObject.put("level" , "2");
                    jsonObject.put("parent_id" , mId);
                    jsonObject.put("tab_id" ,"1");
                    jsonObject.put("value" , 1);
                    EventReporter.report("change_tab", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

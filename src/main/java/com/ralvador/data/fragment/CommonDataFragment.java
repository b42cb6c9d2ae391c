/*
 * Shows one competition's data page in a RecyclerView, loaded as JSON over Volley: standings,
 * person and team statistic tables, schedules, two other table kinds and an optional sidebar of
 * ranking types. onCreate reads the model or URL, and onActivityCreated builds the views and sends
 * the first load. Every load goes through request, whose cache and network callbacks pass the body
 * to parseResponse, which maps the template name to a typed DataUIModel. handleResponse then
 * reuses or replaces the list adapter for that type. Shared fields carry state between these
 * steps: mUrl (page to refresh), mNextUrl (next statistic page), mCurrentPosition and
 * mHideKnockOut (scroll restore). Season, tab, sidebar and schedule controls all re-enter request,
 * and a share button turns the knockout row into a saved image.
 */
package com.ralvador.data.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import android.os.AsyncTask;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.config.AppConstants;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.LoadMoreView;
import com.ralvador.data.R;
import com.ralvador.data.adapter.EuroScoreAdapter;
import com.ralvador.data.adapter.FifaDataAdapter;
import com.ralvador.data.adapter.RankingAdapter;
import com.ralvador.data.adapter.RankingTypeAdapter;
import com.ralvador.data.adapter.StatisticDataAdapter;
import com.ralvador.data.adapter.TeamScheduleAdapter;
import com.ralvador.data.view.DataScheduleChooseDialog;
import com.ralvador.data.view.DataSeasonChooseDialog;
import com.ralvador.data.viewholder.ScheduleTitleViewHolder;
import com.ralvador.event.ContentHolder;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.SeasonModel;
import com.ralvador.news.model.data.AggregateDataModel;
import com.ralvador.news.model.data.ContentAggregateModel;
import com.ralvador.news.model.data.ContentGroupDataModel;
import com.ralvador.news.model.data.ContentGroupModel;
import com.ralvador.news.model.data.ContentMatchModel;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.DataScheduleModel;
import com.ralvador.news.model.data.DataTemplateModel;
import com.ralvador.news.model.data.DataUIModel;
import com.ralvador.news.model.data.EuroScoreModel;
import com.ralvador.news.model.data.EuroScoreTemplateModel;
import com.ralvador.news.model.data.EuroScoreUIModel;
import com.ralvador.news.model.data.FifaModel;
import com.ralvador.news.model.data.FifaTemplateModel;
import com.ralvador.news.model.data.FifaUIModel;
import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.data.RankingTypeModel;
import com.ralvador.news.model.data.RoundsTemplateModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.model.data.StatisticDataModel;
import com.ralvador.news.model.data.StatisticTemplateModel;
import com.ralvador.news.model.data.StatisticUIModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.util.ApmTimer;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DateUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.JsonTypeReferences;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RefreshBus;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.DataTabButtonLayout;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.alvoro.kit.ScreenShotUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XListView.OnXListViewListener, but of its two callbacks only onLoadMore does work; it
 * is also reached through the statistic adapter's load-more listener. Most fields are declared
 * near the methods that first use them, with the view and adapter fields gathered further down.
 */
public class CommonDataFragment extends BaseFragment implements XListView.OnXListViewListener {

    /**
     * 排行榜的接口
     */
    private String mRankingUrl;
    /**
     * 子导航的默认选项
     */
    private String mDefaultType;

    /**
     * Main content list. handleResponse swaps its adapter according to the reply type, and its
     * layout manager is mLinearLayoutManager.
     */
    private RecyclerView mRecyclerView;
    /**
     * Sidebar list, inflated lazily from mViewStub the first time a ranking_types reply arrives,
     * and null until then.
     */
    private RecyclerView mTypeRecyclerView;

    /**
     * URL of the last first-page load that got a reply. It is cleared when a non-load-more request
     * starts and set again in the success and cache callbacks. Pull-to-refresh and RefreshBus
     * refreshes therefore re-request the current page, never a later paged one.
     */
    private String mUrl;

    /**
     * Next page URL for paged statistic lists. Only history_person_rank parsing sets it; the other
     * statistic templates clear it, which ends load-more.
     */
    private String mNextUrl;
    private LinearLayout mShareLayoutTitle;
    private LinearLayout mShareLayoutBottom;

    private int mScreenWidth;
    /**
     * The sidebar takes a fifth of the screen width, and the content gets the rest while the
     * sidebar shows. On a 1080 px screen the sidebar is 216 px and the content 864 px, or 1080 px
     * with no sidebar. Adapters are built with this content width.
     */
    private int mTypeRecyclerViewWidth;
    private int mContentRecyclerViewWidth;
    /**
     * True when the last knockout round's display field equals "hide". handleResponse then
     * restores the scroll to the saved row, or to the first type-0 row.
     */
    private boolean mHideKnockOut;
    /**
     * First visible row, saved when a ranking list stops scrolling. CURRENT_POSITION (-1) means
     * none is saved. It is reset by pull-to-refresh on a ranking list and by a season change.
     */
    private int mCurrentPosition = CURRENT_POSITION;
    /**
     * True while the main list shows a RankingAdapter. It gates saving and resetting
     * mCurrentPosition, so scrolling other tables never changes the saved row.
     */
    private boolean isRanking;
    private CommonLinearLayoutManager mLinearLayoutManager;

    private TextView mShareTitleView;
    private ImageView mShareLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the fragment arguments. onSaveInstanceState stores
        // COMMON_DATA, type_url and default_type.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mRankingGsonModel = savedInstanceState.getParcelable("COMMON_DATA");
            if(mRankingGsonModel!=null){
                // The model id, turned into a string, becomes the business id.
                setBusinessId(mRankingGsonModel.id + "");
            }
            mRankingUrl = savedInstanceState.getString("type_url");
            mDefaultType = savedInstanceState.getString("default_type");
        }
        // Starts the page timer. The request callbacks end it with a result code: "1" for network
        // or cache data, "304" for not modified, and "0" for an error when nothing is on screen.
        ApmTimer.getInstance().startTimer("dqd_apm_page_time", getScheme(),
                System.currentTimeMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RefreshBus.getInstance().start(this);
        // Inflating with a null parent means the layout root's layout_ parameters are not applied.
        // The RefreshBus tracking started here is stopped in onDestroy.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_common_data, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Widths are computed before the view check, so they are set even when setup stops early.
        mTypeRecyclerViewWidth = mScreenWidth / 5;
        mContentRecyclerViewWidth = mScreenWidth;

        // Without a view, the host activity is finished and setup stops.
        if (getView() == null) {
            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        mShareLayoutTitle = getView().findViewById(R.id.layout_share_top);
        mShareLayoutBottom = getView().findViewById(R.id.layout_share_bottom);
        mShareTitleView = getView().findViewById(R.id.share_title);
        mShareLogo = getView().findViewById(R.id.share_logo);

        mSeasonBtn = getView().findViewById(R.id.season);
        mEmptyView = getView().findViewById(R.id.view_list_empty_layout);
        mEmptyView.setTextViewColor(R.color.lib_color_font6);

        // With neither sub tabs nor a type URL there is nothing to load. Setup stops before the
        // list, refresh layout and title are wired, so mUrl stays null and onRealRefresh returns
        // without sending anything.
        if ((mRankingGsonModel == null || Lang.isEmpty(mRankingGsonModel.sub_tabs)) && Lang.isEmpty(mRankingUrl)) {
            mEmptyView.onEmpty(getString(R.string.no_data));
            return;
        }

        mTitleLayout = getView().findViewById(R.id.common_data_title_layout);
        mTitleLayout2 = getView().findViewById(R.id.title);
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mLinearLayoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Runs after the list and its layout manager exist, because the scroll listener reads
        // both.
        setListener();

        mSwipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on a ranking list forgets the saved row, so handleResponse does not
                // scroll back to it after the reload.
                if(isRanking){
                    mCurrentPosition = CURRENT_POSITION;
                }
                onRealRefresh();
            }
        });

        mViewStub = getView().findViewById(R.id.type_recycler_view);
        mEmptyView.showLoading(true);

        // mSeasonTime starts as the current year and later holds the chosen season's name.
        // setShareTitle compares it with a fixed literal.
        mSeasonTime = DateUtils.getCurrentYear();
        setShareTitle();

        // The season button shows only when the model has a season URL. Its label is the season
        // title or, when that is empty, the current year as yyyy. The season list is fetched at
        // once without a dialog, so a later tap can open the picker straight away.
        if (null != mRankingGsonModel && mRankingGsonModel.season != null) {
            final SeasonModel season = mRankingGsonModel.season;
            if (!TextUtils.isEmpty(season.url)) {
                if (!TextUtils.isEmpty(season.title)) {
                    mSeasonBtn.setText(season.title);
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy", Locale.getDefault());
                    Date curDate = new Date(System.currentTimeMillis());
                    mSeasonBtn.setText(formatter.format(curDate));
                }
                requestSeason(season.url, false);
                mSeasonBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        // A tap reuses the fetched list when there is one. Otherwise it fetches
                        // the list behind a cancellable progress dialog.
                        requestSeason(mRankingGsonModel.season.url, true);
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                mSeasonBtn.setVisibility(View.GONE);
            }
        } else {
            mSeasonBtn.setVisibility(View.GONE);
        }

        // A season name and URL stored for this competition id override the defaults. The name
        // replaces the button text, and the URL is loaded instead of the first sub tab.
        if (mRankingGsonModel != null) {
            mTitleLayout2.setVisibility(View.VISIBLE);
            Map<String, String> seasonNameMap = AppSharePreferences.getDataSeasonName(getActivity());
            if (seasonNameMap != null) {
                String seasonName = seasonNameMap.get("" + mRankingGsonModel.getId());
                if (TextUtils.isEmpty(seasonName)) {
                    seasonName = mSeasonBtn.getText().toString();
                }
                mSeasonBtn.setText(seasonName);
            }

            Map<String, String> dataSeasonUrlMap = AppSharePreferences.getDataSeasonUrl(getActivity());
            if (dataSeasonUrlMap != null && !TextUtils.isEmpty(dataSeasonUrlMap.get("" + mRankingGsonModel.getId()))) {
                request(dataSeasonUrlMap.get("" + mRankingGsonModel.getId()), 0);
            } else {
                // Default first load: the first sub tab, sent as requestType 0.
                request(mRankingGsonModel.sub_tabs.get(0).url, 0);
            }
        } else {
            mTitleLayout2.setVisibility(View.GONE);
            // A page without a model loads only the type URL and hides the second title bar.
            request(mRankingUrl, 0);
        }

        // Title tabs are set up after the first request is sent. A tab click sends its URL as a
        // new requestType 0 load.
        initTitleLayout();
    }

    /**
     * When a ranking list goes idle, its first visible row is saved into mCurrentPosition. On
     * every scroll, pull-to-refresh is enabled only while row 0 is completely visible, so pulling
     * down mid-list scrolls the list instead of refreshing it.
     */
    private void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==RecyclerView.SCROLL_STATE_IDLE && isRanking){
                    mCurrentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mSwipeRefreshLayout.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }

    /**
     * True only when mSeasonTime equals this fixed literal. It decides which share header
     * setShareTitle builds.
     */
    private boolean isCurrentSeason() {
        return "2019".equals(mSeasonTime);
    }

    /**
     * The share header either shows a background image with no text and no logo, or shows the logo
     * plus a text built from mSeasonTime. These layouts are hidden on every reply and made visible
     * only while a share image is captured.
     */
    private void setShareTitle() {
        if (isCurrentSeason()) {
            mShareLogo.setVisibility(View.GONE);
            mShareTitleView.setText("");
            mShareTitleView.setBackgroundResource(R.drawable.icon_share_data_top);
        } else {
            mShareTitleView.setBackground(null);
            mShareLogo.setVisibility(View.VISIBLE);
            mShareTitleView.setText(String.format("%s季后赛淘汰赛对阵图", mSeasonTime));
        }
    }

    /**
     * Re-requests the last loaded first page as requestType 2, keeping the current rows. With no
     * mUrl (first load still pending, or nothing loadable), it only stops the refresh spinner.
     */
    private void onRealRefresh() {
        if (!TextUtils.isEmpty(mUrl)) {
            request(mUrl, 2);
        } else if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tab report so it cannot run after destruction.
        mMainHandler.removeCallbacks(mPointRunnable);
        RefreshBus.getInstance().stop(this);
    }

    /**
     * Factory for a competition page. onCreate reads the model back under the same key.
     */
    public static CommonDataFragment getInstance(RankingGsonModel rankingGsonModel) {
        CommonDataFragment fragment = new CommonDataFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("COMMON_DATA", rankingGsonModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for a page driven only by a URL. defaultType picks the sidebar entry that
     * getRankingTypePosition selects.
     */
    public static CommonDataFragment getInstance(String typeUrl, String defaultType) {
        CommonDataFragment fragment = new CommonDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_url", typeUrl);
        bundle.putString("default_type", defaultType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same three keys that onCreate reads, so restored state takes the place of the
        // arguments.
        outState.putParcelable("COMMON_DATA", mRankingGsonModel);
        outState.putString("type_url", mRankingUrl);
        outState.putString("default_type", mDefaultType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules the tab report after AppConstants.POINT_DELAY_MS, and
        // refreshes when RefreshBus reports this page expired. Becoming hidden cancels a pending
        // report and records the page with RefreshBus.
        if (isVisibleToUser) {
            mMainHandler.postDelayed(mPointRunnable, AppConstants.POINT_DELAY_MS);
            if (RefreshBus.getInstance().isExpired(this)) {
                RefreshBus.track("刷新---" + "数据");
                onRealRefresh();
            }
        } else {
            mMainHandler.removeCallbacks(mPointRunnable);
            RefreshBus.getInstance().refresh(this);
        }
    }

    /**
     * Reports a change_tab event for this competition tab. Pages without a ranking model report
     * nothing.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRankingGsonModel != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("module", "data");
                    jsonObject.put("level", "1");
                    jsonObject.put("tab_id", String.valueOf(mRankingGsonModel.id));
                    jsonObject.put("value", 1);
                    EventReporter.report("change_tab", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Wires tab clicks to mTitleClickListener and builds the tab buttons from mRankingGsonModel.
     */
    private void initTitleLayout() {
        mTitleLayout.setListener(mTitleClickListener);
        mTitleLayout.setupView(mRankingGsonModel);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    private ProgressDialog dialog;
    private ViewStub mViewStub;
    private Button mSeasonBtn;
    //赛季选择列表
    private List<RankingGsonModel> mSeasonList;
    //是否正在请求中
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Season name used for the share header, read by setShareTitle.
     */
    private String mSeasonTime;

    /**
     * Overload that cancels other requests before sending.
     */
    private void request(final String url, final int requestType) {
        request(url, requestType, true);
    }

    /**
     * Loads url and routes the reply through parseResponse and handleResponse; requestType sets
     * the behaviour. 0 is a new tab or season: it shows the loading view, clears the list, sets
     * the cache flags and hides the sidebar. 1 is a sidebar type or a retry: the same, but the
     * sidebar stays. 2 is an in-place refresh that keeps the rows and shows no loading view. 3 is
     * a load-more page that also leaves mUrl unchanged. With cancelOthers false, requests already
     * queued keep running.
     */
    private void request(final String url, final int requestType, final boolean cancelOthers) {
        if (requestType != 2 && requestType != 3) {
            mEmptyView.show(true);
            mEmptyView.showLoading(true);
        }
        // Clearing mUrl means a refresh during this load does nothing. The callbacks set it back
        // to this url once data arrives.
        if (requestType != 3) {
            mUrl = null;
        }
        final long timeBefore = System.currentTimeMillis();
        StringRequest req = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body or a detached fragment is ignored, and the loading state stays as it
                // is.
                if (isFragmentDetached() || response == null) {
                    return;
                }
                if (requestType != 3) {
                    mUrl = url;
                }
                // Network data is passed with fromCache false, so handleResponse may show "no
                // data" and stops the refresh spinner.
                handleResponse(parseResponse(response, requestType), false, requestType);
                RefreshBus.getInstance().refresh(CommonDataFragment.this);
                long timeAfter = System.currentTimeMillis();
                ApmTimer.getInstance().endTimer("1", getScheme(), timeBefore, timeAfter);
            }
        }, new Response.OnCacheListener<String>() {
            @Override
            public void onResponse(String response) {
                if (isFragmentDetached()) {
                    return;
                }
                if (requestType != 3) {
                    mUrl = url;
                }
                // Cached data is shown with fromCache true. An empty cached result does not
                // replace the view with "no data", and the spinner keeps running until the network
                // reply arrives.
                handleResponse(parseResponse(response, requestType), true, requestType);
                RefreshBus.getInstance().refresh(CommonDataFragment.this);
                long timeAfter = System.currentTimeMillis();
                ApmTimer.getInstance().endTimer("1", getScheme(), timeBefore, timeAfter);
            }
        }, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                if (isFragmentDetached()) {
                    return;
                }
                // For a not-modified reply the rows already shown stay, and only the timer is
                // ended, with code 304.
                long timeAfter = System.currentTimeMillis();
                ApmTimer.getInstance().endTimer("304", getScheme(), timeBefore, timeAfter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(isFragmentDetached()) {
                    return;
                }
                // With rows already on screen, a failure only shows a prompt (and only if the page
                // is visible), stops the spinner and lets a failed load-more page be asked again.
                // The old data stays. The error timer is recorded only when there was nothing to
                // show.
                if (isRecyclerViewHasData()) {
                    if (getUserVisibleHint()) {
                        PromptUtils.showPrompt(getContext(), getResources().getString(R.string.request_fail));
                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (requestType == 3 && getStatisticDataAdapter() != null) {
                        getStatisticDataAdapter().loadMoreFail();
                    }
                } else {
                    // With an empty list, the error view depends on the failure. Offline shows a
                    // network message. A 5xx status shows a server retry view. Another error with
                    // a message shows a general retry view. Anything else shows "no data". Retry
                    // reloads the same url as requestType 1.
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        mEmptyView.showNothingData(getString(R.string.network_disable), R.drawable.icon_order_empter);
                    } else if (error.networkResponse != null && error.networkResponse.statusCode >= 500 && error.networkResponse.statusCode < 600) {
                        AppUtils.showErrorView(getContext(), getString(R.string.error_server_error_retry), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                request(url, 1);
                            }
                        }, R.drawable.no_network);
                    } else {
                        String errorMessage = AppUtils.getErrorMessage(error);
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppUtils.showErrorView(getContext(), getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                                @Override
                                public void onRefresh() {
                                    mEmptyView.show(true);
                                    mEmptyView.showLoading(true);
                                    request(url, 1);
                                }
                            }, R.drawable.no_network);
                        } else {
                            mEmptyView.onEmpty(getString(R.string.no_data));
                        }
                    }

                    long timeAfter = System.currentTimeMillis();
                    ApmTimer.getInstance().endTimer("0", getScheme(), timeBefore, timeAfter);
                }
            }
        });
        // Cancelling runs after the request is built but before it is queued, so the new request
        // itself is never among those cancelled.
        if (cancelOthers) {
            cancelRequests();
        }

        // Only full loads (0 and 1) clear the rows and set the request's refresh and cache flags.
        // Refreshes and later pages keep what is on screen.
        if (requestType != 2 && requestType != 3) {
            clearRecyclerViewData();
            req.setShouldRefresh(true);
            req.setShouldCache(true);
        }

        // A new tab starts without the sidebar; a ranking_types reply shows it again.
        if (requestType == 0) {
            showTypeRecyclerView(false);
        }

        req.addHeaders(AppUtils.getRequestHeaders(getActivity()));
        addRequest(req);
    }

    /**
     * Cancelling the progress dialog during a season fetch cancels pending requests and takes a
     * fresh request tag. Clearing requesting makes a late season reply skip its picker.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (requesting.get()) {
                cancelRequests();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };

    /**
     * In the schedule header, a round link reloads in place as requestType 2 with the spinner
     * showing, and the choose button opens the round picker.
     */
    private ScheduleTitleViewHolder.OnScheduleTitleClickListener mListener = new ScheduleTitleViewHolder.OnScheduleTitleClickListener() {
        @Override
        public void onClicked(View v, String url) {
            mSwipeRefreshLayout.setRefreshing(true);
            request(url, 2);
        }

        @Override
        public void onChooseClicked(View v, List<DataScheduleModel.ScheduleRoundsModel> rounds) {
            showChooseDialog(rounds);
        }
    };

    /**
     * A sidebar entry loads its list as requestType 1, which keeps the sidebar but clears the
     * content list.
     */
    private RankingTypeAdapter.OnRankingTypeClickListener mOnRankingTypeClickListener = new RankingTypeAdapter.OnRankingTypeClickListener() {
        @Override
        public void onClick(View v, String url) {
            request(url, 1);
        }
    };

    /**
     * A tab with a URL loads as requestType 0; an empty URL is ignored. mAdapter is dropped here,
     * and handleResponse sets it again from the list.
     */
    private DataTabButtonLayout.OnDataTabClickListener mTitleClickListener = new DataTabButtonLayout.OnDataTabClickListener() {
        @Override
        public void onClicked(String url) {
            if(!TextUtils.isEmpty(url)){
                mAdapter = null;
                request(url, 0);
            }
        }
    };

    /**
     * Shows or hides the sidebar and resizes the refresh layout and empty view to match. Showing
     * inflates the stub once at the fixed fifth-of-screen width and shifts the content right by
     * that width. Hiding acts only while the sidebar is visible: it clears the sidebar's
     * DataListener adapter and returns the content to full width at left margin 0.
     */
    private void showTypeRecyclerView(boolean show) {
        if (show) {
            if (mTypeRecyclerView == null) {
                mTypeRecyclerView = (RecyclerView) mViewStub.inflate();
                CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                layoutManager.setAutoMeasureEnabled(false);
                mTypeRecyclerView.setLayoutManager(layoutManager);
                mTypeRecyclerView.getLayoutParams().width = mTypeRecyclerViewWidth;
            }

            if (mTypeRecyclerView.getVisibility() != View.VISIBLE) {
                mTypeRecyclerView.setVisibility(View.VISIBLE);
            }

            mContentRecyclerViewWidth = mScreenWidth - mTypeRecyclerViewWidth;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.width = mContentRecyclerViewWidth;
            params.leftMargin = mTypeRecyclerViewWidth;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyView.getLayoutParams();
            layoutParams.width = mContentRecyclerViewWidth;
            layoutParams.leftMargin = mTypeRecyclerViewWidth;
        } else {
            if (mTypeRecyclerView != null && mTypeRecyclerView.getVisibility() == View.VISIBLE) {
                if (mTypeRecyclerView.getAdapter() != null && mTypeRecyclerView.getAdapter() instanceof DataListener) {
                    ((DataListener) mTypeRecyclerView.getAdapter()).clearData();
                }

                mContentRecyclerViewWidth = mScreenWidth;
                mTypeRecyclerView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
                params.width = mContentRecyclerViewWidth;
                params.leftMargin = 0;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyView.getLayoutParams();
                layoutParams.width = mContentRecyclerViewWidth;
                layoutParams.leftMargin = 0;
            }
        }

    }

    /**
     * Only adapters implementing DataListener are cleared. Recycled views are dropped and the view
     * cache is set to 0, so old item views are not kept for reuse. That cache size stays in force
     * for the rest of the fragment's life.
     */
    private void clearRecyclerViewData() {
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof DataListener) {
            ((DataListener) mRecyclerView.getAdapter()).clearData();
            mRecyclerView.getRecycledViewPool().clear();
            mRecyclerView.setItemViewCacheSize(0);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * True when the main list has an adapter with at least one row. While it holds, errors and
     * empty replies keep the old rows.
     */
    private boolean isRecyclerViewHasData() {
        return mRecyclerView != null && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0;
    }

    /**
     * Tells StatisticDataAdapter whether the sidebar takes up part of the width.
     */
    private boolean isSidebarVisible() {
        return mTypeRecyclerView != null && mTypeRecyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows a parsed reply. For each model type, the adapter already on the list is reused when it
     * has the same class; otherwise a new one is created and attached, always with the current
     * content width. A type whose data is null or empty leaves dataShown false. "No data" appears
     * for a network reply only when nothing was shown and the list is empty. A null model, or type
     * 0, always shows "no data".
     */
    private void handleResponse(DataUIModel model, boolean fromCache, int requestType) {
        mShareLayoutTitle.setVisibility(View.GONE);
        mShareLayoutBottom.setVisibility(View.GONE);
        boolean dataShown = false;
        if (model != null && model.type != 0) {
            // isRanking stays false unless the ranking branch runs, which stops scroll saving for
            // other tables.
            isRanking = false;
            if (model.type == 1 && model.rankingModel != null && !model.rankingModel.isEmpty()) {
                // mAdapter is picked up from the list when the list already holds a
                // RankingAdapter. When the list holds another adapter, mAdapter is dropped so a
                // new adapter is built and attached.
                if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof RankingAdapter) {
                    mAdapter = (RankingAdapter) mRecyclerView.getAdapter();
                } else {
                    mAdapter = null;
                }

                if (mAdapter == null) {
                    mAdapter = new RankingAdapter(getContext(), model.rankingModel, mContentRecyclerViewWidth, getScheme());
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnChangeClickListener(new ChangeButtonClickListener());
                } else {
                    mAdapter.setData(model.rankingModel, mContentRecyclerViewWidth);
                    mAdapter.notifyDataSetChanged();
                    // Scroll restore when the adapter is reused. With the knockout hidden, the
                    // target is the saved row, else the first type-0 row. With mCurrentPosition
                    // 12, the list jumps to row 12 at offset -90 px. With no saved row and the
                    // first type-0 row at index 0, nothing scrolls. Without a hidden knockout,
                    // only a saved row above 0 is restored.
                    if(mHideKnockOut){
                        int position = 0;
                        if(mCurrentPosition>=0){
                            position = mCurrentPosition;
                        }else {
                            position = getPositionByType(0);
                        }

                        if (position > 0) {
                            boolean isFirstEnterRanking = AppSharePreferences.getBoolean2("first_enter_ranking", true);
                            if (!isFirstEnterRanking) {
                                mLinearLayoutManager.scrollToPositionWithOffset(position, -90);
                            } else {
                                AppSharePreferences.putBoolean2("first_enter_ranking", false);
                            }
                            Logger2.log(TAG, "淘汰赛显示 i = " + mCurrentPosition + ", mHideKnockOut = " + mHideKnockOut+ ", position = " + position + ", first_enter_ranking = " + isFirstEnterRanking);
                        }
                    }else if(mCurrentPosition>0){
                        mLinearLayoutManager.scrollToPositionWithOffset(mCurrentPosition, -90);
                        Logger2.log(TAG, "淘汰赛显示 i2 = mCurrentPosition" + mCurrentPosition);
                    }
                }
                // The empty view is hidden 100 ms later instead of at once.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEmptyView.show(false);
                    }
                }, 100);
                isRanking = true;
                // Every ranking display clears first_enter_ranking, so the skip-once path at the
                // reuse branch depends on this stored flag.
                AppSharePreferences.putBoolean2("first_enter_ranking", false);
                dataShown = true;
            } else if ((model.type == 2 || model.type == 7) && model.personModel != null && !model.personModel.isEmpty()) {
                // Statistic tables (types 2 and 7) share one StatisticDataAdapter with load-more.
                // A new adapter ends load-more at once when there is no next URL. A reused adapter
                // replaces its rows, or appends them for requestType 3, then ends or completes
                // load-more depending on mNextUrl.
                StatisticDataAdapter adapter = getStatisticDataAdapter();

                if (adapter == null) {
                    adapter = new StatisticDataAdapter(getContext(), model.personModel, mContentRecyclerViewWidth, isSidebarVisible(), model.type, getScheme());
                    adapter.setEnableLoadMore(true);
                    adapter.setLoadMoreView(new LoadMoreView());
                    mRecyclerView.setAdapter(adapter);

                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            onLoadMore();
                        }
                    }, mRecyclerView);
                    if (Lang.isEmpty(mNextUrl)) {
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    adapter.setType(mContentRecyclerViewWidth, model.type);
                    if (requestType != 3) {
                        adapter.setNewData(model.personModel);
                    } else {
                        adapter.addData(model.personModel);
                    }
                    if (Lang.isEmpty(mNextUrl)) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }

                mEmptyView.show(false);
                dataShown = true;
            } else if (model.type == 3 && model.rankingModel != null && !model.rankingModel.isEmpty()) {

                // a lone round that is missing or of type 1 is not shown as a schedule
                boolean skipSchedule = false;
                // A skipped schedule leaves dataShown false, so a network reply with nothing already on
                // screen falls through to "no data".
                if(model.rankingModel.size()==1){
                    if(model.rankingModel.get(0) == null){
                        skipSchedule = true;
                    } else if(model.rankingModel.get(0).type == 1){
                        skipSchedule = true;
                    }
                }
                if (!skipSchedule) {
                    TeamScheduleAdapter adapter = null;
                    // The schedule reuses a TeamScheduleAdapter already on the list; otherwise it
                    // builds one wired to mListener for round links and the picker.
                    if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof TeamScheduleAdapter) {
                        adapter = (TeamScheduleAdapter) mRecyclerView.getAdapter();
                    }

                    if (adapter == null) {
                        adapter = new TeamScheduleAdapter(getContext(), mListener, model.rankingModel, mContentRecyclerViewWidth, getScheme());
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.setData(model.rankingModel, mContentRecyclerViewWidth);
                        adapter.notifyDataSetChanged();
                    }
                    mEmptyView.show(false);
                    dataShown = true;
                }
            } else if (model.type == 5 && model.fifaModel != null && !model.fifaModel.isEmpty()) {
                // fifa_team rows use FifaDataAdapter with the same reuse-or-create rule.
                FifaDataAdapter adapter = null;
                if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof FifaDataAdapter) {
                    adapter = (FifaDataAdapter) mRecyclerView.getAdapter();
                }

                if (adapter == null) {
                    adapter = new FifaDataAdapter(getContext(), model.fifaModel, mContentRecyclerViewWidth, getScheme());
                    mRecyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(model.fifaModel, mContentRecyclerViewWidth);
                    adapter.notifyDataSetChanged();
                }
                mEmptyView.show(false);
                dataShown = true;
            } else if (model.type == 6 && model.euroScoreModel != null && !model.euroScoreModel.isEmpty()) {
                // euro_score rows use EuroScoreAdapter with the same reuse-or-create rule.
                EuroScoreAdapter adapter = null;
                if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof EuroScoreAdapter) {
                    adapter = (EuroScoreAdapter) mRecyclerView.getAdapter();
                }
                if (adapter == null) {
                    adapter = new EuroScoreAdapter(getContext(), model.euroScoreModel, mContentRecyclerViewWidth, getScheme());
                    mRecyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(model.euroScoreModel, mContentRecyclerViewWidth);
                    adapter.notifyDataSetChanged();
                }
                mEmptyView.show(false);
                dataShown = true;
            } else if (model.type == 4 && model.rankingTypeModel != null && !model.rankingTypeModel.isEmpty()) {
                // Ranking types fill the sidebar and then load the selected entry's list as
                // requestType 1 with cancelOthers false. That list arrives in a later reply, so
                // dataShown is true here even while the content list is still loading.
                showTypeRecyclerView(true);
                int position = getRankingTypePosition(model.rankingTypeModel);

                if (mTypeRecyclerView.getAdapter() != null && mTypeRecyclerView.getAdapter() instanceof RankingTypeAdapter) {
                    RankingTypeAdapter adapter = (RankingTypeAdapter) mTypeRecyclerView.getAdapter();
                    // When isDateTheSame reports the list unchanged, nothing happens. Otherwise
                    // the selected entry is reloaded only when isFirstDateTheSame is also false.
                    // The sidebar data, highlighted position and scroll are updated either way.
                    if (!adapter.isDateTheSame(model.rankingTypeModel)) {
                        if (!adapter.isFirstDateTheSame(model.rankingTypeModel)) {
                            RankingTypeModel rankingTypeModel = model.rankingTypeModel.get(position);
                            if (rankingTypeModel != null && !TextUtils.isEmpty(rankingTypeModel.url)) {
                                request(rankingTypeModel.url, 1, false);
                            } else if(getUserVisibleHint()){
                                PromptUtils.showPrompt(getContext(), getResources().getString(R.string.request_fail));
                            }
                        }
                        adapter.setData(model.rankingTypeModel, position);
                        adapter.notifyDataSetChanged();
                        mTypeRecyclerView.scrollToPosition(position);
                    }
                } else {
                    // With no sidebar adapter yet, the selected entry is loaded first and the
                    // adapter is then built with that entry highlighted. A missing URL shows a
                    // failure prompt, and only while the page is visible.
                    RankingTypeModel rankingTypeModel = model.rankingTypeModel.get(position);
                    if (rankingTypeModel != null && !TextUtils.isEmpty(rankingTypeModel.url)) {
                        request(rankingTypeModel.url, 1, false);
                    } else if(getUserVisibleHint()){
                        PromptUtils.showPrompt(getContext(), getResources().getString(R.string.request_fail));
                    }
                    RankingTypeAdapter adapter = new RankingTypeAdapter(getContext(), model.rankingTypeModel, mOnRankingTypeClickListener, position);
                    mTypeRecyclerView.setAdapter(adapter);
                    mTypeRecyclerView.scrollToPosition(position);
                }

                dataShown = true;
            }

            if (!dataShown && !fromCache && !isRecyclerViewHasData()) {
                mEmptyView.onEmpty(getString(R.string.no_data));
            }

            // Cache replies leave the spinner running for the network reply.
            if (!fromCache && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        } else {
            mEmptyView.onEmpty(getString(R.string.no_data));
        }
    }

    /**
     * Appends a description row (item type 3) when the text is not empty.
     */
    private void addDescription(List<StatisticUIModel> list, String description) {
        if (Lang.isEmpty(description)) {
            return;
        }
        StatisticUIModel descriptionModel;
        descriptionModel = new StatisticUIModel();
        descriptionModel.setDescription(description);
        descriptionModel.setItemType(3);
        list.add(descriptionModel);
    }

    /**
     * Returns the list's adapter when it is a StatisticDataAdapter, else null. This keeps
     * load-more and error handling tied to the adapter actually on screen.
     */
    private StatisticDataAdapter getStatisticDataAdapter() {
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof StatisticDataAdapter) {
            return (StatisticDataAdapter) mRecyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Index of the entry whose type equals mDefaultType, or 0 when none matches; -1 only for a
     * null or empty list. For types [a, b, c] with default b it returns 1.
     */
    private int getRankingTypePosition(List<RankingTypeModel> list) {
        if (!Lang.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(mDefaultType, list.get(i).getType())) {
                    return i;
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * Opens the season picker from the cached list, or fetches the list. A fetch with showDialog
     * true raises requesting and a progress dialog, and the reply opens the picker only if
     * requesting is still set, meaning the dialog was not cancelled. A silent fetch only fills
     * mSeasonList. An empty reply leaves mSeasonList unset, so the next tap fetches again.
     */
    private void requestSeason(String url, boolean showDialog) {
        if (mSeasonList != null && mSeasonList.size() > 0) {
            showSeasonDialog(mSeasonList);
        } else {
            if (showDialog) {
                requesting.set(true);
                showProgressDialog();
            }
            final boolean finalShowDialog = showDialog;
            GsonRequest<List<RankingGsonModel>> request = new GsonRequest<>(0,
                    url, JsonTypeReferences.rankingListType(),
                    new Response.Listener<List<RankingGsonModel>>() {
                        @Override
                        public void onResponse(List<RankingGsonModel> response) {
                            if (getActivity() == null || isDetached()) {
                                return;
                            }
                            if (response != null && response.size() > 0) {
                                mSeasonList = response;
                                if (finalShowDialog && requesting.get()) {
                                    showSeasonDialog(mSeasonList);
                                }
                            }
                            if (finalShowDialog) {
                                requesting.set(false);
                            }
                            dismissProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) {
                        return;
                    }
                    dismissProgressDialog();
                    if (finalShowDialog) {
                        requesting.set(false);
                    }

                    // The error text prefers the server's message. A prompt appears only for
                    // fetches started by a tap.
                    try {
                        ErrorEntity entity = AppUtils.parseErrorEntity(error);
                        String message;
                        if (entity == null || TextUtils.isEmpty(entity.getMessage())) {
                            message = getString(R.string.request_message_fail);
                        } else {
                            message = entity.getMessage();
                        }
                        if (finalShowDialog) {
                            PromptUtils.showPrompt(getContext(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            request.addHeaders(AppUtils.getRequestHeaders(getActivity()));
            // Sent under its own tag from getUniqueRequestTag.
            addRequest(request, getUniqueRequestTag());
        }
    }

    /**
     * Maps the template name to a UI model and type: team_point_ranking 1, schedule 3,
     * person_ranking 2, team_ranking and history_person_rank 7, ranking_types 4, fifa_team 5,
     * euro_score 6. Unparsable JSON returns null. An unknown template returns a model whose type
     * this method never sets.
     */
    private DataUIModel parseResponse(String response, int requestType) {
        DataTemplateModel model;
        try {
            model = JSON.parseObject(response, DataTemplateModel.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            model = null;
        }

        if (model == null) {
            return null;
        }

        DataUIModel result = new DataUIModel();

        //排名
        if ("team_point_ranking".equals(model.template)) {
            result.setRankingModel(parseRoundsData(model.content));
            result.setType(1);
        } else if ("schedule".equals(model.template)) {
            result.setRankingModel(parseSchedule(model.content));
            result.setType(3);
        } else if ("person_ranking".equals(model.template)) {
            // The second argument picks the attribute type in getAttributeType. Only
            // history_person_rank also gets requestType, which turns on paging.
            result.setPersonModel(parsePersonData(model.content, 0));
            result.setType(2);
        } else if ("team_ranking".equals(model.template)) {
            result.setPersonModel(parsePersonData(model.content, 1));
            result.setType(7);
        } else if ("history_person_rank".equals(model.template)) {
            result.setPersonModel(parsePersonData(model.content, 2, requestType));
            result.setType(7);
        } else if ("ranking_types".equals(model.template)) {
            result.setRankingTypeModel(parseRankingType(model.content));
            result.setType(4);
        } else if ("fifa_team".equals(model.template)) {
            result.setFifaModel(parseFifa(model.content));
            result.setType(5);
        } else if ("euro_score".equals(model.template)) {
            result.setEuroScoreModel(parseEuroScore(model.content));
            result.setType(6);
        }
        return result;
    }

    /**
     * Turns one round into rows. A null round, or an empty content or template, gives null. A
     * parse failure inside a known template keeps the rows added before it.
     */
    private List<RoundsUIModel> parseRoundsData(RoundsTemplateModel.RoundsModel model) {
        List<RoundsUIModel> result = null;
        if (model != null && !TextUtils.isEmpty(model.content) && !TextUtils.isEmpty(model.template)) {
            result = new ArrayList<>();
            // Aggregate: a title row, then three rows for each valid tie: the total, the first
            // match and the second match.
            if ("team_point_ranking_aggregate".equals(model.template)) {
                try {
                    ContentAggregateModel aggregateModel = JSON.parseObject(model.content, ContentAggregateModel.class);
                    if (aggregateModel != null && aggregateModel.isVilid()) {
                        RoundsUIModel titleModel = new RoundsUIModel(aggregateModel.name, 0, 0);
                        result.add(titleModel);
                        for (AggregateDataModel dataModel : aggregateModel.data) {
                            if (dataModel != null && dataModel.isVilid()) {
                                RoundsUIModel contentModel = new RoundsUIModel(dataModel.total, 1, 1, 1);
                                result.add(contentModel);
                                contentModel = new RoundsUIModel(dataModel.match1, 1, 0, 0);
                                result.add(contentModel);
                                contentModel = new RoundsUIModel(dataModel.match2, 1, 0, 0);
                                result.add(contentModel);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("team_point_ranking_match".equals(model.template)) {
                try {
                    ContentMatchModel matchModel = JSON.parseObject(model.content, ContentMatchModel.class);
                    if (matchModel != null && matchModel.isVilid()) {
                        RoundsUIModel headerModel = new RoundsUIModel(matchModel.name, 0, 0);
                        result.add(headerModel);
                        for (DataModel dataModel : matchModel.data) {
                            if (dataModel != null) {
                                RoundsUIModel contentModel = new RoundsUIModel(dataModel, 1, 0);
                                result.add(contentModel);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("team_point_ranking_knockout".equals(model.template)) {
                try {
                    ContentMatchModel matchModel = JSON.parseObject(model.content, ContentMatchModel.class);
                    if (matchModel != null && matchModel.isVilid()) {
                        // Knockout: a single row of type 5 carries the whole bracket, and the
                        // share capture finds it by that type. display "hide" sets mHideKnockOut.
                        // Replies without a knockout round leave the previous value.
                        mHideKnockOut = "hide".equals(matchModel.display);
                        result.add(new RoundsUIModel(5, 0, matchModel.data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("team_point_ranking_regular".equals(model.template)) {
                try {
                    ContentMatchModel matchModel = JSON.parseObject(model.content, ContentMatchModel.class);
                    if (matchModel != null && matchModel.isVilid()) {
                        if (!TextUtils.isEmpty(matchModel.name)) {
                            RoundsUIModel headerModel = new RoundsUIModel(matchModel.name, 0, 1);
                            result.add(headerModel);
                        }
                        RoundsUIModel titleModel = new RoundsUIModel(matchModel.name, 4, 1);
                        result.add(titleModel);
                        int top = 0;
                        int bottom = 0;
                        try {
                            // Both limits are parsed only when both are present; an unparsable
                            // number leaves both at 0.
                            if (!TextUtils.isEmpty(matchModel.top) && !TextUtils.isEmpty(matchModel.end)) {
                                top = Integer.parseInt(matchModel.top);
                                bottom = Integer.parseInt(matchModel.end);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int size = matchModel.data.size();
                        int i = 0;
                        for (DataModel dataModel : matchModel.data) {
                            if (dataModel != null) {
                                RoundsUIModel contentModel = new RoundsUIModel(dataModel, 2);
                                // Zone per row: the first top rows get -1, the last bottom rows
                                // get 1, and the rest 0. With size 20, top 4 and bottom 3, rows
                                // 0–3 get -1, rows 4–16 get 0 and rows 17–19 get 1.
                                if (i < top) {
                                    contentModel.setMatchLevelType(-1);
                                } else if (size - i > bottom) {
                                    contentModel.setMatchLevelType(0);
                                } else {
                                    contentModel.setMatchLevelType(1);
                                }
                                result.add(contentModel);
                                i++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("team_point_ranking_group".equals(model.template)) {
                try {
                    ContentGroupModel matchModel = JSON.parseObject(model.content, ContentGroupModel.class);
                    if (matchModel != null && matchModel.isVilid()) {
                        for (ContentGroupDataModel dataModel : matchModel.data) {
                            if (dataModel == null || !dataModel.isVilid()) {
                                continue;
                            }
                            // The group name is put in front of the header columns, so header {P,
                            // W} for group A becomes {A, P, W}.
                            List<String> list = Arrays.asList(dataModel.header);
                            if (!Lang.isEmpty(list)) {
                                List<String> tempList = new ArrayList<>(list);
                                tempList.add(0, dataModel.name);
                                dataModel.header = new String[tempList.size()];
                                tempList.toArray(dataModel.header);
                            }
                            RoundsUIModel titleModel = new RoundsUIModel(dataModel.header, 4);
                            result.add(titleModel);

                            // Each group is zoned the same way as the regular table, using that
                            // group's own top and end values.
                            int top = Lang.toInt(dataModel.top);
                            int bottom = Lang.toInt(dataModel.end);
                            int size = dataModel.data.size();
                            int i = 0;
                            for (DataModel data : dataModel.data) {
                                RoundsUIModel contentModel = new RoundsUIModel(data, 2);
                                if (i < top) {
                                    contentModel.setMatchLevelType(-1);
                                } else if (size - i > bottom) {
                                    contentModel.setMatchLevelType(0);
                                } else {
                                    contentModel.setMatchLevelType(1);
                                }
                                result.add(contentModel);
                                i++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return result;
    }

    /**
     * Parses a standings reply into the rows of each round in order, then a description row (type
     * 3) at the end. Malformed outer JSON gives null; a round that yields nothing adds nothing.
     */
    private List<RoundsUIModel> parseRoundsData(String response) {
        List<RoundsUIModel> result = null;
        RoundsTemplateModel model;
        try {
            model = JSON.parseObject(response, RoundsTemplateModel.class);
            result = new ArrayList<>();
            if (model != null && model.rounds != null && !model.rounds.isEmpty()) {
                for (RoundsTemplateModel.RoundsModel roundsModel : model.rounds) {
                    List<RoundsUIModel> roundsUIModels = parseRoundsData(roundsModel);
                    if (roundsUIModels != null && !roundsUIModels.isEmpty()) {
                        result.addAll(roundsUIModels);
                    }
                }
            }
            if (model != null && !TextUtils.isEmpty(model.description)) {
                RoundsUIModel descriptionModel;
                descriptionModel = new RoundsUIModel(model.description, 3, 0);
                result.add(descriptionModel);
            }

        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private List<StatisticUIModel> parsePersonData(String response, int type) {
        return parsePersonData(response, type, 0);
    }

    /**
     * Builds statistic rows: a header, one row per non-null entry, then an optional description.
     * Entry rows get flag 1 for the first top entries, so top "3" flags rows 0–2 and an empty or
     * bad top flags none. For type 2 the next-page URL is stored, and load-more pages skip the
     * header so appended rows do not repeat it. Other types clear mNextUrl. A failure returns null
     * or the rows built so far.
     */
    private List<StatisticUIModel> parsePersonData(String response, int type, int requestType) {
        List<StatisticUIModel> result = null;
        try {
            StatisticTemplateModel model = JSON.parseObject(response, StatisticTemplateModel.class);
            if (model != null && model.isVilid()) {
                result = new ArrayList<>();
                int headerType = getAttributeType(type);
                if (type == 2) {
                    mNextUrl = model.getNext_url();
                    if (requestType != 3) {
                        result.add(new StatisticUIModel(model.header, headerType));
                    }
                } else {
                    mNextUrl = null;
                    result.add(new StatisticUIModel(model.header, headerType));
                }

                int top = 0;
                try {
                    if (!TextUtils.isEmpty(model.top)) {
                        top = Integer.parseInt(model.top);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int i = 0;
                for (StatisticDataModel dataModel : model.data) {
                    if (dataModel != null) {
                        result.add(new StatisticUIModel(dataModel, getAttributeType(type), i < top ? 1 : 0));
                        i++;
                    }
                }

                addDescription(result, model.getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the parser type to an attribute type: 0 gives 2, 1 gives 3, 2 gives 4, and anything
     * else gives 2.
     */
    private int getAttributeType(int type) {
        int headerType = 2;
        switch (type) {
            case 0:
                break;
            case 1:
                headerType = 3;
                break;
            case 2:
                headerType = 4;
                break;
            default:
                break;
        }
        return headerType;
    }

    /**
     * Schedule: one header row holding the round list and the prev/next links, then one row per
     * match. Invalid data gives null.
     */
    private List<RoundsUIModel> parseSchedule(String response) {
        try {
            DataScheduleModel model = JSON.parseObject(response, DataScheduleModel.class);
            if (model != null && model.isVilid()) {
                List<RoundsUIModel> result = new ArrayList<>();
                RoundsUIModel header = new RoundsUIModel(model.rounds, 1, 1, model.prev, model.next);
                result.add(header);
                for (DataModel dataModel : model.matches) {
                    RoundsUIModel content = new RoundsUIModel(dataModel, 1, 0);
                    result.add(content);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the data field as text and parses it as a RankingTypeModel array; a failure gives
     * null.
     */
    private List<RankingTypeModel> parseRankingType(String response) {
        List<RankingTypeModel> modelList;
        try {
            String data = JSON.parseObject(response).getString("data");
            modelList = JSON.parseArray(data, RankingTypeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            modelList = null;
        }
        return modelList;
    }

    /**
     * Header row first, then each non-null entry. Returns null only on a parse failure or a null
     * model.
     */
    private List<FifaUIModel> parseFifa(String response) {
        try {
            FifaTemplateModel model = JSON.parseObject(response, FifaTemplateModel.class);
            if (model != null) {
                List<FifaUIModel> result = new ArrayList<>();
                FifaUIModel header = new FifaUIModel(model.header);
                result.add(header);
                for (FifaModel fifaModel : model.data) {
                    if (fifaModel != null) {
                        FifaUIModel content = new FifaUIModel(fifaModel);
                        result.add(content);
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as parseFifa: a header row, then each non-null score entry.
     */
    private List<EuroScoreUIModel> parseEuroScore(String response) {
        try {
            EuroScoreTemplateModel model = JSON.parseObject(response, EuroScoreTemplateModel.class);
            if (model != null) {
                List<EuroScoreUIModel> result = new ArrayList<>();
                EuroScoreUIModel header = new EuroScoreUIModel(model.header);
                result.add(header);
                for (EuroScoreModel scoreModel : model.data) {
                    if (scoreModel != null) {
                        EuroScoreUIModel content = new EuroScoreUIModel(scoreModel);
                        result.add(content);
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A confirmed round loads in place as requestType 2 with the spinner shown.
     */
    private void showChooseDialog(final List<DataScheduleModel.ScheduleRoundsModel> rounds) {
        if (getActivity() != null) {
            new DataScheduleChooseDialog(getActivity(), rounds) {
                @Override
                public void onConfirm(String url) {
                    request(url, 2);
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }.show();
        }
    }

    /**
     * The picker opens on the current button label. Confirming a season that has a first tab loads
     * that tab as requestType 0 and rebuilds the title tabs. It also relabels the button, stores
     * the name in mSeasonTime, resets the saved scroll row and updates the share header. The
     * spinner is turned on in every case.
     */
    private void showSeasonDialog(final List<RankingGsonModel> list) {
        if (getActivity() != null) {
            new DataSeasonChooseDialog(getActivity(), list, mSeasonBtn.getText().toString()) {
                @Override
                public void onConfirm(String seasonName, List<RankingTabModel> tabs) {
                    if (tabs != null && tabs.size() > 0 && tabs.get(0) != null) {
                        request(tabs.get(0).url, 0);
                        mTitleLayout.setupView(mRankingGsonModel, tabs);
                        mSeasonBtn.setText(seasonName);

                        mSeasonTime = seasonName;
                        mCurrentPosition = CURRENT_POSITION;
                        if (!TextUtils.isEmpty(mSeasonTime)) {
                            setShareTitle();
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return when RefreshBus reports the page expired; onPause records the page
        // again.
        if (RefreshBus.getInstance().isExpired(this)) {
            RefreshBus.track("刷新---" + "数据");
            onRealRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RefreshBus.getInstance().refresh(this);
    }

    /**
     * Creates the progress dialog once. Outside taps do not close it, but a cancel runs
     * onCancelListener.
     */
    private void showProgressDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Requests the next statistic page as requestType 3 when one exists, and handleResponse
     * appends it.
     */
    @Override
    public void onLoadMore() {
        Logger2.log(TAG, "this is loadMore");
        if (!Lang.isEmpty(mNextUrl)) {
            request(mNextUrl, 3);
        }
    }

    /**
     * Page scheme with the competition id, or an empty id when there is no model.
     */
    @Override
    public String getScheme() {

        return super.getScheme("main/data/league",
                mRankingGsonModel != null ? (mRankingGsonModel.getCompetition_id() + "") : "");
    }

    @Override
    public String getPageGenericName() {
        return "/rankdata";
    }

    /**
     * Each call returns getUniqueRequestTag(); onCancelListener uses it to replace the tag after
     * cancelling.
     */
    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    //=========================TabButtonLayout================


    private DataTabButtonLayout mTitleLayout;
    private LinearLayout mTitleLayout2;

    /**
     * Sentinel meaning no saved scroll row.
     */
    private static final int CURRENT_POSITION = -1;

    private EmptyView mEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Ranking adapter in use. Each ranking reply sets it again from the list, and
     * getPositionByType reads it.
     */
    private RankingAdapter mAdapter = null;

    /**
     * Adapters implementing this are emptied by clearRecyclerViewData, and when the sidebar hides.
     */
    public interface DataListener {
        void clearData();
    }

    private RankingGsonModel mRankingGsonModel;

    /**
     * Index of the first ranking row with the given type, or -1 without an adapter or a match.
     * Type 0 is used for scroll restore, and type 5 finds the knockout row for the share image.
     */
    private int getPositionByType(int type) {
        if (mAdapter != null) {
            List<RoundsUIModel> data = mAdapter.getData();
            if (data != null && !data.isEmpty()) {
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    RoundsUIModel roundsUIModel = data.get(i);
                    if (roundsUIModel != null && roundsUIModel.type == type) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    //------------------展示截图------------------//

    private class ChangeButtonClickListener implements RankingAdapter.OnChangeBtClickListener {

        /**
         * Only button position 0 acts. It shows the share header and footer and opens the share
         * screen with no image yet. After 300 ms it renders the knockout row, merges header, row
         * and footer, and saves the result in the background. The next reply hides the share
         * layouts again.
         */
        @Override
        public void onChangeClickListener(int position) {
            if (position == 0) {
                mShareLayoutTitle.setVisibility(View.VISIBLE);
                mShareLayoutBottom.setVisibility(View.VISIBLE);

                Bitmap bitmap = null;
                RouterNavigator.shareSocialWithSaveImage(getActivity(), getString(R.string.product_share_title),
                        "", bitmap, null, "article_pic", "0", getString(R.string.product_share_title), true);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (isDetached()) {
                            return;
                        }

                        // The knockout row is looked up after the delay, and nothing is captured
                        // when the list has none.
                        int position = getPositionByType(5);
                        if (position >= 0) {
                            createShareRemarkImage2(loadBitmapFromView(position));
                        }
                    }
                }, 300);
            }
        }

    }

    /**
     * Saves the bitmap on a background thread and posts the file path in a ContentHolder on the
     * default EventBus. The bitmap is recycled after saving, so it must not be used again.
     */
    private void savePicture(final Bitmap bitmap) {
        new AsyncTask() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public Object doInBackground(Object[] params) {
                return captureScreen((Void[]) params);
            }

            @Override
            public void onPostExecute(Object o) {
                String fileName = (String) o;
                publishResult(fileName);
            }

            protected void publishResult(String fileName) {
                super.onPostExecute(fileName);
                ContentHolder contentHolder = new ContentHolder();
                contentHolder.content = fileName;
                EventBus.getDefault().post(contentHolder);
            }

            protected String captureScreen(Void... voids) {
                String path = ScreenShotUtil.saveBitmap(getActivity(), bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                return path;
            }
        }.execute(new Void[0]);
    }

    /**
     * Draws the row at position into an ARGB_8888 bitmap the size of its item view. Returns null
     * when that row has no bound view holder, such as when it is off screen.
     */
    private Bitmap loadBitmapFromView(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        View view = holder != null ? holder.itemView : null;
        int w;
        int h;
        if (view == null) {
            return null;
        }
        w = view.getWidth();
        h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        return bmp;
    }

    /**
     * Stacks the captured share header above the row image and the footer below it, then saves the
     * result through savePicture.
     */
    private void createShareRemarkImage2(Bitmap bitmap) {
        Bitmap topImg = ScreenShotUtil.captureView(mShareLayoutTitle);
        Bitmap bottomImg = ScreenShotUtil.captureView(mShareLayoutBottom);

        Bitmap remarkImg = ScreenShotUtil.mergeBitmaps(topImg, bitmap);
        remarkImg = ScreenShotUtil.mergeBitmaps(remarkImg, bottomImg);

        savePicture(remarkImg);
    }

}

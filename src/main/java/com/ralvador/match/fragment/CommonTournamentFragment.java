/*
 * Shows one tab's list of matches, either paged by date cursors or, for the favourites tab, by
 * prev/next links sent with each page. A load starts in requestNewGameList, which builds the URL,
 * parses the body into a MatchListEntity and inserts date header rows through filterList. A
 * network answer then passes through a sign-status lookup and a top-player lookup before
 * handleNewsGameList or handleFavGameList merges it into the adapter; a cached answer goes to
 * those handlers directly. The fields requestFlag, newest, mCanLocation, isFirst and the cursors
 * are shared by pull-to-refresh, load-more, the refresh button and visibility changes, so their
 * order of updates matters. Bus events and updateMatchInfo patch rows in place without reloading.
 */
package com.ralvador.match.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.toolbox.HttpHeaderParser;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.config.AppConstants;
import com.ralvador.config.EmojiCache;
import com.ralvador.config.FavOperator;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.event.BackToMainEvent;
import com.ralvador.event.DurationHolder;
import com.ralvador.event.LongHolder;
import com.ralvador.event.TimedFlag;
import com.ralvador.library.stats.EventReporter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.TournamentNewAdapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.MatchListEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.MatchClockModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.ApmTimer;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.JsonTypeReferences;
import com.ralvador.news.util.MatchNotificationHelper;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RefreshBus;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.MatchXListView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Serves as its own click listener for per-row follow buttons, its own item listener for row taps,
 * and its own pull listener for refresh and load-more on the list.
 */
@NBSInstrumented
public class CommonTournamentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MatchXListView.OnMatchXListViewListener {

    public static final String TAG = "CommonTournamentFragment";

    /**
     * Tab type values compared against mTab.type; TYPE_FAV switches both the URL building and the
     * handler to link-based paging, while the other values use date cursors.
     */
    public static final String TYPE_IMPORTANT = "important";
    public static final String TYPE_PROGRAM = "program";
    public static final String TYPE_FAV = "favor";
    private EmptyView mEmptyView;

    private MatchPinnedSectionListView mListView;
    private TournamentNewAdapter newAdapter;
    /**
     * List handed to the adapter at creation; onClick reads rows from it by the Integer index
     * stored in the clicked view's tag.
     */
    private List<MatchEntity> matchList;

    private TabsDbModel mTab;
    /**
     * Match to scroll to after the first refresh, read from the arguments; 0 means none, and the
     * handlers then pick the position themselves.
     */
    private long jumpMatchId;
    private ImageView refreshMatch;
    /**
     * Set just before a request is queued and cleared by its callbacks; onRefresh and onLoadMore
     * do nothing while it is true, so only one list request runs at a time.
     */
    private boolean requestFlag = false;
    /**
     * True until a refresh result has been applied; while it is true that result replaces all
     * rows, load-more asks for a refresh page, and favourites requests use the base URL.
     */
    private boolean newest = true;
    /**
     * While true, a page overwrites both cursors; once a non-empty page has been shown, a refresh
     * only moves the earlier cursor and a load-more only the later one.
     */
    private boolean mCanLocation = true;
    /**
     * Cursors for earlier and later pages; an empty value makes requestNewGameList fall back to a
     * date one day back or forward from today.
     */
    private String preDate;
    private String nextDate;
    /**
     * Set each time the view is created; the first network answer clears whatever a cached answer
     * put in the adapter, then clears the flag.
     */
    private boolean isFirst;
    /**
     * Keeps the has_prev/prev and has_next/next values of favourites pages, which
     * requestNewGameList uses as the URLs of the next pages.
     */
    private MatchListEntity mMatchListModel = new MatchListEntity();
    /**
     * Parses start_play values for getTimestamp; its time zone is set to GMT+0 in
     * onActivityCreated, so the strings are read as UTC.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Unique per instance because it adds the creation time in milliseconds to the class name;
     * used to cancel this fragment's ad requests.
     */
    private String mAdsTag = getClass().getName() + System.currentTimeMillis();
    /**
     * Posted with a delay when the tab becomes visible and removed when it is hidden or its view
     * is destroyed, so the tab-change report goes out only if the tab stays visible for the whole
     * delay.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mTab) {
                JSONObject attrs = new JSONObject();
                try {
                    attrs.put("module", "match");
                    attrs.put("level", "1");
                    attrs.put("tab_id", String.valueOf(mTab.id));
                    attrs.put("value",  1);
                    EventReporter.report("change_tab",attrs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every new view, so the first network answer after a view is rebuilt again
        // clears rows that came from cache.
        isFirst = true;
        RefreshBus.getInstance().start(this);
        return inflater.inflate(R.layout.tournament_common_list_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On restore only the tab comes from the saved state, because onSaveInstanceState writes
        // nothing else; the match id is read from the arguments either way.
        final Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        mTab = bundle.getParcelable("tab");
        // Without a tab no views are set up and no bus registration happens, so the fragment stays
        // blank.
        if (null == mTab) {
            return;
        }
        ApmTimer.getInstance().startTimer("dqd_apm_page_time", getScheme(), System.currentTimeMillis());

        // A null type becomes empty so the many mTab.type.equals checks in this class can run.
        if (mTab.type == null) {
            mTab.type = "";
        }
        jumpMatchId = getArguments().getLong("matchId");

        matchList = new ArrayList<>();
        if (AppSharePreferences.getPreferences(getActivity()).getBoolean("read", true) && !NetworkUtils.isWifiConnected(getActivity())){
            newAdapter = new TournamentNewAdapter(getActivity(), matchList, this, mTab.type,String.valueOf(mTab.id));
        }else {
            newAdapter = new TournamentNewAdapter(getActivity(), matchList, this, mTab.type,String.valueOf(mTab.id));
        }
        // Needs the view from onCreateView and the adapter built just above; it binds the list and
        // starts its first refresh.
        setupViews();

        // Registers the onEventMainThread handlers below; onDestroyView unregisters them, so
        // events reach this fragment only while its view exists.
        EventBus.getDefault().register(this);

        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws or reloads only when this tab is the visible page of its pager.
        if (getUserVisibleHint()) {
            resetDate();
        }
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // When RefreshBus marks this page expired, it behaves as if the refresh button were
        // pressed, which clears the cursors and reloads from scratch.
        if (RefreshBus.getInstance().isExpired(this)){
            RefreshBus.track("刷新---比赛");
            onRefreshClick(refreshMatch);
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Pairs with the isExpired checks in onResume and setUserVisibleHint.
        RefreshBus.getInstance().refresh(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Positions the adapter has recorded as shown are dropped on stop, so the next time the
        // page is shown starts with an empty record.
        reportPosShowAndClear();
    }

    /**
     * Only empties the adapter's list of shown positions; nothing is sent from here.
     */
    private void reportPosShowAndClear(){
        if (newAdapter !=null){
            List<Integer> reportShow = newAdapter.getReportShow();
            if (reportShow.size() > 0){
                reportShow.clear();
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the adapter's rows and redraws so a rebuilt view does not start with rows from
        // the destroyed one.
        if (null != newAdapter){
            newAdapter.getMatchList().clear();
            newAdapter.notifyDataSetChanged();
        }
        DQDAds.cancelRequest(mAdsTag);
        EventBus.getDefault().unregister(this);
        // Cancels a tab-change report still waiting on the handler.
        mMainHandler.removeCallbacks(mPointRunnable);
        RefreshBus.getInstance().stop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the arguments under the keys "tab" and "matchId" that onActivityCreated reads back.
     */
    public static CommonTournamentFragment newInstance(TabsDbModel tabsDbModel, long matchId) {
        CommonTournamentFragment fragment = new CommonTournamentFragment();
        final Bundle args = new Bundle();
        args.putParcelable("tab", tabsDbModel);
        args.putLong("matchId", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the tab is written; the match id survives through the fragment arguments.
        outState.putParcelable("tab", mTab);

        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing when the view is not created yet; called from onActivityCreated and from
     * resetDate when no adapter exists.
     */
    private void setupViews() {
        final View layout = getView();
        if (layout != null) {

            mListView = layout.findViewById(R.id.new_tourname_list);

            this.mEmptyView = layout.findViewById(R.id.view_list_empty_layout);
            mListView.setEmptyView(mEmptyView);

            mListView.setXListViewListener(this);
            // The adapter doubles as the list's recycler listener, so it hears when rows are
            // scrapped.
            mListView.setRecyclerListener(newAdapter);
            mListView.setOnItemClickListener(this);
            mListView.setPullLoadEnable(2);
            mListView.setFooterReady(true);
            mListView.setAdapter(newAdapter);
            mListView.setVisibility(View.VISIBLE);

            refreshMatch = layout.findViewById(R.id.refreshMatch);
            // The refresh button first drops the shown-position record, then spins itself and
            // reloads through onRefreshClick.
            refreshMatch.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    reportPosShowAndClear();
                    onRefreshClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Starts the list's own refresh with this fragment as listener.
            mListView.refresh(this);
            // The program tab shows the no-more-data footer text from the start.
            if (mTab.type.equals(TYPE_PROGRAM)) {
                mListView.setMessage(getString(R.string.xlistview_footer_hint_notdata));
            }
        }
    }

    /**
     * Spins the given view, then resets newest and the cursors so the next result replaces all
     * rows; onResume and setUserVisibleHint pass refreshMatch here, so they depend on setupViews
     * having run.
     */
    private void onRefreshClick(View v) {
        Animation refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_route);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        v.startAnimation(refreshAnimation);
        newest = true;
        initDate();
        onRefresh();
        MobclickAgent.onEvent(AppCore.getApplication(), "live_important_refresh_click");
    }

    /**
     * Empty cursors make requestNewGameList use the day offsets again and make handleNewsGameList
     * clear the adapter before adding the next page.
     */
    public void initDate() {
        preDate = "";
        nextDate = "";
        mCanLocation = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The report is posted only on becoming visible and cancelled on becoming hidden, so quick
        // swipes past the tab send nothing.
        if (isVisibleToUser) {
            mMainHandler.postDelayed(mPointRunnable, AppConstants.REPORT_DELAY);

            if(RefreshBus.getInstance().isExpired(this)){
                RefreshBus.track("刷新---比赛");
                onRefreshClick(refreshMatch);
            }

        } else {
            mMainHandler.removeCallbacks(mPointRunnable);
            RefreshBus.getInstance().refresh(this);
        }
        // Once the view exists, resetDate runs on every visibility change, shown or hidden.
        if (isVisibleToUser && getView() != null) {
            resetDate();
        } else if (!isVisibleToUser && getView() != null) {
            resetDate();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);

        // List positions count the list header at position 0, so position 0 is treated as the
        // first row and the row index is position minus one; position 3 reads row 2.
        if (newAdapter.getCount() > 0) {
            //-1: header.
            if (position == 0) {
                position = 1;
            }
            MatchEntity bean = newAdapter.getMatchList().get(position - 1);
            if (bean != null) {
                // Date header rows and rows with an empty relate_type ignore taps; a row carrying
                // an ad model opens the ad link, any other row opens the match detail.
                if (!TextUtils.isEmpty(bean.relate_type) && !bean.relate_type.equals("head")) {
                    if (bean.mAdsModel != null && bean.mAdsModel.ad_source != null) {
                        AdsModel.AdSourceModel adModel = bean.mAdsModel.ad_source;
                        // An ad without an Android link is not clickable.
                        if (TextUtils.isEmpty(adModel.android_link)) {
                            NBSActionInstrumentation.onItemClickExit();
                            return;
                        }
                        String schemeUri = adModel.android_link;
                        // The link is first resolved as an app scheme; when that yields nothing
                        // and the link starts with http in any case, a web page intent carrying
                        // the link as "url" is built instead.
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), schemeUri);
                        if (intent == null && schemeUri.toLowerCase().startsWith("http")) {
                            intent = new Intent(getContext(), RouterNavigator.getWebClass());
                            intent.putExtra("url", schemeUri);
                        }
                        if (intent != null) {
                            // When the link points to the main screen and the host already is that
                            // screen, a BackToMainEvent is posted instead of starting a second
                            // copy.
                            if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getContext(), RouterNavigator.getMainClass())) == 0
                                    && getActivity() != null && getActivity().getClass() == RouterNavigator.getMainClass()) {
                                EventBus.getDefault().post(new BackToMainEvent());
                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }
                            AppSchemeRouter.startWithRefer(getContext(), intent, getScheme());
                        }
                    } else {
                        RouterNavigator.openTournamentDetail(getActivity(), bean, getScheme());
                        // Records the tapped list position for the detail page entry tracking.
                        PageEntryPoseModel.fromClick().position(position);
                        if (isImportant()) {
                            MobclickAgent.onEvent(AppCore.getApplication(), "live_important_allmatch_click");
                        } else if (mTab.type.equals(TYPE_PROGRAM)) {
                            MobclickAgent.onEvent(AppCore.getApplication(), "live_program_allprogram_click");
                        } else if (mTab.type.equals(TYPE_FAV)) {
                            MobclickAgent.onEvent(AppCore.getApplication(), "live_important_favorites_click");
                        }
                    }
                }
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        // A refresh is skipped while another list request runs, but the refresh click is still
        // tracked.
        if (!requestFlag) {
            requestNewGameList(getActivity(), true);
            MobclickAgent.onEvent(AppCore.getApplication(), "live_important_loadmore");
        }

        SensorsTracker.trackClick(StatEvent.fromPage(getMyself()).markRefresh().withElementName("live_refresh").withElementId(null).withIndex(0).withPageId(null));
    }

    @Override
    public void onLoadMore() {
        if (!requestFlag) {
            // Before any refresh result has landed, load-more asks for the refresh page again
            // instead of the next date.
            if (newest) {
                requestNewGameList(getActivity(), true);
            } else {
                requestNewGameList(getActivity(), false);
            }
            MobclickAgent.onEvent(AppCore.getApplication(), "live_important_loadmore");
        }
    }

    /**
     * The favourites tab reloads while no refresh has landed; other cases only redraw, or build
     * the adapter and views when the adapter is missing.
     */
    public void resetDate() {
        if (mTab.type.equals(TYPE_FAV) && newest) {
            requestNewGameList(getActivity(), true);
        } else if (newAdapter != null) {
            newAdapter.notifyDataSetChanged();
        } else {
            newAdapter = new TournamentNewAdapter(getActivity(), matchList, this, mTab.type,String.valueOf(mTab.id));
            setupViews();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);

        // The tag must be an Integer row index into matchList; the method leaves without action
        // when the id is negative, the tag is missing or of another type, or matchList has more
        // than id plus one rows.
        if (matchList.size() > (v.getId() + 1) || v.getId() < 0 || v.getTag() == null || !(v.getTag() instanceof Integer)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        final Integer tag = (Integer) v.getTag();
        MatchEntity bean = matchList.get(tag);
        if (bean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Following needs a connection, so without one a prompt is shown and nothing changes.
        if (!NetworkUtils.isNetworkConnectedQuietly(getActivity())) {
            PromptUtils.showPrompt(getActivity(), getString(R.string.please_connect_network));
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Toggles the follow state of the row's relate_id, updating both AppUtils and the local
        // favourites store; only a new follow shows the push notice, worded for programs or for
        // matches by tab type.
        if (AppUtils.isFollowed(bean.relate_id)) {
            //取消
            AppUtils.unfollow(getActivity(), bean.relate_id, bean.relate_type);
            FavOperator.removeFav(getActivity(), bean.relate_id);
        } else {
            //关注
            FavModel model = new FavModel();
            model.id = bean.relate_id + "";
            model.type = bean.relate_type;
            AppUtils.follow(getActivity(), bean.relate_id, bean.relate_type);
            FavOperator.addFav(getActivity(), model);
            if (mTab.type.equals(TYPE_PROGRAM)) {
                MatchNotificationHelper.showMatchNotification(getActivity(), getActivity().getString(R.string.push_program));
            } else {
                MatchNotificationHelper.showMatchNotification(getActivity(), getActivity().getResources().getString(R.string.match_push));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Merges one page of a date-paged tab into the adapter; refresh pages go to the front and
     * choose a scroll position, load-more pages go to the end, and only non-cached pages stop the
     * indicators and set the footer state.
     */
    private void handleNewsGameList(MatchListEntity entities, boolean isRefresh, final boolean fromCache) {
        if (needReturn(entities, fromCache, isRefresh)) return;

        // With no earlier cursor the page starts a fresh list, so stale rows are dropped before
        // anything is added.
        if (newAdapter != null && !Lang.isEmpty(newAdapter.getMatchList())&& TextUtils.isEmpty(preDate)) {
            newAdapter.getMatchList().clear();
        }

        List<MatchEntity> list = null;
        if (entities != null) {
            list = entities.matchList;
            // Before the first page has been shown both cursors move; afterwards a refresh only
            // moves the earlier one and a load-more only the later one.
            if (mCanLocation) {
                preDate = entities.prevDate;
                nextDate = entities.nextDate;
            } else {
                if (isRefresh) {
                    preDate = entities.prevDate;
                } else {
                    nextDate = entities.nextDate;
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            mListView.setVisibility(View.VISIBLE);
            int selectPosition = 0 ;
            if (isRefresh) {
                // Starts at list.size(), so when no row qualifies the selection falls past the new
                // rows.
                int position = list.size();
                if (jumpMatchId == 0) {
                    long now = System.currentTimeMillis();
                    // Finds the first row with a status that is playing or a fixture and whose
                    // start lies less than 24 hours back; future starts give a negative hour and
                    // qualify.
                    for (int i = 0; i < list.size(); i++) {
                        MatchEntity bean = list.get(i);
                        if (bean != null && !TextUtils.isEmpty(bean.getStatus())) {
                            // Integer division truncates: a start 90 minutes ago gives hour 1, one
                            // 30 hours ago gives 30 and is skipped; a start of 0 from getTimestamp
                            // gives a huge hour and is skipped too.
                            int hour = (int) ((now - getTimestamp(bean)) / 60 / 60 / 1000);
                            if (hour < 24 && (bean.isPlaying() || bean.isFixture())) {
                                int leftCount = 1;
                                // On the important tab a fixture keeps two earlier rows visible
                                // above it, so three status-bearing rows are counted.
                                if (isImportant() && bean.isFixture()) {
                                    leftCount = 3;
                                }
                                // Walks back from the chosen row, moving position to each row
                                // whose status is non-null until the count runs out; with rows
                                // [X0, played1, played2, fixture3] and a count of 3, position ends
                                // at 1.
                                for (int j = i; leftCount > 0 && j >= 0; j--) {
                                    MatchEntity model = list.get(j);
                                    if (model.getStatus() != null) {
                                        leftCount--;
                                        position = j;
                                    }
                                }
                                // Steps back one more row when the row before has an empty status,
                                // so in that example position becomes 0 if X0 has none.
                                if (position > 0 && TextUtils.isEmpty(list.get(position - 1).getStatus())) {
                                    position--;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // For a requested match, position is 0 when it is the first row, the next
                    // index when a non-null row follows, else its own index; a match found at
                    // index 4 of 10 gives 5.
                    for (int i = 0; i < list.size(); i++) {
                        MatchEntity model = list.get(i);
                        if (model != null && model.getMatch_id() == jumpMatchId) {
                            if (i == 0) {
                                position = 0;
                                break;
                            } else if (i + 1 < list.size() && list.get(i + 1) != null) {
                                position = i + 1;
                                break;
                            } else {
                                position = i;
                                break;
                            }
                        }
                    }
                }

                // The first refresh result replaces all rows and stops the button spinning; later
                // refreshes keep the current rows.
                if (newest) {
                    newAdapter.getMatchList().clear();
                    refreshMatch.clearAnimation();
                    newest = false;
                }
                // Numbers the new rows before they are inserted, continuing after the last
                // numbered row already held.
                processRealPosition(list, position, newAdapter.getMatchList());
                // Refresh pages hold earlier dates, so they go before the current rows.
                newAdapter.getMatchList().addAll(0, list);
                selectPosition = position;
            } else {
                processRealPosition(list, 0, newAdapter.getMatchList());
                newAdapter.getMatchList().addAll(list);
            }
            newAdapter.notifyDataSetChanged();

            // Position 0 means no scroll; load-more pages never scroll because selectPosition
            // stays 0.
            if (selectPosition != 0 && getActivity() != null) {
                // With more than 100 rows the scroll is posted to the main handler and checks
                // again that the view still exists; otherwise it happens at once, 28 dp below the
                // top.
                if (newAdapter.getCount() > 100) {
                    final int finalPos = selectPosition;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && mListView != null) {
                                mListView.setSelectionFromTop(finalPos, DensityUtils.dip2px(getActivity(), 28.0F));
                            }
                        }
                    });
                } else {
                    mListView.setSelectionFromTop(selectPosition, DensityUtils.dip2px(getActivity(), 28.0F));
                }
            }

            // Cached pages leave the indicators running because the network page follows and stops
            // them.
            if (!fromCache) {
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
            }
            // After the first non-empty page, cursors move only on the side that was loaded.
            mCanLocation = false;
        } else {
            if (!fromCache) {
                // An empty network page stops the indicator when rows are already shown, and
                // otherwise shows the no-data empty view.
                if (newAdapter != null && !Lang.isEmpty(newAdapter.getMatchList())) {
                    if (isRefresh) {
                        mListView.stopRefresh();
                    } else {
                        mListView.stopLoadMore();
                    }

                } else {
                    this.mEmptyView.onEmpty(getResources().getString(R.string.no_data));
                }
            }
        }
        // finishFlag sets the footer: a load-more page selects mode 1 when set and mode 3 when
        // not; a refresh page selects mode 1 and enables pull-to-refresh only when set.
        if (!fromCache) {
            requestFlag = false;
            if (!isRefresh && entities.isFinishFlag()) {
                mListView.setPullLoadEnable(1);
            } else if (!isRefresh && !entities.isFinishFlag()) {
                mListView.setPullLoadEnable(3);
            } else if (isRefresh && entities.isFinishFlag()) {
                mListView.setPullRefreshEnable(true);
                mListView.setPullLoadEnable(1);
            } else if (isRefresh && !entities.isFinishFlag()) {
                mListView.setPullRefreshEnable(false);
                mListView.setPullLoadEnable(1);
            }
            refreshMatch.clearAnimation();
        }
    }

    /**
     * Returns true, meaning skip the page, when the fragment or its views are gone, when a cached
     * page arrives after rows exist, or when a network page is empty while rows exist; in that
     * last case it also stops the indicators.
     */
    private boolean needReturn(MatchListEntity entities, boolean fromCache, boolean isRefresh) {
        if (getActivity() == null || mListView == null || newAdapter == null) {
            return true;
        }

        if (newAdapter.getCount() > 0 && fromCache) {
            return true;
        }

        if (newAdapter.getCount() > 0 && !fromCache && (entities == null || Lang.isEmpty(entities.getMatchList()))) {
            mListView.stopRefresh();
            if (isRefresh) {
                mListView.stopRefresh();
            } else {
                mListView.stopLoadMore();
            }
            return true;
        }

        return false;
    }

    /**
     * Gives each non-header row from beginPosition onward a running realPosition that continues
     * after the last row in modifyList with a non-negative value; if that value is 7, the new rows
     * get 8, 9 and so on.
     */
    private void processRealPosition(List<MatchEntity> matchList, int beginPosition, List<MatchEntity> modifyList) {
        // Empty or null pages change nothing.
        if (matchList == null || matchList.size() == 0) return;
        int pos = 0;
        if (modifyList != null) {
            // Scans from the end so the highest existing number is found first; with none found,
            // numbering starts at 0.
            for (int i = modifyList.size() - 1; i >= 0; i--) {
                MatchEntity model = modifyList.get(i);
                if (model.realPosition >= 0) {
                    pos = model.realPosition + 1;
                    break;
                }
            }
        }
        int begin = beginPosition == 0 ? 0 : beginPosition - 1; /*beginPosition - 1是因为包含日期列*/
        for (int i = begin; i < matchList.size(); i++) {
            MatchEntity model = matchList.get(i);
            if (!TextUtils.equals("head", model.relate_type)) {
                model.realPosition = pos;
                pos++;
            }
        }
    }

    /**
     * Returns 0 for a missing or unparseable start_play; a value of 0 then counts as long ago in
     * handleNewsGameList.
     */
    private long getTimestamp(MatchEntity matchEntity) {
        if (TextUtils.isEmpty(matchEntity.getStart_play())) {
            return 0;
        } else {
            try {
                Date date = mSimpleDateFormat.parse(matchEntity.getStart_play());
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Merges one page of the favourites tab; stores its paging links, keeps one header per date at
     * the join of the pages, and picks a scroll target among the new rows.
     */
    private void handleFavGameList(MatchListEntity entities, boolean isRefresh, boolean fromCache) {
        if (needReturn(entities, fromCache, isRefresh)) return;

        List<MatchEntity> list = null;
        if (entities != null) {
            list = entities.matchList;
            // While locating or before the first refresh lands, all four link values are copied;
            // after that only the side just loaded changes.
            if (mCanLocation || newest) {
                mMatchListModel.has_prev = entities.has_prev;
                mMatchListModel.prev = entities.prev;
                mMatchListModel.has_next = entities.has_next;
                mMatchListModel.next = entities.next;
            } else {
                if (isRefresh) {
                    mMatchListModel.has_prev = entities.has_prev;
                    mMatchListModel.prev = entities.prev;
                } else {
                    mMatchListModel.has_next = entities.has_next;
                    mMatchListModel.next = entities.next;
                }
            }
        }

        List<MatchEntity> mList = newAdapter.getMatchList();

        if (list != null && !list.isEmpty()) {
            if (isRefresh) {
                if (newest) {
                    mList.clear();
                    refreshMatch.clearAnimation();
                    newest = false;
                }
                // A refresh page ends where the current rows begin, so when the current top header
                // has the same date label as the page's last row, that header is dropped to keep
                // the day in one section.
                if (hasDuplicateDateLine(list, mList)) {
                    mList.remove(0);
                }
                mList.addAll(0, list);
            } else {
                // A load-more page starts where the current rows end, so the page's own leading
                // header is dropped when it repeats the date of the current last row.
                if (hasDuplicateDateLine(mList, list)) {
                    list.remove(0);
                }
                mList.addAll(list);
            }
            newAdapter.notifyDataSetChanged();
            if (isRefresh) {
                // Selecting list.size() keeps the first previously shown row at the top after the
                // new rows are prepended; the checks below may move it again.
                mListView.setSelectionFromTop(list.size(), DensityUtils.dip2px(getActivity(), 28.0F));
            }
            mListView.setVisibility(View.VISIBLE);

            if (isRefresh) {

                if (jumpMatchId == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        MatchEntity bean = list.get(i);
                        // Without a requested match, the target is the first row with a status
                        // that is not played, postponed, cancelled or suspended; when the row
                        // before has a null status, that row is shown first instead.
                        if (!TextUtils.isEmpty(bean.getStatus()) && !bean.isPlayed() && !bean.isPostponed() && !bean.isCancelled() && !bean.isSuspended()) {
                            if (list.get(i - 1).getStatus() == null) {
                                mListView.setSelectionFromTop(i - 1, DensityUtils.dip2px(getActivity(), 28.0F));
                            } else {
                                mListView.setSelectionFromTop(i, DensityUtils.dip2px(getActivity(), 28.0F));
                            }
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && list.get(i).getMatch_id() == jumpMatchId) {
                            // A requested match found past the first row is selected at i plus
                            // one, which accounts for the list header at position 0.
                            mListView.setSelectionFromTop(i > 0 ? i + 1 : i, DensityUtils.dip2px(getActivity(), 28.0F));
                            break;
                        }
                    }
                }

            }

            if (!fromCache) {
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
            }

            mCanLocation = false;
        } else {
            // An empty page replaces the list with the favourites empty view and hides the list.
            mList.clear();
            newAdapter.notifyDataSetChanged();
            mEmptyView.onEmpty(getString(R.string.attent_emptyview));
            mListView.setVisibility(View.INVISIBLE);
            if (!fromCache && null != mListView) {
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
            }
        }
        // Non-cached pages always leave the footer in mode 1 and stop the button spinning,
        // whatever the page held.
        if (!fromCache) {
            mListView.setPullLoadEnable(1);
            refreshMatch.clearAnimation();
        }
    }

    /**
     * True when mList starts with a header whose text equals the relative date label of the last
     * row of list; empty or null lists never match.
     */
    private boolean hasDuplicateDateLine(List<MatchEntity> list, List<MatchEntity> mList) {
        if (mList == null || mList.isEmpty() || list == null || list.isEmpty()) return false;

        MatchEntity headerDate = mList.get(0);
        if (headerDate != null && TextUtils.equals(headerDate.relate_type, "head")) {
            MatchEntity match = list.get(list.size() - 1);
            if (match != null && !TextUtils.isEmpty(match.getStart_play())) {
                // The label is built the same way filterList builds header text, so equal strings
                // mean the same day.
                String time = DateUtil.formatRelativeDate(AppCore.getApplication(), DateUtil.normalizeDateTime(match.getStart_play()));
                if (!TextUtils.isEmpty(time) && time.equals(headerDate.getContent())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the URL for a refresh or a load-more of the current tab, queues the request and wires
     * its callbacks; returns early without a request when favourites have no further link or no
     * favourites exist.
     */
    private void requestNewGameList(Context context, final boolean isRefresh) {
        String date;
        if (isRefresh) {
            // A refresh asks from the earlier cursor and a load-more from the later one, falling
            // back to one day before or after today when the cursor is empty.
            if (TextUtils.isEmpty(preDate)) {
                date = DateUtil.getDateByOffset(-1);
            } else {
                date = preDate;
            }
        } else {
            if (TextUtils.isEmpty(nextDate)) {
                date = DateUtil.getDateByOffset(1);
            } else {
                date = nextDate;
            }
        }

        try {
            // On an encoding failure the date stays unencoded.
            date = URLEncoder.encode(date, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String url;
        // Date-paged tabs send the tab API with the cache-mode version and the start date.
        if (!mTab.type.equals(TYPE_FAV)) {
            url = mTab.api + "?version=" + AppGlobals.AppConfig.cacheMode + "&start=" + date;
        } else {
            if (isRefresh) {
                // After the first favourites page, refreshes follow the stored prev link; without
                // one the refresh indicator stops and no request is made.
                if (!newest && !isFirst) {
                    if (mMatchListModel.has_prev && !TextUtils.isEmpty(mMatchListModel.prev)) {
                        url = mMatchListModel.prev;
                    } else {
                        mListView.stopRefresh();
                        return;
                    }
                } else {
                    url = AppGlobals.ApiUrls.bkbApiHost + "/data/tab/fav_new";
                }
            } else {
                // Before a refresh result, favourites load-more uses the tab API; afterwards it
                // follows the next link, and without one the footer shows no-more-data and
                // switches to mode 3.
                if (newest) {
                    url = mTab.api + "?version=" + AppGlobals.AppConfig.cacheMode;
                } else {
                    if (mMatchListModel.has_next && !TextUtils.isEmpty(mMatchListModel.next)) {
                        url = mMatchListModel.next;
                    } else {
                        mListView.setMessage(getString(R.string.xlistview_footer_hint_notdata));
                        mListView.setPullLoadEnable(3);
                        return;
                    }
                }
            }
        }

        // The first refresh of a date-paged tab adds init=1; favourites URLs never get it.
        if (isRefresh && newest && !mTab.type.equals(TYPE_FAV)) {
            url += "&init=1";
        }
        // The flag is set before cancelRequests drops earlier in-flight requests, so pull gestures
        // stay ignored until a callback clears it.
        requestFlag = true;
        cancelRequests();
        final long startTime = System.currentTimeMillis();
        // Method 0 is a GET; the request carries separate listeners for the network answer, a
        // cached answer, a not-modified answer, an error and parsing.
        GsonRequest request = new GsonRequest<MatchListEntity>(0, url, MatchListEntity.class, getHeader(), null, new Response.Listener<MatchListEntity>() {
            @Override
            public void onResponse(MatchListEntity response) {
                // A detached fragment ignores the answer, and requestFlag stays set.
                if (isFragmentDetached()) {
                    return;
                }
                requestFlag = false;
                if (isFirst) {
                    isFirst = false;
                    if (null != newAdapter.getMatchList()){
                        newAdapter.getMatchList().clear();
                        // The list must hear of it before its next frame: the chain below answers later.
                        newAdapter.notifyDataSetChanged();
                    }
                }
                // The network page is not shown here; requestSignStatus and then
                // requestMatchTopPlayerData enrich it and pass it to the handler.
                requestSignStatus(response, isRefresh);
            }
        }, new Response.OnCacheListener<MatchListEntity>() {
            @Override
            public void onResponse(MatchListEntity response) {
                // A cached page is shown at once with fromCache true, which leaves the indicators
                // running; the APM timer ends with label "1".
                if (getActivity() == null) return;
                if (mTab.type.equals(TYPE_FAV)) {
                    handleFavGameList(response, isRefresh, true);
                } else {
                    handleNewsGameList(response, isRefresh, true);
                }
                ApmTimer.getInstance().endTimer("1", getScheme(), startTime, System.currentTimeMillis());
            }
        }, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                if (getActivity() == null) return;
                // On a not-modified answer the rows stay as they are; only the busy state, footer
                // and spin are reset, and the first refresh also cancels ad requests.
                if (isRefresh && newest) {
                    DQDAds.cancelRequest(mAdsTag);
                }
                requestFlag = false;
                mListView.setPullLoadEnable(1);
                refreshMatch.clearAnimation();
                ApmTimer.getInstance().endTimer("304", getScheme(), startTime, System.currentTimeMillis());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the favourites tab always shows its empty view; other tabs show the
                // empty view only without rows, and otherwise stop the refresh and reset the
                // footer.
                if (getActivity() == null) return;
                if (isRefresh && newest) {
                    DQDAds.cancelRequest(mAdsTag);
                }
                requestFlag = false;
                refreshMatch.clearAnimation();
                if (mTab.type.equals(TYPE_FAV)) {
                    mEmptyView.onEmpty(getString(R.string.attent_emptyview));
                } else if (newAdapter.getCount() <= 0) {
                    mEmptyView.onEmpty();
                } else {
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(1);
                }

                ApmTimer.getInstance().endTimer("0", getScheme(), startTime, System.currentTimeMillis());
            }
        }, new GsonRequest.OnParseNetworkResponseListener<MatchListEntity>() {
            @Override
            public Response<MatchListEntity> onParse(NetworkResponse response) {
                // Parsing for a detached fragment yields a ParseError, which ends in the error
                // listener.
                if (getActivity() == null) {
                    return Response.error(new ParseError(new Exception("Fragment not attached")));
                }
                try {
                    // The body must be an object with a "list" key; that list is parsed, gets its
                    // header rows from filterList, and anything else yields a ParseError.
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(new String(response.data));
                    if (obj != null && obj.containsKey("list")) {
                        List<MatchEntity> matchList = JSON.parseObject(obj.getString("list"), JsonTypeReferences.matchListType());
                        matchList = filterList(context, matchList);
                        MatchListEntity entity = new MatchListEntity();
                        entity.matchList = matchList;
                        if (mTab.type.equals(TYPE_FAV)) {
                            // Favourites pages copy both links on the first or newest load and
                            // only the side being loaded otherwise, matching how handleFavGameList
                            // stores them.
                            if (isFirst || newest) {
                                entity.has_prev = obj.getBoolean("has_prev");
                                entity.prev = obj.getString("prev");
                                entity.has_next = obj.getBoolean("has_next");
                                entity.next = obj.getString("next");
                            } else {
                                if (isRefresh) {
                                    entity.has_prev = obj.getBoolean("has_prev");
                                    entity.prev = obj.getString("prev");
                                } else {
                                    entity.has_next = obj.getBoolean("has_next");
                                    entity.next = obj.getString("next");
                                }
                            }
                        } else {
                            // Date-paged tabs read the finish flag and both date cursors from the
                            // same object.
                            entity.setFinishFlag(obj.getBoolean("finishFlag"));
                            entity.prevDate = obj.getString("prevDate");
                            entity.nextDate = obj.getString("nextDate");
                        }
                        return Response.success(entity, HttpHeaderParser.parseCacheHeaders(response));

                    }
                    return Response.error(new ParseError(new Exception("")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                }
            }
        });
        // The favourites tab sends nothing when the local favourites cache is empty; it clears the
        // busy state and shows the empty view instead.
        if (mTab.type.equals(TYPE_FAV)) {
            List<FavModel> list = EmojiCache.favourites;
            if (list != null && !list.isEmpty()) {
                request.addHeaders(getHeader());
            } else {
                requestFlag = false;
                refreshMatch.clearAnimation();
                mEmptyView.onEmpty(getString(R.string.attent_emptyview));
                return;
            }
        }

        initRequestTag();
        addRequest(request);

    }

    /**
     * 查询比赛足记状态
     */
    private void requestSignStatus(final MatchListEntity listEntity, final boolean isRefresh) {
        // Looks up the first live match involving the stored supported team and, when one exists,
        // asks the server for its sign status before moving on; every path, including errors, ends
        // in requestMatchTopPlayerData.
        final List<MatchEntity> list = listEntity.getMatchList();
        final int position = getHostPlayingMatchId(listEntity);
        if (position >= 0) {
            String url = AppGlobals.ApiUrls.bkbApiHost + "/match/user/matchInfo?match_id=" + list.get(position).getMatch_id();
            addRequest(new GsonRequest<>(url, MatchClockModel.class, getHeader(), new Response.Listener<MatchClockModel>() {
                @Override
                public void onResponse(MatchClockModel response) {
                    if (response != null && response.code == 0 && response.data != null) {
                        int sign = 0;
                        // The row is marked signed ("1") when is_sign is true or match_status is
                        // "0" or "2", and "0" otherwise.
                        if (response.data.is_sign() || Lang.isEqual(response.data.match_status, "0") || Lang.isEqual(response.data.match_status, "2")){
                            sign = 1;
                        }
                        list.get(position).setSign(sign == 0 ? "0" : "1");
                    }
                    requestMatchTopPlayerData(listEntity, isRefresh);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestMatchTopPlayerData(listEntity, isRefresh);
                }
            }));
        } else {
            requestMatchTopPlayerData(listEntity, isRefresh);
        }
    }

    /**
     * 查询比赛高光
     */
    private void requestMatchTopPlayerData(final MatchListEntity listEntity, final boolean isRefresh) {
        // Asks for the top-player data of every row whose status is "Played"; success merges it,
        // and both success and error pass the page to the handler with fromCache false and then
        // call RefreshBus refresh.
        String url = AppGlobals.ApiUrls.bkbApiHost + "/data/tab/matchs/max/person?match_ids=" + getMatchIds(listEntity, "Played");
        addRequest(new GsonRequest<MatchListEntity>(0, url, MatchListEntity.class, getHeader(), null, new Response.Listener<MatchListEntity>() {
            @Override
            public void onResponse(MatchListEntity response) {
                mergeData(listEntity, response);
                if (mTab.type.equals(TYPE_FAV)) {
                    handleFavGameList(listEntity, isRefresh, false);
                } else {
                    handleNewsGameList(listEntity, isRefresh, false);
                }
                RefreshBus.getInstance().refresh(CommonTournamentFragment.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mTab.type.equals(TYPE_FAV)) {
                    handleFavGameList(listEntity, isRefresh, false);
                } else {
                    handleNewsGameList(listEntity, isRefresh, false);
                }
                RefreshBus.getInstance().refresh(CommonTournamentFragment.this);
            }
        }));
    }

    /**
     * merge比赛高光
     */
    private void mergeData(MatchListEntity entity, MatchListEntity topPlayerEntity) {
        // Copies the two stat fields, news and transfer from each result row onto the page row
        // with the same match id, only when the page row is played; rows without a match are left
        // unchanged.
        if (topPlayerEntity != null && !Lang.isEmpty(topPlayerEntity.getData())) {
            for (MatchEntity bean : entity.getMatchList()) {
                if (bean != null) {
                    for (MatchEntity item : topPlayerEntity.getData()) {
                        if (bean.getMatch_id() == item.getMatch_id() && bean.isPlayed()) {
                            bean.setSts_A(item.getSts_A());
                            bean.setSts_B(item.getSts_B());
                            bean.setNews(item.getNews());
                            bean.setTransfer2(item.getTransfer());
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取指定状态比赛的MatchIds
     */
    private String getMatchIds(MatchListEntity listEntity, String status) {
        // Builds a bracketed, comma-separated id list: played ids 12 and 34 give "[12,34]"; rows
        // with id 0 are skipped, and an empty page or no match gives "[]".
        String matchIds = "[]";
        if (!Lang.isEmpty(listEntity.getMatchList())) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (MatchEntity bean : listEntity.getMatchList()) {
                if (bean != null && bean.getMatch_id() != 0) {
                    if (TextUtils.equals(status, bean.getStatus())) {
                        sb.append(bean.getMatch_id()).append(",");
                    }
                }
            }
            // Removes the comma after the last id; with no ids the builder ends in "[" and is left
            // alone.
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.setLength(sb.length() - 1);
            }
            matchIds = sb.toString() + "]";

            Logger2.log(TAG, "match ids is " + matchIds);
        }
        return matchIds;
    }

    /**
     * 是否有支持球队比赛
     */
    private int getHostPlayingMatchId(MatchListEntity entity) {
        // Returns the index of the first playing row whose team A or team B id equals the stored
        // supported team's id, or -1 when there is no team, no page or no such row.
        if (entity != null && !Lang.isEmpty(entity.getMatchList())) {
            MajorTeamGsonModel majorTeam = AppSharePreferences.getMajorTeam(getContext());
            if (majorTeam != null && majorTeam.getTeam_id() > 0) {
                int i = 0, size = entity.getMatchList().size();
                for (; i < size; i++) {
                    MatchEntity bean = entity.getMatchList().get(i);
                    if (bean != null && bean.isPlaying()) {
                        if (Lang.parseLong(bean.getTeam_A_id()) == majorTeam.getTeam_id() || Lang.parseLong(bean.getTeam_B_id()) == majorTeam.getTeam_id()) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns a new list with a header row before the first date and before each change of day; a
     * null input gives null and an empty input gives an empty list.
     */
    public List<MatchEntity> filterList(Context context, List<MatchEntity> matchList) {
        if (matchList != null) {
            List<MatchEntity> list = new ArrayList<>();
            if (matchList.size() > 0) {

                String headDate = null;

                for (MatchEntity model : matchList) {
                    // The first header uses the first row that has a start_play, even when that
                    // row is dropped below.
                    if (model != null && !TextUtils.isEmpty(model.getStart_play())) {
                        headDate = model.getStart_play();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(headDate)) {
                    MatchEntity headModel = new MatchEntity("head", DateUtil.formatRelativeDate(context, DateUtil.normalizeDateTime(headDate)));
                    list.add(headModel);
                }
            }
            for (int i = 0; i < matchList.size(); i++) {
                MatchEntity bean = matchList.get(i);
                // Null rows and rows with a match id of zero or less are left out.
                if (bean == null || bean.getMatch_id() <= 0) {
                    continue;
                }
                list.add(bean);
                // Compares each kept row with the next raw element; when both have a start_play
                // and their day parts differ, a header for the next element's day is added, so
                // days A, A, B give [head A, m1, m2, head B, m3].
                if (i != matchList.size() - 1) {
                    MatchEntity nextBean = matchList.get(i + 1);
                    if (nextBean != null) {
                        if (TextUtils.isEmpty(bean.getStart_play()) || TextUtils.isEmpty(nextBean.getStart_play())) {
                            continue;
                        }
                        // The day part is the text before the first space of the normalised
                        // date-time.
                        if (!DateUtil.normalizeDateTime(bean.getStart_play()).split(" ")[0].equals(DateUtil.normalizeDateTime(nextBean.getStart_play()).split(" ")[0])) {
                            MatchEntity headModel = new MatchEntity("head", DateUtil.formatRelativeDate(context, DateUtil.normalizeDateTime(nextBean.getStart_play())));
                            list.add(headModel);
                        }
                    }
                }
            }

            return list;
        } else {
            return null;
        }
    }

    /**
     * Copies live score, period, clock and status changes from liveList onto matching adapter rows
     * and redraws only when a changed row lies in the visible range.
     */
    public void updateMatchInfo(List<MatchEntity> liveList) {
        if (Lang.isEmpty(liveList) || newAdapter == null) return;
        List<MatchEntity> mList = newAdapter.getMatchList();
        if (Lang.isEmpty(mList)) return;
        int size = liveList.size();
        int firstPosition = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        int lastPosition = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
        boolean changed = false;
        for (int i = 0; i < size; i++) {
            MatchEntity newBean = liveList.get(i);
            if (newBean == null) continue;
            // Rows are matched with indexOf, so the result depends on how MatchEntity defines
            // equality.
            int index = mList.indexOf(newBean);
            if (index == -1) continue;
            MatchEntity oldBean = mList.get(index);
            if (oldBean == null) continue;
            boolean dataChanged = false;
            // A negative difference means the update is older than the row, so it is skipped;
            // played rows are never patched.
            long timestamp = Lang.toLong(newBean.getTimestamp()) - Lang.toLong(oldBean.getTimestamp());
            if (timestamp < 0 || oldBean.isPlayed()) continue;
            // A score is copied when either side has one and the old one is empty or differs, so a
            // score that appears or changes is taken.
            if ((!TextUtils.isEmpty(newBean.getFs_A(true)) || !TextUtils.isEmpty(oldBean.getFs_A(true))) && (TextUtils.isEmpty(oldBean.getFs_A(true)) || !oldBean.getFs_A(true).equals(newBean.getFs_A(true)))) {
                oldBean.setFs_A(newBean.getFs_A(true));
                dataChanged = true;
            }

            if ((!TextUtils.isEmpty(newBean.getFs_B(true)) || !TextUtils.isEmpty(oldBean.getFs_B(true))) && (TextUtils.isEmpty(oldBean.getFs_B(true)) || !oldBean.getFs_B(true).equals(newBean.getFs_B(true)))) {
                oldBean.setFs_B(newBean.getFs_B(true));
                dataChanged = true;
            }

            if (!TextUtils.isEmpty(newBean.getScore_info())) {
                oldBean.setScore_info(newBean.getScore_info());
                dataChanged = true;
            }

            if (!TextUtils.equals(oldBean.getPeriod(), newBean.getPeriod())) {
                oldBean.setPeriod(newBean.getPeriod());
                dataChanged = true;
            }

            // Only a newer timestamp moves the clock second and timestamp forward.
            if (timestamp > 0) {
                oldBean.setSecond(newBean.getSecond());
                oldBean.setTimestamp(newBean.getTimestamp());
                dataChanged = true;
            }

            // A status change copies scores, status, score info and period together; a row that is
            // now playing also has its TV list emptied.
            if (!TextUtils.isEmpty(oldBean.getStatus()) && !oldBean.getStatus().equals(newBean.getStatus())) {
                oldBean.setFs_A(newBean.getFs_A(true));
                oldBean.setFs_B(newBean.getFs_B(true));
                oldBean.setStatus(newBean.getStatus());
                oldBean.setScore_info(newBean.getScore_info());
                oldBean.setPeriod(newBean.getPeriod());
                if (oldBean.isPlaying()) {
                    oldBean.setTVList("");
                }
                dataChanged = true;
            }

            // Index is the adapter index, compared with the visible positions less the list's
            // headers (XListView's pull-to-refresh header).
            if (dataChanged && index >= firstPosition && index <= lastPosition) {
                changed = true;
            }
        }
        if (changed) {
            newAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the cached favourites base page and the stored prev/next pages from the request
     * queue's cache, so the next load does not show cached pages after a favourite changed.
     */
    private void clearFavCache() {
        HttpTools.getInstance().getRequestQueue().getCache().remove(AppGlobals.ApiUrls.bkbApiHost + "/data/tab/fav_new");
        if (!TextUtils.isEmpty(mMatchListModel.prev)) {
            HttpTools.getInstance().getRequestQueue().getCache().remove(mMatchListModel.prev);
        }
        if (!TextUtils.isEmpty(mMatchListModel.next)) {
            HttpTools.getInstance().getRequestQueue().getCache().remove(mMatchListModel.next);
        }
    }

    /**
     * Sets sign "1" on every row whose match id equals the event's timeMillis and redraws for each
     * one found.
     */
    public void onEventMainThread(TimedFlag flag) {
        Logger2.log(TAG,"onEventMainThread" + flag.timeMillis);
        if (flag == null || isFragmentDetached())
            return;

        List<MatchEntity> list = newAdapter.getMatchList();
        if (!Lang.isEmpty(list)) {
            for (MatchEntity bean : list) {
                if (bean != null) {
                    Logger2.log(TAG,"onEventMainThread == " + bean.getMatch_id());
                    if (bean.getMatch_id() == flag.timeMillis) {
                        bean.setSign("1");
                        newAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * For favourites, the row whose relate_id equals timeMillis is removed, together with any
     * header that lost all its rows, and an emptied list triggers a reload; other tabs only
     * redraw.
     */
    public void onEventMainThread(LongHolder flag) {
        if (mTab.type.equals(TYPE_FAV)) {
            // The cache is cleared first, so the reload or the next page does not bring back
            // cached pages.
            clearFavCache();
        }
        if (!isDetached()) {
            if (!mTab.type.equals(TYPE_FAV)) {
                if (newAdapter != null && newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                    newAdapter.notifyDataSetChanged();
                }
            } else {
                if (newAdapter != null && newAdapter.getMatchList() != null && newAdapter.getMatchList().size() > 0) {
                    for (int i = 0; i < newAdapter.getMatchList().size(); i++) {
                        if (newAdapter.getMatchList().get(i).relate_id == flag.timeMillis) {
                            newAdapter.getMatchList().remove(i);
                            // After removing row i, a header at i-1 followed by a header at i has
                            // no rows left; [head, m, head, n] minus m becomes [head, n].
                            if (i - 1 >= 0 && i < newAdapter.getMatchList().size() && newAdapter.getMatchList().get(i - 1).relate_type.equals("head") && newAdapter.getMatchList().get(i).relate_type.equals("head")) {
                                newAdapter.getMatchList().remove(i - 1);
                            }
                            // When the removed row was the last one and a header now ends the
                            // list, that header goes too; [head, m] minus m becomes empty.
                            if (i - 1 == newAdapter.getMatchList().size() - 1 && newAdapter.getMatchList().get(i - 1).relate_type.equals("head")) {
                                newAdapter.getMatchList().remove(i - 1);
                            }
                            newest = true;
                            // A single row left over is removed, so the reload below runs.
                            if (newAdapter.getMatchList().size() == 1) {
                                newAdapter.getMatchList().remove(0);
                            }
                            newAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (newAdapter.getMatchList().size() == 0) {
                        newest = true;
                        onRefresh();
                    }
                }
            }
        }
    }

    /**
     * Favourites remove the first row whose match id equals durationMillis, then clear the cached
     * pages and set newest so the next load replaces all rows; other tabs only redraw.
     */
    public void onEventMainThread(DurationHolder durationHolder) {
        if (isFragmentDetached()) {
            return;
        }
        if (!mTab.type.equals(TYPE_FAV)) {
            if (newAdapter != null && newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                newAdapter.notifyDataSetChanged();
            }
        } else {
            if (newAdapter != null && newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                for (MatchEntity bean : newAdapter.getMatchList()) {
                    if (bean.getMatch_id() == durationHolder.durationMillis) {
                        newAdapter.getMatchList().remove(bean);
                        newAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        if (mTab.type.equals(TYPE_FAV)) {
            clearFavCache();
            newest = true;
        }
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    @Override
    public String getScheme() {
        // The scheme carries the tab id, or an empty id before the tab is known.
        return super.getScheme("main/living/tablist" , mTab != null? mTab.getId()+"" : "");
    }


    @Override
    public String getPageGenericName() {
        // Important, program and favourites tabs get their own page names; the program name ends
        // with jumpMatchId, and other types give an empty name.
        return isImportant() ? "/live/important" : mTab.type.equals(TYPE_PROGRAM) ? "/live/league" + jumpMatchId : mTab.type.equals(TYPE_FAV) ? "/live/favor" : "";
    }

    /**
     * Needs mTab to be set, as do most type checks here.
     */
    public boolean isImportant() {
        return mTab.type.equals(TYPE_IMPORTANT);
    }
}

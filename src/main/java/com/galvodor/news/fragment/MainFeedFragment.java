/*
 * Shows the user's followed channels as a horizontal strip of subscription items, with the content
 * of the selected item below it, or a setup view when nothing is followed. A request for the
 * followed channels starts in onCreateView. Its cache, network and error callbacks choose the list
 * or the setup view. handleResponse then fills the adapter, picks the shown item and calls
 * setContent, which loads a web fragment, a team or player view pager, or coach data depending on
 * the item type. Item taps, EventBus events (FlagPair, FavouriteChangedEvent) and onResume after
 * an hour reload the data or switch views, and all these paths share the shown item, the per-item
 * first-load flags, the in-flight flag and the last request time.
 */
package com.galvodor.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpErrorListener;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.data.view.TeamOrPlayerViewPager;
import com.ralvador.event.FlagPair;
import com.ralvador.event.TeamHolder;
import com.ralvador.library.stat.EventReporter;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.SubscriptionAddActivity;
import com.ralvador.news.SubscriptionEditActivity;
import com.ralvador.news.event.FavouriteChangedEvent;
import com.ralvador.news.event.FeedShownEvent;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.MySpecialListEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.ApmTimer;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.SchemeUtils;
import com.ralvador.news.util.api.AppApi;
import com.ralvador.news.util.api.ClientInfo;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger2;
import com.galvodor.news.MainActivity;
import com.galvodor.news.R;
import com.galvodor.news.adapter.SpecialFavouriteListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the edit-subscriptions button through onClick and taps on strip items through
 * onItemViewClick, called by the adapter.
 */
@NBSInstrumented
public class MainFeedFragment extends BaseFragment implements View.OnClickListener, SpecialFavouriteListAdapter.RecyclerListener {
    /**
     * Holds the same key that the intents below set as a literal string when they open
     * SubscriptionAddActivity.
     */
    public static final String EXTRA_SUBSCRIPTION_SETTING = "subscription_setting";
    private EmptyView mEmpty;
    private MyRecyclerView mFavList;
    private RelativeLayout mFavEmpty;
    private TeamOrPlayerViewPager viewPager;
    /**
     * Each stub is inflated at most once; listLayout and settingLayout keep the inflated views,
     * and null means the stub is not inflated yet.
     */
    private ViewStub mListViewStub, mSetting;
    private View listLayout, settingLayout;
    /**
     * The item whose content is on screen; setContent and loadWebView read it without a null
     * check, so it must be set before they run.
     */
    private SubscriptionModel mShowModel;
    private FragmentTransaction mFragmentTransaction;
    private Web2Fragment mWebFragment;
    private SpecialFavouriteListAdapter mAdapter;
    /**
     * True from the start of a channel request until handleResponse or the error path resets it;
     * FavouriteChangedEvent does not reload while it is set.
     */
    private boolean refreshing;
    /**
     * Set when the setup view sends a logged-out user to login, so onResume can go on to the
     * subscription page once the user is back and logged in.
     */
    private boolean jumpSetting = false;
    /**
     * Set when a FlagPair arrives while the fragment is not resumed; onResume then reloads once
     * and clears it.
     */
    private boolean needRefresh;
    /**
     * Time of the last handled channel response in milliseconds; zero means none yet, which stops
     * onResume from reloading before the first load.
     */
    private long lastRequestTime = 0;
    /**
     * Start time of the latest channel request, used as the start for every APM timer ended
     * afterwards, including the timers for team and player requests.
     */
    long mStartTime;
    /**
     * Maps each item id to whether its content was already shown since the last reload.
     * changeStatus seeds false for new ids, and setContent sets true and passes the first-time
     * result to the coach view. Insertion order is kept.
     */
    private LinkedHashMap<Integer, Boolean> mItemStatus = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so the onEventMainThread handlers receive events for
        // the whole life of the fragment, hidden or not.
        EventBus.getDefault().register(this);
        // Starts the page timer that the later success paths close with "1" and the failure paths
        // with "0".
        ApmTimer.getInstance().startTimer("dqd_apm_page_time", getScheme(), System.currentTimeMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the stubs and the empty view are looked up here; the list or setup layout is
        // inflated later, once the first response shows which one applies.
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        mListViewStub = view.findViewById(R.id.listview_stub);
        mSetting = view.findViewById(R.id.setting);
        mEmpty = view.findViewById(R.id.empty_layout);

        // true marks this as the first load: a failure shows the full retry view, and the head
        // item of the response becomes the shown item.
        request(true);
        return view;
    }

    public static MainFeedFragment newInstance(MajorTeamGsonModel model) {
        MainFeedFragment fragment = new MainFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("MajorTeamGsonModel", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MainFeedFragment newInstance() {
        return new MainFeedFragment();
    }

    /**
     * Chooses the view from the stored follow flag without any request; the FlagPair handler uses
     * it when the list was never built.
     */
    private void init() {
        if (AppSharePreferences.isFollowFlag(getActivity())) {
            initListView();
        } else {
            initSettingView();
        }
    }

    /**
     * Every handleResponse call in this class comes right after this method, so the adapter is
     * rebuilt empty here and then filled; the strip receives it only at the end of handleResponse.
     */
    private void initListView() {
        if (settingLayout != null && settingLayout.getVisibility() == View.VISIBLE) {
            settingLayout.setVisibility(View.GONE);
        }
        if (listLayout == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused on
            // later calls.
            listLayout = mListViewStub.inflate();
        }
        mFavList = listLayout.findViewById(R.id.fav_list);
        mFavEmpty = listLayout.findViewById(R.id.empty);
        listLayout.findViewById(R.id.set_fav_btn).setOnClickListener(this);
        CommonLinearLayoutManager lm = new CommonLinearLayoutManager(getContext());
        // Horizontal orientation lays the subscription items out as a scrolling strip.
        lm.setOrientation(CommonLinearLayoutManager.HORIZONTAL);
        mFavList.setLayoutManager(lm);
        viewPager = listLayout.findViewById(R.id.viewpager);
        mAdapter = new SpecialFavouriteListAdapter(getContext(), this, new ArrayList<SubscriptionModel>());
    }

    /**
     * Hides the list if it is shown and wires the setup button, whose login gate hands off to
     * onResume through jumpSetting.
     */
    private void initSettingView() {
        if (listLayout != null && listLayout.getVisibility() == View.VISIBLE) {
            listLayout.setVisibility(View.GONE);
        }
        if (settingLayout == null) {
            settingLayout = mSetting.inflate();
        }
        settingLayout.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(AppCore.getApplication(), "customized_unlock_click");
                if (AppUtils.isLoggedIn(getActivity())) {
                    Intent intent = new Intent(getActivity(), SubscriptionAddActivity.class);
                    intent.putExtra("subscription_setting", true);
                    PageEntryPoseModel poseModel = PageEntryPoseModel.fromClick();
                    SchemeUtils.startPageWithPose(MainFeedFragment.this, intent, poseModel);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The login page is told not to jump on success; jumpSetting makes onResume
                    // open the subscription page after the user returns instead.
                    intent.putExtra("jump_when_success", false);
                    startActivity(intent);
                    jumpSetting = true;
                }
            }
        });
    }

    /**
     * Runs when a transaction shows or hides the fragment. It posts FeedShownEvent carrying true
     * when the feed becomes visible, and on showing with a logged-in user it restores the edit
     * button label in MainActivity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("hidden---hhh", "刷新---最爱--" + hidden);

        EventBus.getDefault().post(new FeedShownEvent(!hidden));
        if (!hidden && AppUtils.isLoggedIn(getActivity())) {
            setEditViewText();
        }
    }

    /**
     * First finishes a login started from the setup view, then reloads when the data is more than
     * an hour old or a FlagPair arrived while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (jumpSetting) {
            if (AppUtils.isLoggedIn(getActivity())) {
                // If the user still follows nothing, the subscription page opens. It also opens if
                // the user follows channels but the stored major team is missing or has team id 0;
                // otherwise nothing opens.
                if (!AppSharePreferences.isFollowFlag(getActivity())) {
                    Intent intent = new Intent(getActivity(), SubscriptionAddActivity.class);
                    intent.putExtra("subscription_setting", true);
                    SchemeUtils.startPageWithPose(this, intent, PageEntryPoseModel.fromClick());
                } else {
                    MajorTeamGsonModel model = AppSharePreferences.getMajorTeam(getContext());
                    if (model == null || model.getTeam_id() == 0) {
                        Intent intent = new Intent(getActivity(), SubscriptionAddActivity.class);
                        intent.putExtra("subscription_setting", true);
                        SchemeUtils.startPageWithPose(this, intent, PageEntryPoseModel.fromClick());
                    }
                }
            }
            // Cleared whether or not the login succeeded, so a cancelled login does not reopen the
            // page on a later resume.
            jumpSetting = false;
        }
        long now = System.currentTimeMillis();
        // 1 * 60 * 60 * 1000 is 3,600,000 ms, one hour. Example: with the last response at 10,000
        // and now at 3,700,000, the gap is 3,690,000 and the list reloads; with a gap of 60,000 it
        // reloads only if needRefresh is set.
        if (lastRequestTime != 0 && (now - lastRequestTime > (1 * 60 * 60 * 1000) || needRefresh)) {
            Logger2.log(TAG, "refresh....");
            // Clearing the flags makes every item count as first-time again after the reload.
            mItemStatus.clear();
            // false keeps the current selection where it still exists and, on failure, shows a
            // prompt rather than the full error view.
            request(false);
            needRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_fav_btn:
                SchemeUtils.startPageWithPose(MainFeedFragment.this, new Intent(getActivity(), SubscriptionEditActivity.class), PageEntryPoseModel.fromClick());
                break;
            default:
                break;
        }
    }

    /**
     * Switches the shown content to the tapped item, updates the edit label, then reports a
     * change_tab event with the item's type and id, built only when the item is not null.
     */
    @Override
    public void onItemViewClick(int position) {
        mShowModel = mAdapter.getItem(position);
        setContent();
        setEditViewText();

        if (mShowModel != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("module", "favorite");
                jsonObject.put("tab_type", mShowModel.getType());
                jsonObject.put("level", "1");
                jsonObject.put("tab_id", String.valueOf(mShowModel.id));
                jsonObject.put("value", 1);
                EventReporter.track("change_tab", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until an item is shown or while the fragment is detached. The edit button
     * exists only in MainActivity, and its label depends on whether the shown item is the home
     * team.
     */
    public void setEditViewText() {
        if (mShowModel == null || getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showFeedEditView(true);
            ((MainActivity) getActivity()).setFeedEditText(mShowModel.isHomeTeam ? "主队" : "编辑");
        }
    }

    /**
     * A primary pair switches to the subscription list and reloads, passing secondary as the
     * refresh flag; a non-primary pair switches to the setup view. handleResponse also calls this
     * directly with a false pair when a response has no items.
     */
    public void onEventMainThread(FlagPair pair) {
        Logger2.log(TAG, "isHidden " + isHidden() + ", isResumed " + isResumed() + ", isVisible " + isVisible());
        // A pair received in the background still updates the views now, and also marks the data
        // for a reload at the next onResume.
        if (!isResumed()) {
            needRefresh = true;
        }
        // viewPager is set only by initListView, so null means the list was never built and init
        // picks a view from the follow flag.
        if (viewPager == null) {
            init();
        }
        if (pair.primary) {
            if (mSetting != null) {
                mSetting.setVisibility(View.GONE);
            }
            if (listLayout == null) {
                listLayout = mListViewStub.inflate();
                initListView();
            } else {
                listLayout.setVisibility(View.VISIBLE);
            }

            request(pair.secondary);

        } else {
            if (mListViewStub != null) {
                mListViewStub.setVisibility(View.GONE);
            }
            if (settingLayout == null) {
                settingLayout = mSetting.inflate();
                initSettingView();
            } else {
                // Returning to an already inflated setup view also clears the follow flag and
                // posts TeamHolder with null, the counterpart of the TeamHolder that
                // handleResponse posts with the home team's icon and colour.
                AppSharePreferences.setFollowFlag(getContext(), false);
                EventBus.getDefault().post(new TeamHolder(null));
                settingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only type 2 triggers a reload, and not while a channel request is running; the reload is not
     * a first load, so the shown item is kept if it is still present.
     */
    public void onEventMainThread(FavouriteChangedEvent event) {
        if (event.type == 2) {
            if (refreshing == false) {
                if (mItemStatus != null) mItemStatus.clear();
                request(false);
            }
        }
    }

    /**
     * Loads the followed channels. With refresh true (first load), the head item becomes the shown
     * item and a failure shows the retry view; with false (reload), the selection is kept where
     * possible. The cached result and the network result each pass through their own bindEntity.
     */
    private void request(final Boolean refresh) {
        mStartTime = System.currentTimeMillis();
        // Shows the loading state; each callback below hides it, replaces it with the error view,
        // or leaves it to handleResponse.
        mEmpty.onLoading();
        refreshing = true;
        String url = AppApi.HOST + "/user/followed_channels_new";
        final GsonRequest<MySpecialListEntity> request = new GsonRequest<MySpecialListEntity>(url, MySpecialListEntity.class, AppUtils.getHeaders(getContext()), new Response.Listener<MySpecialListEntity>() {
            public void bindEntity(MySpecialListEntity entity) {
                mEmpty.show(false);
                // The network result shows the list when it has a home team or a favourite list,
                // or when the stored follow flag is set; otherwise it shows the setup view.
                if (entity.getHome_team() != null || entity.getFavourite_list() != null || AppSharePreferences.isFollowFlag(getActivity())) {
                    initListView();
                    handleResponse(entity, refresh, false);
                } else {
                    initSettingView();
                }
            }

            @Override
            public void onResponse(MySpecialListEntity response) {
                bindEntity(response);
            }

        }, new Response.OnCacheListener<MySpecialListEntity>() {
            public void bindEntity(MySpecialListEntity entity) {
                mEmpty.show(false);
                // The cached result shows the list only with a home team or the follow flag, not
                // on a favourite list alone.
                if (entity.getHome_team() != null || AppSharePreferences.isFollowFlag(getActivity())) {
                    initListView();
                    handleResponse(entity, refresh, false);
                } else {
                    initSettingView();
                }
            }

            @Override
            public void onResponse(MySpecialListEntity response) {
                bindEntity(response);
            }
        }, new HttpErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Failure paths end the page timer with "0" before anything else, even when the
                // fragment is no longer attached.
                ApmTimer.getInstance().endTimer("0", getScheme(), mStartTime, System.currentTimeMillis());
                if (getActivity() == null)
                    return;
                refreshing = false;
                // On an authentication failure (code 1 with message Authentication Failed), a
                // stored my_favorite2 team still lets the list show that team alone, as an H5
                // home-team item with id -1 built from its colour, icon and scheme.
                ErrorEntity entityError = AppUtils.parseError(error);
                MajorTeamGsonModel tmpModel = (MajorTeamGsonModel) AppSharePreferences.getObject("my_favorite2", MajorTeamGsonModel.class);
                if (entityError != null && entityError.getErrCode() == 1 && "Authentication Failed".equals(entityError.getErrMesg()) && tmpModel != null) {
                    initListView();
                    MySpecialListEntity entity = new MySpecialListEntity();
                    SubscriptionModel homeTeamModel = new SubscriptionModel();
                    homeTeamModel.setColor(tmpModel.color);
                    homeTeamModel.setAvatar(tmpModel.icon);
                    homeTeamModel.setUrl(tmpModel.getScheme());
                    homeTeamModel.setType("H5");
                    homeTeamModel.setHomeTeam(true);
                    homeTeamModel.setId(-1);
                    entity.setHome_team(homeTeamModel);
                    handleResponse(entity, refresh, false);
                } else if (refresh) {
                    AppUtils.showErrorView(getContext(), getString(R.string.error_retry), new EmptyViewErrorManager(mEmpty) {
                        @Override
                        public void onRefresh() {
                            request(true);
                        }
                    }, R.drawable.no_network);
                } else {
                    mEmpty.show(false);
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            }
        });
        Map<String, String> header = AppUtils.getHeaders(getContext());
        // The Referer header is added on top of the headers already passed to the constructor.
        header.put("Referer", getPreRefer());
        request.addHeaders(header);
        addRequest(request);
    }

    @Override
    public String getScheme() {
        return "ralvador://v1/timeline";
    }

    /**
     * A web fragment is created with the URL of the item shown at that moment; later calls replace
     * it with a new one. commitAllowingStateLoss lets the commit run after state was saved, where
     * commit would throw.
     */
    private void loadWebView() {
        if (mFragmentTransaction != null && mWebFragment != null) {
            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mWebFragment = Web2Fragment.newInstance(mShowModel.getUrl());
            mFragmentTransaction.replace(R.id.web_layout, mWebFragment).show(mWebFragment).commitAllowingStateLoss();
        } else {
            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mWebFragment = Web2Fragment.newInstance(mShowModel.getUrl());
            mFragmentTransaction.add(R.id.web_layout, mWebFragment).show(mWebFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Marks the shown item as seen in mItemStatus and shows its content by type. H5 hides the
     * pager and loads a web fragment, team and player fetch tab data, and coach passes the item
     * straight to the pager. Any other type shows the empty hint only when the id is 0 or the type
     * is empty.
     */
    private void setContent() {
        if (getActivity() == null || isDetached()) {
            return;
        }

        boolean is1stTimeRequest;
        // Example: if id 7 is missing or false, the call counts as first-time and stores true; the
        // next call for id 7 finds true and passes false to setCoachData.
        if (mItemStatus != null && mItemStatus.containsKey(mShowModel.getId()) && mItemStatus.get(mShowModel.getId())) {
            is1stTimeRequest = false;
        } else {
            is1stTimeRequest = true;
            mItemStatus.put(mShowModel.getId(), true);
        }

        // The empty hint is hidden and the pager shown first, so each branch only has to hide what
        // it does not use.
        mEmpty.show(false);
        mFavEmpty.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        if ("H5".equals(mShowModel.getType())) {
            viewPager.setVisibility(View.GONE);
            loadWebView();
        } else if ("team".equals(mShowModel.getType())) {
            request("team");
        } else if ("player".equals(mShowModel.getType())) {
            request("player");
        } else if ("coach".equals(mShowModel.getType())) {
            viewPager.setCoachData(mShowModel, is1stTimeRequest);
            // Coach data needs no request, so the page timer ends here with success.
            ApmTimer.getInstance().endTimer("1", getScheme(), mStartTime, System.currentTimeMillis());
        } else {
            if (mShowModel.getId() == 0 || TextUtils.isEmpty(mShowModel.getType())) {
                mFavEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches tab data for the shown team or player by its object id and hands it to the pager;
     * any other type value does nothing. Both requests close the page timer against mStartTime
     * from the last channel request.
     */
    private void request(String type) {
        if ("team".equals(type)) {
            GsonRequest<TeamBaseInfoModel> request = new GsonRequest<TeamBaseInfoModel>(AppApi.HOST + "/data/v1/sample/team/" + mShowModel.getObject_id() + "?platform=android&version=" + ClientInfo.VERSION, TeamBaseInfoModel.class, getHeader(), new Response.Listener<TeamBaseInfoModel>() {
                public void bindTeam(final TeamBaseInfoModel response) {
                    if (response != null) {
                        viewPager.setViewPagerData(response.tabs, mShowModel.getObject_id(), "team");
                        ApmTimer.getInstance().endTimer("1", getScheme(), mStartTime, System.currentTimeMillis());
                    } else {
                        PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                        ApmTimer.getInstance().endTimer("0", getScheme(), mStartTime, System.currentTimeMillis());
                    }
                }

                @Override
                public void onResponse(TeamBaseInfoModel response) {
                    bindTeam(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                    ApmTimer.getInstance().endTimer("0", getScheme(), mStartTime, System.currentTimeMillis());
                }
            });
            addRequest(request);
        } else if ("player".equals(type)) {
            GsonRequest<PlayerInfoModel> request = new GsonRequest<PlayerInfoModel>(AppApi.HOST + "/data/v1/sample/person/" + mShowModel.getObject_id() + "?platform=android&version=" + ClientInfo.VERSION, PlayerInfoModel.class, getHeader(), new Response.Listener<PlayerInfoModel>() {
                public void bindPlayer(PlayerInfoModel response) {
                    if (response == null) {
                        PromptUtils.showPromptResource(getString(R.string.failed_request_player_info));
                    } else {
                        viewPager.setViewPagerData(response.tabs, mShowModel.getObject_id(), "player");
                        ApmTimer.getInstance().endTimer("1", getScheme(), mStartTime, System.currentTimeMillis());
                    }
                }

                @Override
                public void onResponse(PlayerInfoModel response) {
                    bindPlayer(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    PromptUtils.showPrompt(getContext(), getString(R.string.failed_request_player_info));
                    ApmTimer.getInstance().endTimer("0", getScheme(), mStartTime, System.currentTimeMillis());
                }
            });
            addRequest(request);
        }
    }

    /**
     * Adds a false entry for each list item whose id is not tracked yet, skipping null items and
     * id 0; existing entries, including true ones, stay as they are.
     */
    private void changeStatus() {
        if (mAdapter == null || mAdapter.getList() == null) return;
        for (SubscriptionModel m : mAdapter.getList()) {
            if (m == null || m.getId() == 0) continue;
            if (!mItemStatus.containsKey(m.getId()))
                mItemStatus.put(m.getId(), false);
        }
    }

    /**
     * Rebuilds the strip from the entity. The head slot holds the home team, or else the favourite
     * team, or else an empty placeholder. With refresh true the head item becomes the shown one;
     * otherwise the current choice is kept if the adapter still has it. scroll is false in every
     * call in this class.
     */
    private void handleResponse(MySpecialListEntity entity, boolean refresh, boolean scroll) {
        if (getActivity() == null) {
            return;
        }
        boolean hasHomeTeam = false;
        boolean hasItem = false;
        mAdapter.clearList();
        SubscriptionModel homeTeam = entity.getHome_team();
        SubscriptionModel specialTeam = entity.getFavourite_team();
        List<SubscriptionModel> list = entity.getFavourite_list();
        if (homeTeam != null) {
            homeTeam.isSelect = true;
            homeTeam.setHomeTeam(true);
            // The home team always gets id -1 and the home-team flag, whatever the server sent, so
            // it always uses the same key in mItemStatus.
            homeTeam.setId(-1);
            mAdapter.setSpecialTeam(homeTeam);
            if (refresh) {
                mShowModel = homeTeam;
                setEditViewText();
            }
            hasHomeTeam = true;
            hasItem = true;

            MajorTeamGsonModel majorTeamGsonModel = new MajorTeamGsonModel();
            majorTeamGsonModel.setIcon(homeTeam.getAvatar());
            majorTeamGsonModel.setColor(homeTeam.getColor());
            // Listeners receive the home team's icon and colour through TeamHolder.
            EventBus.getDefault().post(new TeamHolder(majorTeamGsonModel));
        } else if (specialTeam != null) {
            specialTeam.isSelect = true;
            mAdapter.setSpecialTeam(specialTeam);
            if (refresh) {
                mShowModel = specialTeam;
                setEditViewText();
            }
            hasItem = true;
        } else {
            mAdapter.setSpecialTeam(new SubscriptionModel(""));
            if (refresh) {
                mShowModel = new SubscriptionModel("");
                mShowModel.isSelect = true;
            }
        }

        // with a home team shown first, the favourite team joins the list
        if (hasHomeTeam && specialTeam != null) {
            if (list == null) {
                list = new ArrayList<>();
            }
            // Index 0 puts the favourite team ahead of the other followed items.
            list.add(0, specialTeam);
        }
        if (list != null && !list.isEmpty()) {
            mAdapter.setList(list);
            hasItem = true;
        }
        if (hasItem) {
            // When not refreshing and the adapter has no item with the shown object id, the first
            // adapter item becomes the shown one.
            if (mShowModel == null) mShowModel = new SubscriptionModel("");
            if (!refresh && !mAdapter.matchSelected(mShowModel.getObject_id()))
                mShowModel = mAdapter.getItem(0);
            changeStatus();
            setContent();
            mEmpty.show(false);
        } else if (!scroll) {
            onEventMainThread(new FlagPair(false));
        }
        // Set on every handled response, so the one-hour check in onResume counts from here.
        lastRequestTime = System.currentTimeMillis();
        mFavList.setAdapter(mAdapter);
        refreshing = false;
    }

    @Override
    public String getPageGenericName() {
        return "/timeline";
    }
}

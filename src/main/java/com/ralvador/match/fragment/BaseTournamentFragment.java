/*
 * Shows the match list screen: a pager of tournament tabs with a tab indicator and a title bar
 * avatar, and it keeps the visible tab fed with data on matches being played. Tabs come from a
 * shared in-memory cache, then the database, then built-in defaults; the start tab comes from a
 * tab id argument or else from a saved menu position. While the fragment is resumed, a runnable on
 * the main handler polls the playing-matches endpoint every mRefreshRate ms. Socket messages on
 * "sl_match_score_change" carry the same data, and both sources pass through updatePlayingData to
 * the current page. Socket connect, close and failure callbacks switch the polling interval
 * between the socket setting and the standalone setting.
 */
package com.ralvador.match.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.config.EmojiCache;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.AppCore;
import com.ralvador.core.ColorTabNavigatorAdapter;
import com.ralvador.core.CommonNavigator2;
import com.ralvador.core.OnFragmentInteractionListener;
import com.ralvador.event.CodeHolder;
import com.ralvador.event.DurationHolder;
import com.ralvador.event.FlagHolder;
import com.ralvador.library.socket.ConnecttionCallback;
import com.ralvador.library.socket.MessageCallback;
import com.ralvador.library.socket.SocketManager;
import com.ralvador.library.socket.SocketMessage;
import com.ralvador.library.ui.view.MainTitleView;
import com.ralvador.match.R;
import com.ralvador.match.adapter.TournamentFragmentAdapter;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.event.FavouriteChangedEvent;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.JsonTypeReferences;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@NBSInstrumented
public class BaseTournamentFragment extends BaseFragment implements ConnecttionCallback,MessageCallback {

    /**
     * Stays 0 when the fragment was made with a tab id instead of a match id.
     */
    private long matchId;
    private OnFragmentInteractionListener onFragmentInteractionListener;
    private MainTitleView mMainTitleView;
    private ViewPager mViewContainer;
    /**
     * Tab whose stay reportStay measures; changed only in onPageSelected, so it is 0 until the
     * first page change.
     */
    private int mCurrentPosition;
    private int mCurrent = 1;//码流默认展示的fragment
    private TournamentFragmentAdapter adapter;
    /**
     * Start of the current stay in ms; reset only when a stay is actually reported.
     */
    private long mStayTime;
    private CommonNavigator2 mCommonNavigator;
    private MagicIndicator mIndicator;
    private List<TabsDbModel> mData;//码流tab数据
    /**
     * Stays 0 when no tab has type "favor".
     */
    private int mFocusIndex;//码流关注位置
    /**
     * Poll interval in ms; 10000 until setRefreshRate picks a value from the socket state.
     */
    private int mRefreshRate = 10000;// 刷新时间

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Head clicks are forwarded only when the host activity implements the listener.
        if (activity instanceof OnFragmentInteractionListener) {
            onFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        }
    }

    //赛事列表
    public static BaseTournamentFragment newInstance(long matchId) {
        BaseTournamentFragment fragment = new BaseTournamentFragment();
        Bundle args = new Bundle();
        args.putLong("matchId", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    //码流
    public static BaseTournamentFragment newInstance(String  tabId) {
        BaseTournamentFragment fragment = new BaseTournamentFragment();
        // With an empty id no arguments are set, so onCreate finds none and the saved menu
        // position decides the start tab.
        if (!TextUtils.isEmpty(tabId)) {
            Bundle args = new Bundle();
            args.putString("id", tabId);
            fragment.setArguments(args);
        }
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super so events posted during creation are not missed; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        mStayTime = System.currentTimeMillis();
        String position = AppSharePreferences.getObject("match_menu_position",String.class);
        Logger2.log(TAG, "position at " + position);

        mCurrent = Lang.parseInt(position, 1);

        //添加本地缓存
        if (EmojiCache.matchTabs == null || EmojiCache.matchTabs.isEmpty()) {
            // The shared cache is filled once: from the database first, then from built-in
            // defaults.
            EmojiCache.matchTabs = TabsRankingDbHelper.loadMatchTabs(getActivity());
            if (EmojiCache.matchTabs == null || EmojiCache.matchTabs.isEmpty()) {
                EmojiCache.matchTabs = AppUtils.getDefaultMatchTabs(getActivity());
            }
            if (EmojiCache.matchTabs == null || EmojiCache.matchTabs.isEmpty()) {
                // With no tabs at all this returns before copying tabs or reading arguments,
                // leaving mData null.
                return;
            }
        }
        // A copy, so replacing or editing the shared cache later does not change this fragment's
        // tab positions.
        mData = new ArrayList<>(EmojiCache.matchTabs);
        //查找是否有赛事关注
        for (int i = 0; i < mData.size(); i++) {
            // The first tab of type "favor" marks where the collected icon is shown.
            if (mData.get(i).type.equals("favor")) {
                mFocusIndex = i;
                break;
            }
        }
        if (getArguments() != null) {
            matchId = getArguments().getLong("matchId");
            mTabId = getArguments().getString("id");
        }

    }


    /**
     * Runs on the posting thread; a favourite change of type 1 is rebroadcast as a CodeHolder
     * carrying the current page index.
     */
    public void onEvent(FavouriteChangedEvent event) {
        if (event.type == 1) {
             EventBus.getDefault().post(new CodeHolder(mViewContainer.getCurrentItem()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_tournament_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before setupViews hands it to the pager.
        adapter = new TournamentFragmentAdapter(getChildFragmentManager(),(ArrayList)mData, matchId);
        setupViews();
        // Runs after setupViews because it needs mViewContainer; it sets the adapter again and
        // overrides the start page when a tab id was given.
        setupScreenFragments();
    }

    private void setupViews() {
        View rootView = getView();
        if (rootView != null) {
            mMainTitleView = rootView.findViewById(R.id.main_title_view);
            mMainTitleView.setListener(mOnMainTitleViewListener);
            mMainTitleView.showTitleForMatch();
            updateHead();
            mViewContainer = rootView.findViewById(R.id.base_tournament_container);
            // Keeps one page on each side of the current one alive.
            mViewContainer.setOffscreenPageLimit(1);
            mViewContainer.setPageMargin(5);
            mViewContainer.setAdapter(adapter);
            initMagicIndicator(rootView);
            mViewContainer.setCurrentItem(mCurrent,false);

            // The interval starts from the socket state at setup; the callbacks added next keep it
            // current and are removed in onDestroy.
            setRefreshRate(SocketManager.getInstance().isConnected());
            SocketManager.getInstance().addMsgCallback("sl_match_score_change", this);
            SocketManager.getInstance().addConnectionCallback(this);
        }
    }

    private void initMagicIndicator(View rootView) {
        mIndicator = rootView.findViewById(R.id.base_news_indicator);
        mCommonNavigator = new CommonNavigator2(getContext());
        mCommonNavigator.setAdjustMode(true,adapter.getCount());
        mCommonNavigator.setAdapter(new ColorTabNavigatorAdapter(getContext(),mData,mViewContainer,Lang.dip2px(62.0F)));
        mIndicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mIndicator,mViewContainer);
        // Page selection is forwarded to this fragment's own onPageSelected for tracking and the
        // favourites icon.
        mViewContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onPageSelectedEnter(position, this);
                BaseTournamentFragment.this.onPageSelected(position);
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private MainTitleView.OnMainTitleViewListener mOnMainTitleViewListener = new MainTitleView.OnMainTitleViewListener() {
        @Override
        public void onHeadClicked() {
            MobclickAgent.onEvent(AppCore.getApplication(), "enter_sidebar_click");
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.onHeadClick();
            }
        }

        @Override
        public void onTitleClicked() {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Posting at once starts the poll chain on every resume; onPause removes it so nothing is
        // polled while paused.
        mMainHandler.post(mMatchRunnable);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        mMainHandler.removeCallbacks(mMatchRunnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppUtils.releaseActivity(getActivity());
        reportStay();

        SocketManager.getInstance().removeMsgCallback("sl_match_score_change", this);
        SocketManager.getInstance().removeConnectionCallback(this);
    }

    private Runnable mMatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once the fragment has no activity, since no repost happens then.
            if (mMainHandler == null || getActivity() == null) {
                return;
            }
            // Removing queued copies first keeps a single chain even when onResume posts while a
            // delayed run is still pending.
            mMainHandler.removeCallbacks(mMatchRunnable);
                requestMatchInfo();//请求比赛轮询
            // The interval is read at repost time, so a change from setRefreshRate applies from
            // the next poll: with a socket interval of 15 s the next run comes 15000 ms later.
            mMainHandler.postDelayed(mMatchRunnable, mRefreshRate);
        }
    };

    private void requestMatchInfo() {// 获取正在比赛的比赛，更新数据
        GsonRequest request = new GsonRequest<>(AppGlobals.ApiUrls.sportDataHost + "/sd/biz/live/playing?platform=android&version=" + AppGlobals.Config.cacheMode,
                JsonTypeReferences.matchListType(), getHeader(), new Response.Listener<List<MatchEntity>>() {
            @Override
            public void onResponse(List<MatchEntity> data) {
                // Responses arriving after the fragment is detached are dropped.
                if (!isFragmentDetached() && data != null) {
                    updatePlayingData(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the next scheduled poll tries again.
                Logger2.log(TAG, error);
            }
        });
        addRequest(request);
    }

    private void setupScreenFragments() {
        mViewContainer.setAdapter(adapter);
        // A tab id takes precedence over the saved position; an unknown id selects tab 0.
        mViewContainer.setCurrentItem(TextUtils.isEmpty(mTabId) ? mCurrent : getPagePosition(mTabId),false);
    }

    public void onPageSelected(int position) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onPageSelectedEnter(position, this);

        // Selecting the favourites tab clears the collected icon that
        // onEventMainThread(DurationHolder) puts on its title.
        if (position == mFocusIndex){
            SimplePagerTitleView titleView = (SimplePagerTitleView) mCommonNavigator.getPagerTitleView(mFocusIndex);
            if (titleView != null){
                titleView.setCompoundDrawables(null,null,null,null);
            }
        }
        // Reported before mCurrentPosition changes, so the stay is credited to the tab being left.
        reportStay();
        mCurrentPosition = position;
        // The event name is 1-based: position 0 sends "live_top_tab_show_1".
        MobclickAgent.onEvent(AppCore.getApplication(), "live_top_tab_show_"+(position+1));
        SensorsTracker.trackClick(StatEvent.fromPage(getMyself()).markClick().withElementName("livetab").withElementId(null).withIndex(mCurrentPosition).withPageId(null));
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onPageSelectedExit();
    }

    private void reportStay(){
        List<TabsDbModel> tabs = mData;
        // Skips reporting when tabs are missing or the stored position is past the list.
        if (tabs != null && tabs.size()>mCurrentPosition){
            TabsDbModel tabsModel = tabs.get(mCurrentPosition);
            final long now = System.currentTimeMillis();
            if (tabsModel != null) {
                // Only stays over 2000 ms are reported, and mStayTime is reset only then; leaving
                // a tab after 1500 ms reports nothing, and the next report measures from the older
                // start.
                if (now - mStayTime > 2000){
                    SensorsTracker.trackBasic(StatEvent.fromPage(this).markClick(),"community_click","match_tab_page","live_tab_click",tabsModel.getId()+"");
                    mStayTime = now;
                }
            }
        }
    }

    private int getPagePosition(String tabId){
        if (mData == null || TextUtils.isEmpty(tabId)){
            return 0;
        }
        int count = mData.size();
        for (int i = 0;i<count;i++){
            // Ids are compared as text, so tabId "12" matches the tab whose id is 12.
            if (tabId.equals(mData.get(i).getId()+"")){
                return i;
            }
        }
        // No match falls back to the first tab.
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("hidden---hhh",(Object) ("刷新---比赛--"+hidden));
    }


    public void onEventMainThread(DurationHolder durationHolder){
        if (!isDetached()){
            SimplePagerTitleView titleView = (SimplePagerTitleView) mCommonNavigator.getPagerTitleView(mFocusIndex);
            if (titleView != null ){
                // Shows the collected icon as a 15 dp square to the right of the favourites title,
                // with 10 px padding.
                Drawable emptyDrawable = getResources().getDrawable(R.drawable.lib_icon_match_collected);
                int width = DensityUtils.dip2px(getActivity(),15.0F);
                emptyDrawable.setBounds(0,0,width,width);
                titleView.setCompoundDrawables(null,null,emptyDrawable,null);
                titleView.setCompoundDrawablePadding(10);
            }
        }
    }


    //外部指定跳哪个页面
    public void setPageTabId(String id){
        mTabId = id;
        // Scrolls with animation; usable only after onActivityCreated, since mViewContainer is
        // null before that.
        mViewContainer.setCurrentItem(getPagePosition(mTabId));

    }

    @Override
    public String getPageGenericName() {
        return "/live";
    }

    public void setRefreshRate()
    {
        // The no-argument form always uses the standalone setting.
        setRefreshRate(false);
    }

    public void setRefreshRate(boolean followSocket)
    {
        if (followSocket)
        {
            ConfigModel configModel = AppSharePreferences.getObject("sl_config_key",ConfigModel.class);
            // Socket mode uses the configured socket_refresh_interval in seconds times 1000 when
            // positive, else 30000; "20" gives 20000 ms.
            mRefreshRate = (configModel != null && Lang.toInt(configModel.getSocket_refresh_interval()) > 0) ?
                    Lang.toInt(configModel.getSocket_refresh_interval()) * 1000 : 30000;
        }
        else
        {
            // Standalone mode uses the saved match refresh in seconds times 1000 when nonzero,
            // else 10000; 5 gives 5000 ms.
            if (AppSharePreferences.getMatchRefresh(getContext()) != 0){
                mRefreshRate = AppSharePreferences.getMatchRefresh(getContext()) * 1000;
            }else {
                mRefreshRate = 10000;
            }
        }
    }

    @Override
    public void onConnectSuccessed() {
        Logger2.log(TAG,"onConnectSuccessed");
        // While connected, the socket interval from the config applies to polling.
        setRefreshRate(true);
    }

    @Override
    public void onConnectClosed(int code, String reason) {
        Logger2.log(TAG,"onConnectClosed");
        // Once the socket closes or fails, polling falls back to the standalone interval.
        setRefreshRate();
    }

    @Override
    public void onConnectFailed(Throwable throwable) {
        Logger2.log(TAG,"onConnectFailed");
        setRefreshRate();
    }

    @Override
    public void onMessage(String topic, SocketMessage.MessageBody data) {
        Logger2.log(TAG, "onMessage data " + data);
        String body = data.getContent();
        try {
            // The message content is parsed as a JSON array of matches; parse failures are printed
            // and dropped.
            List<MatchEntity> entities = JSON.parseArray(body, MatchEntity.class);
            if (entities != null)
            {
                updatePlayingData(entities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePlayingData(List<MatchEntity> data)
    {
        if (data == null || data.isEmpty())
        {
            return;
        }

        // Data that arrives before onActivityCreated, when adapter and pager do not exist yet, is
        // ignored.
        if (adapter == null || mViewContainer == null)
        {
            return;
        }

        // Only the page now shown in the pager receives the list.
        BaseFragment cur = adapter.getFragment(mViewContainer.getCurrentItem());
        if (cur instanceof CommonTournamentFragment)
        {
            ((CommonTournamentFragment) cur).updateMatchInfo(data);
        }
        else if (cur instanceof HasSubTournamentFragment)
        {
            // A page with sub pages passes the list to each of its CommonTournamentFragment
            // children; other children are skipped.
            List<BaseFragment> fragments = ((HasSubTournamentFragment) cur).getFragments();
            if (fragments != null)
            {
                for (BaseFragment fragment : fragments)
                {
                    if (fragment != null && fragment instanceof CommonTournamentFragment)
                    {
                        ((CommonTournamentFragment) fragment).updateMatchInfo(data);
                    }
                }
            }
        }
    }

    public void onEventMainThread(FlagHolder holder)
    {
        // Refreshes the title bar avatar whenever a FlagHolder event is posted.
        updateHead();
    }

    private void updateHead()
    {
        if (mMainTitleView == null)
        {
            return;
        }
        UserEntity user = UserDbHelper.getCachedUser(getContext());
        // A user who is not logged in gets the avatar URL built from null.
        mMainTitleView.setHeadView(AppUtils.getAvatarUrl(AppUtils.isLogin(user) ? user.getAvatar() : null));
    }


}

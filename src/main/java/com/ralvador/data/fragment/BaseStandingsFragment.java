/*
 * Shows a pager of ranking tabs, one child page per ranking, with a tab strip bound to the pager
 * and a title bar whose avatar follows the cached user. The ranking list comes from the static
 * cache in EmojiCache; if that is empty it is filled from the database, and then from the
 * defaults. Entries with a negative id are dropped, and the adapter and the tab strip then share
 * that filtered list. The fragment tracks the selected tab and when its visit began, and it sends
 * a stay event when a tab is left after more than two seconds. While created, it is registered on
 * EventBus for favourite, refresh and user-flag events.
 */
package com.ralvador.data.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.config.EmojiCache;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.AppCore;
import com.ralvador.core.ColorTabNavigatorAdapter;
import com.ralvador.core.CommonNavigator2;
import com.ralvador.core.OnFragmentInteractionListener;
import com.ralvador.core.service.AppService;
import com.ralvador.data.R;
import com.ralvador.event.CodeHolder;
import com.ralvador.event.FlagHolder;
import com.ralvador.library.ui.view.MainTitleView;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.event.FavouriteChangedEvent;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.alvoro.core.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 榜单页面
 */
@NBSInstrumented
public class BaseStandingsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    // tab对应的index
    private int mIndex;
    private ViewPager mViewContainer; // 滚动容器
    private MagicIndicator mIndicator;
    private DataAdapter adapter;
    /**
     * Start time in milliseconds of the current tab visit; it is set in setupViews and reset only
     * after a stay event is sent.
     */
    private long mStayTime;
    private MainTitleView mMainTitleView;
    /**
     * A copy of the cached tabs with negative-id entries removed; DataAdapter holds this same list
     * object, so changes to it show up in the pager.
     */
    private List<RankingGsonModel> mData; //所有的正常状态下的rankings
    private OnFragmentInteractionListener onFragmentInteractionListener;

    private MainTitleView.OnMainTitleViewListener mOnMainTitleViewListener = new MainTitleView.OnMainTitleViewListener() {
        @Override
        public void onTitleClicked() {
        }

        @Override
        public void onHeadClicked() {
            // The click is counted before the host activity is told, so it is counted even when no
            // listener is attached.
            MobclickAgent.onEvent(AppCore.getApplication(),"enter_sidebar_click");
            if (null !=onFragmentInteractionListener){
                onFragmentInteractionListener.onHeadClick();
            }
        }
    };

    public BaseStandingsFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroy, so events reach this fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // The id argument exists only when newInstance was given a non-empty id.
            mTabId = this.getArguments().getString("id");
        }
    }

    public void onEvent(FavouriteChangedEvent event) {
        // Only type 4 is acted on: it posts the current page index as a CodeHolder.
        if (event.type == 4) {
            EventBus.getDefault().post(new CodeHolder(mViewContainer.getCurrentItem()));
        }
    }

    public void onEventMainThread(AppService.DataRefreshEvent event) {
        if (adapter != null) {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page that is
            // alive.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static BaseStandingsFragment newInstance(String id) {
        BaseStandingsFragment fragment = new BaseStandingsFragment();
        // An empty id leaves the arguments unset, and onCreate then skips reading them.
        if (!TextUtils.isEmpty(id)) {
            Bundle args = new Bundle();
            args.putString("id", id);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The final tab's stay is reported before the fragment goes away.
        reportStay();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            onFragmentInteractionListener = ((OnFragmentInteractionListener) activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_standings_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        mStayTime = System.currentTimeMillis();

        View rootView = getView();
        if (rootView != null) {
            mMainTitleView = rootView.findViewById(R.id.main_title_view);
            mMainTitleView.setListener(mOnMainTitleViewListener);
            mMainTitleView.showTitleForData();
            updateHead();
            mViewContainer = rootView.findViewById(R.id.base_standings_container);
            // Keeps one page on each side of the current tab alive.
            mViewContainer.setOffscreenPageLimit(1);
            mViewContainer.setPageMargin(5);
            // Must run before initMagicIndicator, which reads adapter.getCount() and mData.
            setupScreenFragments(mViewContainer);
            initMagicIndicator(rootView);
        }
    }

    private void initMagicIndicator(View view) {
        mIndicator = view.findViewById(R.id.base_standings_indicator);
        CommonNavigator2 commonNavigator = new CommonNavigator2(getContext());
        //设置为自适应模式
        commonNavigator.setAdjustMode(true,adapter.getCount());
        commonNavigator.setAdapter(new ColorTabNavigatorAdapter(getContext(),mData,mViewContainer));
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator,mViewContainer);

        // The fragment implements OnPageChangeListener but is not added as one itself; this
        // listener forwards only selection to it.
        mViewContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BaseStandingsFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupScreenFragments(ViewPager container) {
        //缓存有值才去取缓存
        if (EmojiCache.cachedTabs == null || EmojiCache.cachedTabs.isEmpty()) {
            EmojiCache.cachedTabs = TabsRankingDbHelper.loadRankings(getActivity());
            if (EmojiCache.cachedTabs == null || EmojiCache.cachedTabs.isEmpty()) {
                EmojiCache.cachedTabs = AppUtils.getDefaultRankings(getActivity());
            }
        }
        // Copying keeps clearTitle's removals out of the shared static cache.
        mData = new ArrayList<>(EmojiCache.cachedTabs);
        clearTitle();
        adapter = new DataAdapter(getChildFragmentManager(), mData);
        container.setAdapter(adapter);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The report has to run before mIndex changes so it names the tab being left. For example,
        // after 5 s on tab 0 a swipe to tab 1 reports tab 0's id, resets the timer, and then sets
        // mIndex to 1.
        reportStay();
        mIndex = position;
    }

    /**
     * Returns the index of the first ranking whose competition id, as a string, equals tabId, and
     * 0 when there is no match or tabId is empty. For example, tabId "8" with
     * mData[2].competition_id == 8 gives 2.
     */
    private int getPagePosition(String tabId) {
        int pagePos = 0;
        if (mData != null && !TextUtils.isEmpty(tabId)) {
            int count = mData.size();
            for (int i = 0; i < count; i++) {
                if (tabId.equals("" + mData.get(i).getCompetition_id())) {
                    pagePos = i;
                    break;
                }
            }
        }
        return pagePos;
    }

    public void setPageTabId(String tabId) {
        mTabId = tabId;
        // Needs setupViews to have run, since mViewContainer is set there.
        mViewContainer.setCurrentItem(getPagePosition(mTabId));
    }

    private void reportStay() {
        // Skips the report when the stored index is beyond the current list.
        if (mData.size() <= mIndex) {
            return;
        }
        RankingGsonModel fixture = mData.get(mIndex);
        // Visits of 2000 ms or less are not sent and the timer is not reset, so their time adds to
        // the next tab's measured stay.
        if (fixture == null || System.currentTimeMillis() - mStayTime <= 2000L) {
            return;
        }
        // Reports the ranking's id, not its competition id.
        SensorsTracker.trackBasic(StatEvent.fromPage(this).markClick(),
                "community_click", "data_tab_page", "data_tab_click", "" + fixture.getId());
        mStayTime = System.currentTimeMillis();
    }

    private void clearTitle() {
        // Iterator.remove allows removal during the loop without a
        // ConcurrentModificationException.
        Iterator<RankingGsonModel> iterator = mData.iterator();
        while (iterator.hasNext()) {
            RankingGsonModel ranking = iterator.next();
            if (ranking.id < 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug("hidden---hhh", (Object) ("刷新---数据--" + hidden));
    }

    @Override
    public String getPageGenericName() {
        return "/rank";
    }

    public void onEventMainThread(FlagHolder event) {
        updateHead();
    }

    private void updateHead() {
        if (mMainTitleView != null) {
            UserEntity userEntity = UserDbHelper.getCachedUser(getContext());
            // A cached user that fails isValidUser is shown as a null avatar passed through
            // formatAvatarUrl.
            mMainTitleView.setHeadView(AppUtils.formatAvatarUrl(AppUtils.isValidUser(userEntity) ? userEntity.getAvatar() : null));
        }
    }

    /**
     * Creates one CommonDataFragment per ranking and discards page state whenever the data
     * changes.
     */
    private class DataAdapter extends FragmentStatePagerAdapter {
        // Here comes your screen data
        private List<RankingGsonModel> data;

        DataAdapter(FragmentManager fm, List<RankingGsonModel> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            // Called each time the pager builds a page fragment; the event name uses a 1-based tab
            // number.
            MobclickAgent.onEvent(AppCore.getApplication(),"data_top_tab_show_" + (position+1));
            return CommonDataFragment.getInstance(data.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position % data.size()).label;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild all pages instead of
            // keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page fragment is removed through the child manager with commitAllowingStateLoss,
            // so removal does not fail after state is saved, and then the superclass does its own
            // bookkeeping.
            Fragment fragment = (Fragment) object;
            if (fragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(fragment).commitAllowingStateLoss();
            }
            super.destroyItem(container, position, object);
        }
    }
}

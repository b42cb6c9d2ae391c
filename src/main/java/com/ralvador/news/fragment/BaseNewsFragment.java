/*
 * Home screen that pages through news tabs in a ViewPager, with a tab strip, a search bar showing
 * a hot keyword, and the user's avatar. The tabs come from the EmojiCache.tabs cache, which is
 * filled from the tab database or the default tabs when empty. They are copied into mData, which
 * NewsAdapter also holds and turns into one child fragment per tab, chosen by type. Views are
 * wired in onActivityCreated. The fragment is registered on EventBus from onCreate to onDestroy;
 * there it reacts to keyword, flag, tab-update and tab-query events and posts pager and
 * hidden-state events. Tab selections, and stays longer than two seconds, are reported to the
 * stats trackers.
 */
package com.ralvador.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.config.EmojiCache;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.AppCore;
import com.ralvador.core.CommonNavigator2;
import com.ralvador.core.OnFragmentInteractionListener;
import com.ralvador.core.ScaleTabNavigatorAdapter;
import com.ralvador.event.FlagHolder;
import com.ralvador.event.IntHolder;
import com.ralvador.event.KeyHolder;
import com.ralvador.event.TabsUpdatedEvent;
import com.ralvador.module.news.R;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.event.NewsTabEvent;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.ui.ask.QuestionFragment;
import com.ralvador.news.ui.homepop.HomePopCache;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.util.AppSharePreferences;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BaseNewsFragment extends BaseFragment {

    private ViewPager mViewContainer;
    /**
     * Static, so the last selected tab index is shared by all instances and outlives this one;
     * onPageSelected reads it as the previous page before updating it.
     */
    public static int pagePosition = 0;
    /**
     * The same list object as the adapter's data, so adapter.clear() in onDestroy empties it too.
     */
    private List<TabsDbModel> mData;
    private NewsAdapter adapter;
    private SimpleDraweeView mHeadView;
    private LinearLayout mSearchLayout;
    private TextView mSearchView;
    /**
     * The tab shown first, read from the index_menu_position preference; it is also the fallback
     * of getPagePosition.
     */
    private int mDefaultPosition;
    /**
     * Start of the current stay; it is reset only when reportStay records a stay.
     */
    private long mStayTime;
    private String mHotKeyword;
    private OnFragmentInteractionListener onFragmentInteractionListener;

    public static BaseNewsFragment newInstance(String tabId) {
        BaseNewsFragment fragment = new BaseNewsFragment();
        if (!TextUtils.isEmpty(tabId)) {
            Bundle args = new Bundle();
            args.putString("id", tabId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            onFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        }
    }

    public void setHeadView(DraweeController controller) {
        mHeadView.setController(controller);
    }

    /**
     * The distance from the previous page decides whether a BaseNewsPagerEvent is posted. With the
     * off-screen limit of 1, moving from 0 to 1 posts one, while jumping from 0 to 3 does not.
     * needRefresh is true only on the first visit to a position.
     */
    private void onPageSelected(int position) {
        MobclickAgent.onEvent(AppCore.getApplication(), "main_top_tab_show_" + (position + 1));
        int offset = Math.abs(position - pagePosition);
        if (offset <= mViewContainer.getOffscreenPageLimit()) {
            EventBus.getDefault().post(new BaseNewsPagerEvent(!refreshList.contains(position), position));
        }
        // Runs before pagePosition changes, so the stay is charged to the tab being left.
        reportStay();
        if (!refreshList.contains(position)) {
            refreshList.add(position);
        }
        pagePosition = position;
        SensorsTracker.trackClick(
                StatEvent.fromPage(getMyself())
                        .markClick().withElementName("maintab").withElementId(null).withIndex(position).withPageId(null));
    }

    /**
     * Positions already shown. It starts with 0 because the first tab is visible without any
     * selection. Duplicates do no harm, since the list is only queried with contains.
     */
    private List<Integer> refreshList = new ArrayList<Integer>() {
        {
            add(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; in between, the onEvent methods below receive
        // posts.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        mStayTime = System.currentTimeMillis();
        mDefaultPosition = StringUtils.toIntOrZero(AppSharePreferences.getObject("index_menu_position", String.class));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Must run before adapter.clear(), which empties the shared mData and would leave
        // reportStay no tab to look up.
        reportStay();
        if (adapter != null) {
            adapter.clear();
        }
        super.onDestroy();
    }

    private void reportStay() {
        // Skips when pagePosition is past the end of the tab list. For example, a stay of 2500 ms
        // is reported and restarts the timer; a stay of 1500 ms is not reported, and its time
        // keeps adding up into the next check.
        if (mData.size() > pagePosition) {
            TabsDbModel tabItem = mData.get(pagePosition);
            if (tabItem != null) {
                long stay = System.currentTimeMillis() - mStayTime;
                if (stay > 2000) {
                    SensorsTracker.trackBasic(StatEvent.fromPage(this).withAction("click")
                            ,"community_click","home_tab_page","home_tab_click",tabItem.getId()+"");
                    mStayTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * With greenrobot EventBus, onEvent runs on the posting thread; a type of 0 is answered with
     * the current tab index in an IntHolder.
     */
    public void onEvent(NewsTabEvent event) {
        if (event.type == 0) {
            EventBus.getDefault().post(new IntHolder(mViewContainer.getCurrentItem()));
        }
    }

    /**
     * 搜索的热词
     */
    public void onEventMainThread(KeyHolder holder) {
        // An empty key refreshes the pages instead of changing the hint, so the hint keeps its
        // last value.
        if (Lang.isEmptyText(holder.key)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            setHintText(holder.key);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        HomePopCache.getInstance().pause("from BaseNewsFragment-onDestroy");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_news_layout, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view lookups in setupViews need getView, which returns a view only after
        // onCreateView.
        setupViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lets subscribers know whether the home screen is now hidden.
        EventBus.getDefault().post(new BaseNewsHiddenEvent(hidden));
    }

    @Override
    public void onStop() {
        HomePopCache.getInstance().pause("from BaseNewsFragment-onStop");
        super.onStop();
    }

    private void setupViews() {
        View v = getView();
        if (v != null) {
            mHeadView = v.findViewById(R.id.lib_main_title_head);
            mHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFragmentInteractionListener == null) {
                        return;
                    }
                    onFragmentInteractionListener.onHeadClick();
                }
            });

            mViewContainer = v.findViewById(R.id.base_news_container);
            // Limit 1 is also the distance onPageSelected uses to decide whether to post a
            // BaseNewsPagerEvent.
            mViewContainer.setOffscreenPageLimit(1);
            mViewContainer.setPageMargin(5);
            // Must come before initMagicIndicator, which reads mData and the pager built here.
            setupScreenFragments();
            initMagicIndicator(v);
            mViewContainer.setCurrentItem(mDefaultPosition, false);
            mViewContainer.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(AppCore.getApplication(), "main_top_tab_show_1");
            // Marks the default tab as shown, so selecting it later posts needRefresh false.
            refreshList.add(mDefaultPosition);
            updateHead();
            setupHead(getView());
        }
    }

    private void setupHead(View view) {
        FloatingTextView title = view.findViewById(R.id.title);
        mSearchLayout = view.findViewById(R.id.search_layout);
        mSearchView = view.findViewById(R.id.search_view);
        setHintText(null);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current hint as hint_keyword only when one is set.
                if(!TextUtils.isEmpty(mHotKeyword)) {
                    ARouter.getInstance()
                            .build("/app/Search")
                            .withString("hint_keyword", mHotKeyword)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/app/Search").navigation();
                }
            }
        });

        // A negative threshold in pixels: three quarters of 38 dp. At a density of 2, 38 dp is 76
        // px and 0.75 of that is 57, so h is -57 and the search bar hides once top drops below
        // -57.
        int h = (int)(-(Lang.dipToPx(38.0F) * 0.75));
        Logger2.print(TAG, ">>> setupHead h " + h);
        title.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onButtonVisibleChanged(boolean visible) {
                Logger2.print(TAG, ">>> onButtonVisibleChanged " + visible);
            }

            @Override
            public void onTitleVisibleChanged(boolean visible) {
                Logger2.print(TAG, ">>> onTitleVisibleChanged " + visible);
            }

            @Override
            public void onPaddingChanged(int top) {
                Logger2.print(TAG, ">>> onPaddingChanged " + top + ", h = " + h);
                // Fades only when the bar is not already invisible, so repeated padding changes do
                // not restart the animation.
                if (top < h) {
                    if (mSearchLayout.getVisibility() != View.INVISIBLE){
                        fadeOut(mSearchLayout);
                        mSearchLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // fadeOut disabled the bar, so it is enabled again when shown.
                    mSearchLayout.setEnabled(true);
                    mSearchLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setHintText(String key) {
        // An empty key falls back to the stored search hint.
        if (Lang.isEmptyText(key)) {
            mHotKeyword = AppSharePreferences.getSearchHintText(getContext());
        } else {
            mHotKeyword = key;
        }
        mSearchView.setText("大家都在搜：" + mHotKeyword);
    }

    private void initMagicIndicator(View v) {
        MagicIndicator magicIndicator = v.findViewById(R.id.base_news_indicator);
        CommonNavigator2 commonNavigator = new CommonNavigator2(getContext());
        commonNavigator.setAdapter(new ScaleTabNavigatorAdapter(getContext(), mData, mViewContainer));
        // Adjust mode is given the tab count to lay out the tabs.
        commonNavigator.setAdjustMode(true,mData.size());
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager's scrolling; the listener added next forwards
        // selections to onPageSelected.
        ViewPagerHelper.bind(magicIndicator, mViewContainer);
        mViewContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BaseNewsFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupScreenFragments() {
        // Fallback chain: the cached tabs, then the tabs loaded from the database, then the
        // default tabs; each result is stored back into the cache.
        if (EmojiCache.tabs == null || EmojiCache.tabs.isEmpty()) {
            EmojiCache.tabs = TabsRankingDbHelper.loadTabs(getActivity());
            if (EmojiCache.tabs == null || EmojiCache.tabs.isEmpty()) {
                EmojiCache.tabs = AppUtils.getDefaultTabs(getActivity());
            }
        }

        // A copy, so clearing the adapter's data leaves the shared cache intact.
        mData = new ArrayList<>(EmojiCache.tabs);
        adapter = new NewsAdapter(getChildFragmentManager(), mData);
        mViewContainer.setAdapter(adapter);
    }

    /**
     * This is called only once when the fragment is first selected.
     */
    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }


    /**
     * Compares the tab id as text against each tab's id, e.g. "7" finds the tab whose id is 7; no
     * match, an empty id or no data gives mDefaultPosition.
     */
    private int getPagePosition(String tabId) {
        if (null != mData && !TextUtils.isEmpty(tabId)) {
            int count = mData.size();
            for (int i = 0; i < count; i++) {
                if (tabId.equals(mData.get(i).getId() + "")) {
                    return i;
                }
            }
        }
        return mDefaultPosition;
    }

    public void setPageTabId(String defaultTabId) {
        // Does nothing before the views exist; otherwise it keeps the id, so a later tab rebuild
        // reselects the same tab.
        if (null != mViewContainer) {
            this.mTabId = defaultTabId;
            mViewContainer.setCurrentItem(getPagePosition(mTabId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public String getPageGenericName() {
        return "/home";
    }

    private class NewsAdapter extends FragmentStatePagerAdapter {

        private List<TabsDbModel> data;

        NewsAdapter(FragmentManager fm, List<TabsDbModel> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a missing or out-of-range position. Otherwise the tab type picks
            // the page class, and the recommend flag decides between the latest and the common
            // page only when no type matches.
            NewsFragment fragment = null;
            if (Lang.isEmpty(data) || data.size() <= position || position < 0 || data.get(position) == null)
                return fragment;
            TabsDbModel item = data.get(position);
            String type = item.getType();
            if ("feed".equals(type)) {
                fragment = SubscriptionNewsFragment.newInstance(item, position);
            } else if ("wall".equals(type)) {
                fragment = NewsExternalFragment.newInstance(item, position);
            } else if ("ask".equals(type)) {
                fragment = QuestionFragment.newInstance(item, position);
            }else if ("video_list".equals(type)) {
                fragment = NewsVideoListFragment.newInstance(item, position);
            }else if ("live".equals(type)) {
                fragment = LivingFragment.newInstance(item, position);
            } else if(item.recommend){
                fragment = NewsLatestFragment.newInstance(item, position);
            } else {
                fragment = CommonNewsFragment.newInstance(item, position);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).label;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Clears the list, notifies the pager, then drops the reference so that getCount reports
         * 0.
         */
        public void clear() {
            if (data != null && !data.isEmpty()) {
                data.clear();
                notifyDataSetChanged();
                data = null;
            }
        }

    }

    private void updateHead() {
        UserEntity user = UserDbHelper.getCachedUser(getContext());
        // Shows the avatar only for a valid cached user; otherwise null is passed to
        // buildController.
        String head = AppUtils.isValidUser(user) ? user.getAvatar() : null;
        setHeadView(AppUtils.buildController(head));
    }

    public void fadeOut(View mView) {
        // Acts only on a visible view: disables it so it takes no taps, plays a 500 ms fade and
        // hides it.
        if (mView.getVisibility() == View.VISIBLE) {
            mView.setEnabled(false);
            Animation fadeOut = new AlphaAnimation(1, 0);  //从完全不透明渐变到完全透明
            fadeOut.setDuration(500);//动画时长 单位是毫秒
            mView.startAnimation(fadeOut);
            mView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshes the avatar whenever a FlagHolder is posted.
     */
    public void onEventMainThread(FlagHolder holder) {
        updateHead();
    }

    /**
     * 启动时取到的新闻栏目存好后（首次启动时常在首页打开之后才到），按新栏目重建页签
     */
    public void onEventMainThread(TabsUpdatedEvent event) {
        // Needs a live view and a non-empty cache; otherwise the current tabs stay.
        if (getView() == null || EmojiCache.tabs == null || EmojiCache.tabs.isEmpty()) {
            return;
        }
        // The tabs count as unchanged only when size, order, ids and labels all match; for
        // example, the same ids with one renamed label trigger a rebuild.
        boolean same = mData != null && mData.size() == EmojiCache.tabs.size();
        for (int i = 0; same && i < mData.size(); i++) {
            same = mData.get(i).getId() == EmojiCache.tabs.get(i).getId()
                    && TextUtils.equals(mData.get(i).label, EmojiCache.tabs.get(i).label);
        }
        if (same) {
            return;
        }
        // Old listeners are cleared first, since initMagicIndicator adds the binding and a
        // forwarding listener again; without this, each rebuild would call onPageSelected once
        // more per selection.
        mViewContainer.clearOnPageChangeListeners();
        setupScreenFragments();
        initMagicIndicator(getView());
        // Reselects the tab stored by setPageTabId, or the default tab when that id is no longer
        // present.
        mViewContainer.setCurrentItem(getPagePosition(mTabId), false);
    }

    public static class BaseNewsPagerEvent {
        /**
         * True the first time this position is selected.
         */
        public boolean needRefresh;
        public int index;

        BaseNewsPagerEvent(boolean refresh, int pos) {
            needRefresh = refresh;
            index = pos;
        }
    }

    public static class BaseNewsHiddenEvent {
        public boolean hidden;

        BaseNewsHiddenEvent(boolean hidden) {
            this.hidden = hidden;
        }
    }
}

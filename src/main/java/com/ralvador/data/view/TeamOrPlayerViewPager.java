/*
 * Drives a tab strip and a FlingLeftViewPager as one widget, keeping the selected tab and the
 * current page in step in both directions. After inflation it fills from either setCoachData,
 * which gives two fixed tabs, or setViewPagerData, which builds one fragment per supported tab
 * model. While building, it records which tab positions refresh, which share and with what URL,
 * and which holds the evaluate fragment; getters expose these to the host. Both setup methods cast
 * the Context to BaseActivity to get a fragment manager.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.listener.OnViewPagerCanScrollListener;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.data.fragment.CoachInfoFragment;
import com.ralvador.data.fragment.NormalAllFeedFragment;
import com.ralvador.data.fragment.NormalFeedFragment;
import com.ralvador.data.fragment.PlayerEvaluateFragment;
import com.ralvador.data.fragment.PlayerInfoFragment;
import com.ralvador.data.fragment.TeamDataFragment;
import com.ralvador.data.fragment.TeamOrPlayerDataWebViewFragment;
import com.ralvador.data.fragment.TeamPlayerFragment;
import com.ralvador.data.fragment.TeamScheduleFragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.DataTabsInfoModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.view.TabItemLayout;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class TeamOrPlayerViewPager extends RelativeLayout implements OnViewPagerCanScrollListener {

    /**
     * Null until setCoachData or setViewPagerData runs, so getItem and getItem(int) need one of
     * those first.
     */
    public MyAdapter mAdapter;
    private TabItemLayout mTabLayout;
    private FlingLeftViewPager mViewPager;
    private Context mContext;
    /**
     * These three collections are created once in init, and setViewPagerData only appends to them.
     * Their entries are final tab positions, not indexes into the tab models.
     */
    private ArrayList<Integer> shareTabs;
    private ArrayList<Integer> refreshTabs;
    private HashMap<Integer,String> shareUrls;
    /**
     * -1 means there is no shared evaluate tab; getEvaluateFragment then returns null through the
     * adapter's bounds check.
     */
    private int evaluate = -1;
    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int pos) {
            // A tab tap moves the pager and marks the tab itself, without waiting for the page
            // change callback.
            mViewPager.setCurrentItem(pos);
            mTabLayout.setItemSelected(pos);
        }
    };
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position,this);
            // Keeps the tab strip in step when the page changes by swipe.
            mTabLayout.setItemSelected(position);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TeamOrPlayerViewPager(Context context) {
        super(context);
        // Stored for string lookups and for the BaseActivity cast in the setup methods.
        this.mContext = context;
    }

    public TeamOrPlayerViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate is the first point where tab_layout and view_pager can be found as
        // children.
        init();
    }

    private void init() {
        shareTabs = new ArrayList<>();
        refreshTabs = new ArrayList<>();
        shareUrls = new HashMap<>();
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    public void setCoachData(SubscriptionModel data, boolean isSubscribed) {

        // Two fixed labels, news then data, with index 0 selected at first.
        mTabLayout.setupData(new ArrayList<String>() {
            {
                add(mContext.getString(R.string.top_toolbar_label_news));
                add(mContext.getString(R.string.top_toolbar_label_data));
            }
        }, 0);
        Fragment[] fragments = {
                NormalAllFeedFragment.newInstance(data.object_id, data.getType(), false, "main"),
                CoachInfoFragment.newInstance(data.object_id, "main", isSubscribed)
        };
        mAdapter = new MyAdapter(((BaseActivity) mContext).getSupportFragmentManager(), fragments);
        // A limit of 2 keeps both coach pages in memory, since each page has at most one
        // neighbour.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Builds one fragment per tab model; a model that gives no fragment gets no tab. The tab
     * position indexes fragments, refreshTabs, shareTabs, shareUrls and evaluate. A null or empty
     * tab list changes nothing.
     */
    public void setViewPagerData(DataTabsInfoModel data, String id, String type) {
        List<DataTabsInfoModel> infoModels = DataTabsInfoModel.getInfoTabs(data);
        ArrayList<String> tabs = new ArrayList<>();
        if (infoModels != null && infoModels.size() > 0) {
            Fragment[] fragments = new Fragment[infoModels.size()];
            for (int i = 0; i < infoModels.size(); i++) {
                DataTabsInfoModel infoModel = infoModels.get(i);
                if (infoModel != null) {
                    if ("h5".equalsIgnoreCase(infoModel.type)) {
                        fragments[i] = TeamOrPlayerDataWebViewFragment.newInstance(infoModel.url,"");
                        ((TeamOrPlayerDataWebViewFragment) fragments[i]).canScrollListener(this);
                        if(infoModel.refresh){
                            // The index is tabs.size() before this model's title is added, which
                            // is exactly the position it will take once fragments are compacted.
                            refreshTabs.add(tabs.size());
                        }
                        if(infoModel.share_enable){
                            shareTabs.add(tabs.size());
                            shareUrls.put(tabs.size(),infoModel.url);
                        }
                    } else if ("native_news".equals(infoModel.type)) {
                        fragments[i] = NormalFeedFragment.newInstance(type, id, true, true, null);
                    } else if ("native_schedule".equals(infoModel.type)) {
                        fragments[i] = TeamScheduleFragment.newInstance(id);
                    } else if ("native_player".equals(infoModel.type)) {
                        fragments[i] = TeamPlayerFragment.newInstance(id);
                    } else if ("native_material".equals(infoModel.type)) {
                        // For any type other than team or player, no fragment is made and the tab
                        // is skipped.
                        if ("team".equals(type)) {
                            fragments[i] = TeamDataFragment.newInstance(id);
                        } else if ("player".equals(type)) {
                            fragments[i] = PlayerInfoFragment.newInstance(id, 0);
                        }
                    } else if ("native_comment".equals(infoModel.type)) {
                        fragments[i] = PlayerEvaluateFragment.newInstance("player", id);
                        if (infoModel.share_enable) {
                            // Only a comment tab with sharing enabled is recorded; if several are,
                            // the last one wins.
                            evaluate = tabs.size();
                        }
                    } else if ("native_ins".equals(infoModel.type)) {
                        fragments[i] = (Fragment) ARouter.getInstance().build("/ins/fragment")
                                .withString("type_url", infoModel.getUrl())
                                .withInt("position", tabs.size()).navigation();
                    }  else if ("native_headline".equals(infoModel.type)) {
                        fragments[i] = (Fragment) ARouter.getInstance().build("/headline/fragment")
                                .withString("b_api", infoModel.getUrl())
                                .withInt("b_id", infoModel.getId()).navigation();

                    }else if ("native_circle".equals(infoModel.type)) {
                        fragments[i] = (Fragment) ARouter.getInstance().build("/group/fragment")
                                .withString("id", String.valueOf(infoModel.getId()))
                                .withBoolean("is_team", true)
                                .navigation();
                    }
                    // Compacts in place: tabs.size() is never greater than i, so earlier slots are
                    // overwritten and unvisited ones are not. For models [h5, unknown,
                    // native_news], h5 goes to slot 0, unknown is skipped, and news moves from
                    // slot 2 to slot 1, leaving 2 tabs.
                    if (fragments[i] != null) {
                        fragments[tabs.size()] = fragments[i];
                        tabs.add(infoModel.title);
                    }
                }
            }
            // Drops the stale slots left behind by compaction, so the fragment count matches the
            // tab count.
            fragments = Arrays.copyOf(fragments, tabs.size());
            mTabLayout.setupData(tabs, 0);
            mAdapter = new MyAdapter(((BaseActivity) mContext).getSupportFragmentManager(), fragments);
            // Keeps every page alive: with 5 tabs, a limit of 5 covers all 4 of the others.
            mViewPager.setOffscreenPageLimit(tabs.size());
            mViewPager.setAdapter(mAdapter);
            // Default selection is applied after the adapter is set so the pager has pages to move
            // to; it is the host's job to make tabs_default a valid index.
            mTabLayout.setItemSelected(data.tabs_default);
            mViewPager.setCurrentItem(data.tabs_default);
        }
    }

    public ArrayList<Integer> getShareTabs(){
        return shareTabs;
    }

    public ArrayList<Integer> getRefreshTabs(){
        return refreshTabs;
    }
    
    public HashMap<Integer,String> getShareUrls(){
        return shareUrls;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Uses the pager's current position; the adapter gives null for an index out of range.
     */
    public Fragment getItem() {
        return mAdapter.getItem(mViewPager.getCurrentItem());
    }

    public Fragment getItem(int i) {
        return mAdapter.getItem(i);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener mOnPageChangeListener) {
        // ViewPager keeps a single listener this way, so this replaces the internal one that syncs
        // the tab strip, and the caller then has to do that sync; the public onPageSelected below
        // runs the same steps.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

    }

    public void setOnFlingLeftViewPagerListener(FlingLeftViewPager.OnFlingLeftViewPagerListener listener) {
        mViewPager.setOnFlingLeftViewPagerListener(listener);
    }

    public void setTabItemSelected(int index) {
        mTabLayout.setItemSelected(index);
    }

    public PlayerEvaluateFragment getEvaluateFragment() {
        // Returns null before any adapter exists or while evaluate is -1.
        return mAdapter == null ? null : mAdapter.getEvaluateFragment(evaluate);
    }

    @Override
    public void canScroll(boolean can) {
        if (mViewPager != null) {
            mViewPager.setScanScroll(can);
        }
    }

    class MyAdapter extends FragmentStatePagerAdapter {

        Fragment[] fragments;

        /**
         * The cast holds because evaluate is set only at the position of a PlayerEvaluateFragment.
         */
        PlayerEvaluateFragment getEvaluateFragment(int i) {
            if (i < fragments.length && i >= 0) {
                return (PlayerEvaluateFragment) fragments[i];
            }
            return null;
        }

        MyAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int i) {
            if (i < fragments.length && i >= 0) {
                return fragments[i];
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    /**
     * Same steps as the inner listener's onPageSelected, for callers that replaced that listener.
     */
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position,this);
        mTabLayout.setItemSelected(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }
}

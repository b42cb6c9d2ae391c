/*
 * Feeds a ViewPager one CommonTournamentFragment per tab in the list, built from that tab and the
 * match id, with the tab's label as the page title. FragmentStatePagerAdapter creates and destroys
 * pages as the user swipes, so instantiateItem records each BaseFragment page by position and
 * destroyItem drops it, and getFragment returns only pages that are currently alive.
 */
package com.ralvador.match.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralvador.match.fragment.CommonTournamentFragment;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.db.TabsDbModel;

import java.util.ArrayList;

/**
 * 比赛下各个数据页签的页面：每个页签一个 CommonTournamentFragment，标题取页签名。
 */
public class TournamentFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, not copied; its order sets the page positions, and a null list counts as
     * zero pages in getCount.
     */
    private final ArrayList<TabsDbModel> mTabs;
    private final long mMatchId;
    /** 已创建的页面，按位置取回 */
    private final SparseArray<BaseFragment> mFragments = new SparseArray<>();

    public TournamentFragmentAdapter(FragmentManager fm, ArrayList<TabsDbModel> tabs, long matchId) {
        super(fm);
        mTabs = tabs;
        mMatchId = matchId;
    }

    @Override
    public Fragment getItem(int position) {
        return CommonTournamentFragment.newInstance(mTabs.get(position), mMatchId);
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).label;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either returns a fragment the FragmentManager already holds or calls
        // getItem for a new one, so pages restored after recreation are recorded too.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof BaseFragment) {
            mFragments.put(position, (BaseFragment) fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys the page, so getFragment returns null for it from
        // then on.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** 位置上已创建的页面，没有则为 null */
    public BaseFragment getFragment(int position) {
        return mFragments.get(position);
    }
}

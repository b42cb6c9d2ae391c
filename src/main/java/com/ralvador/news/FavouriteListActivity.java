/*
 * Shows the user's saved items in a three-page swipeable pager with a tab strip: reading history
 * first, then saved news and saved videos. The title bar's right button, hidden on the history
 * page, toggles a delete mode that showFlag pushes into each favourite-list fragment. The static
 * delFlag holds the current mode, and onDestroy clears it. The adapter keeps its fragment array
 * pointed at the instances the pager actually shows, which is what lets showFlag reach them. A
 * left fling reported by the pager finishes the activity, and touch dispatch allows slide-out only
 * while the first page is showing.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.CommonNavigator2;
import com.ralvador.core.TabTitleAdapter;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.FavouriteListFragment;
import com.ralvador.news.fragment.NewsHistoryFragment;
import com.ralvador.news.view.EmptyView;
import com.github.mzule.activityrouter.annotation.Router;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Router("v1/mycollection")
public class FavouriteListActivity extends BaseFragmentActivity{
    private MagicIndicator mIndicator;
    private FlingLeftViewPager mViewContainer;
    private EmptyView mEmptyView;
    /**
     * Static, so it is shared by every instance of this screen; it is true while the favourite
     * pages are in delete mode and is reset in onDestroy.
     */
    public static boolean delFlag = false;
    /**
     * Index of the selected page; 0 is the history page, where the right button does nothing.
     */
    private int mPosition;
    private boolean isEditing;
    private TournamentFragmentAdapter adapter;

    /**
     * Passes the inverse of delFlag to each favourite fragment, so callers must invoke it before
     * flipping delFlag: with delFlag false, fragments get showFlag(true) and then delFlag becomes
     * true. The history fragment is skipped by the instanceof check, and null slots are ignored.
     */
    public void showFlag() {
        Fragment[] fragment = adapter.getFragment();
        if (fragment != null && fragment.length > 0) {
            for (Fragment fragment1 : fragment) {
                if (fragment1 != null) {
                    if (fragment1 instanceof FavouriteListFragment) {
                        ((FavouriteListFragment) fragment1).showFlag(!delFlag);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);
        mViewContainer = findViewById(R.id.base_tournament_container);
        mIndicator = findViewById(R.id.base_news_indicator);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mEmptyView.show(true);
        adapter = new TournamentFragmentAdapter(getSupportFragmentManager());
        mViewContainer.setAdapter(adapter);
        mViewContainer.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        mViewContainer.setVisibility(View.VISIBLE);
        // A limit of 4 exceeds the three pages, so no page is torn down while the screen is open
        // and the adapter's fragment array keeps pointing at live instances.
        mViewContainer.setOffscreenPageLimit(4);
        // Starts hidden because the pager opens on page 0.
        mTitleView.getRightLayout().setVisibility(View.GONE);
        CommonNavigator2 commonNavigator = new CommonNavigator2(this);
        commonNavigator.setAdjustMode(true,adapter.getCount());
        commonNavigator.setAdapter(new TabTitleAdapter(this,adapter.title,mViewContainer));
        mIndicator.setNavigator(commonNavigator);
        // Keeps the tab indicator in step with the pager's scrolling and page selection.
        ViewPagerHelper.bind(mIndicator, mViewContainer);
        mViewContainer.setOnPageSelectedListener(new FlingLeftViewPager.OnPageSelectedListener() {

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mTitleView.getRightLayout().setVisibility(mPosition==0?View.GONE:View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitle(getResources().getString(R.string.my_fav));
        mTitleView.setTitleViewListener(mTitleViewListener);
        // isEditing is true while editing, so returning to this screen does not reset the button label
        // mid-edit.
        if (!isEditing) {
            mTitleView.setRightButton(getString(R.string.favourite_edit));
        }
        // The right button is ignored on the history page; elsewhere it updates the fragments,
        // swaps the label between edit and complete, then flips delFlag and isEditing together so
        // onResume knows not to reset the label.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
            @Override
            public void onLeftClicked() {
                FavouriteListActivity.this.finish();
            }

            @Override
            public void onRightClicked() {
                DeprecatedTitleView.TitleViewListener.super.onRightClicked();
                if(mPosition!=0) {
                    showFlag();
                    if (delFlag) {
                        mTitleView.setRightButton(getResources().getString(R.string.edit));
                    } else {
                        mTitleView.setRightButton(getResources().getString(R.string.complete));
                    }
                    delFlag = !delFlag;
                    isEditing = !isEditing;
                }
            }
        });
    }
    /**
     * Toggles delete mode without checking the selected page and without touching isEditing.
     */
    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListener() {
        @Override
        public void onRightClicked() {
            showFlag();
            if (delFlag) {
                mTitleView.setRightButton(getResources().getString(R.string.edit));
            } else {
                mTitleView.setRightButton(getResources().getString(R.string.complete));
            }
            delFlag = !delFlag;

        }

        @Override
        public void onLeftClicked() {
            FavouriteListActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // delFlag is static and outlives this instance, so it is cleared here to make the next
        // opening start outside delete mode.
        delFlag = false;
    }

    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            FavouriteListActivity.this.finish();
        }
    };

    /**
     * Serves the three fixed pages from a prebuilt array; title and fragment entries correspond by
     * index.
     */
    private class TournamentFragmentAdapter extends FragmentStatePagerAdapter {
        private FragmentManager mFragmentManager;
        String[] title={getString(R.string.history_save), getString(R.string.news_save), getString(R.string.video_save)};
        Fragment[] fragment={NewsHistoryFragment.newInstance(),FavouriteListFragment.newInstance(0,"news",1),FavouriteListFragment.newInstance(1,"video",3)};
        public Fragment[] getFragment() {
            return fragment;
        }

        public TournamentFragmentAdapter(FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragment[position];
        }

        /**
         * After a state restore the base class can hand back a fragment recreated by the
         * FragmentManager instead of calling getItem, so the returned instance is written back
         * into the array; without this showFlag would update instances that are not on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragment[position] = f;
            return f;
        }

        @Override
        public int getCount() {
            return fragment.length;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every touch: slide-out is enabled on page 0 and disabled on the other pages,
        // so horizontal swipes there go to the pager.
        if (mViewContainer != null) {
            if (mViewContainer.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

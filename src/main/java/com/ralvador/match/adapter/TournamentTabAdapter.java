/*
 * Supplies the fragment pages of a match detail pager and runs the fragment transactions itself
 * rather than through a stock fragment pager adapter. instantiateItem looks a page up in the
 * FragmentManager by a tag built from the container id and position. If the page is found it is
 * reattached; if not, getItem builds one from the tab's type and adds it. destroyItem removes most
 * pages but only detaches the "chat" page, so that page keeps its state. All adds, attaches,
 * removes and detaches go into one shared transaction, which finishUpdate commits and runs at
 * once. setPrimaryItem gives the visible and menu flags to the current page, while processBack and
 * canScroll let pages take part in back handling and paging.
 */
package com.ralvador.match.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.listener.OnViewPagerCanScrollListener;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.fragment.MatchCommentFragment;
import com.ralvador.match.fragment.MatchGiftLiveChatFragment;
import com.ralvador.match.fragment.MatchLiveChatFragment;
import com.ralvador.match.fragment.listener.SwitchFragmentListener;
import com.ralvador.match.fragment.TournamentVideoFragment;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.TabsModel;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class TournamentTabAdapter extends PagerAdapter implements OnViewPagerCanScrollListener {
    /**
     * Opened lazily by instantiateItem or destroyItem and shared by every such call until
     * finishUpdate commits it and sets it back to null.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Page that last received the visible and menu flags; instantiateItem leaves those flags on
     * only for this page.
     */
    private Fragment mCurrentPrimaryItem = null;
    /**
     * Reassigned each time getItem builds a "battle_discuss" page and never cleared, so it points
     * to the most recently built discussion page even after that page is destroyed.
     */
    private MatchCommentFragment mBaseCommentFragment;
    private TournamentDetailActivity.CollapseHeaderState mCollapseHeaderState;
    /**
     * Last gift chat page instantiated, whether newly built or reattached; cleared when position 1
     * is destroyed, and used by processBack and showMatchGiftLiveChatKeyBoard.
     */
    private MatchGiftLiveChatFragment mMatchLiveChatFragment;
    private String mReferer;
    private int mType;
    /**
     * Pages by position as last instantiated; destroyItem stores null at the position instead of
     * removing the key.
     */
    private SparseArray<Fragment> mFragments;
    private List<TabsModel> data;
    private boolean mFromAnchor; // 是否从anchor跳转过来
    private MatchModel mMatchModel;
    private FlingLeftViewPager mViewPager;
    private final FragmentManager mFragmentManager;
    
    public TournamentTabAdapter(FlingLeftViewPager viewPager, FragmentManager fm, List<TabsModel> data, int type, String referer, MatchModel matchModel, boolean fromAnchor, TournamentDetailActivity.CollapseHeaderState collapseHeaderState) {
        this.mFragmentManager = fm;
        this.data = data;
        // getCount runs here before mType is assigned, so the initial capacity is the list size (0
        // for a null list) even for a program.
        mFragments = new SparseArray<Fragment>(getCount());
        mType = type;
        mViewPager = viewPager;
        mReferer = referer;
        mMatchModel = matchModel;
        mFromAnchor = fromAnchor;
        mCollapseHeaderState = collapseHeaderState;
    }

    /** The detail page hands itself in as the listener that switches to the gift chat page; none of the pages built here calls it. */
    public TournamentTabAdapter(FlingLeftViewPager viewPager, FragmentManager fm, List<TabsModel> data, int type, String referer, MatchModel matchModel, boolean fromAnchor, TournamentDetailActivity.CollapseHeaderState collapseHeaderState, SwitchFragmentListener switchFragmentListener) {
        this(viewPager, fm, data, type, referer, matchModel, fromAnchor, collapseHeaderState);
    }

    public MatchCommentFragment getBaseCommentFragment() {
        return mBaseCommentFragment;
    }

    /**
     * Only swaps the list; pages still held by the FragmentManager keep being found by their
     * position tags.
     */
    public void setData(List<TabsModel> data) {
        this.data = data;
    }

    public MatchGiftLiveChatFragment getGiftChatFragment() {
        return mMatchLiveChatFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // object is what instantiateItem returned, which is null when the tab type matches no case
        // in getItem; a null page just clears the previous primary page.
        Fragment fragment = (Fragment)object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Nothing to do when no page was added, attached, removed or detached since the last
        // commit.
        if (mCurTransaction != null) {
            // Committing with state loss allowed keeps a pager update after the host's state is
            // saved from throwing; executePendingTransactions then applies it at once so new pages
            // already have views when the pager calls isViewFromObject.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A null page, from an unmatched tab type, never matches any view.
        return o != null && ((Fragment)o).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved; after recreation pages come back only through the tags the
        // FragmentManager kept.
        return null;
    }

    @Override
    public void restoreState(Parcelable p, ClassLoader loader) {
    }

    /**
     * The id is the position itself, so a tag stays tied to a position, not to a tab, even after
     * setData replaces the list.
     */
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        // For container id 7 and item id 2 this gives "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    // 处理返回键的问题
    public boolean processBack() {
        // Page 2, when it is a video page, gets the first chance to consume back; otherwise the
        // gift chat page may, but only while page 1 is current. True means back was consumed.
        if (mViewPager.getCurrentItem() == 2 && getFragment(2) != null && getFragment(2) instanceof TournamentVideoFragment && ((TournamentVideoFragment) getFragment(2)).back()) {
            return true;
        } else {
            return mViewPager.getCurrentItem() == 1 && mMatchLiveChatFragment != null && mMatchLiveChatFragment.onBack();
        }
    }

    public void showMatchGiftLiveChatKeyBoard() {
        if (mMatchLiveChatFragment != null) {
            mMatchLiveChatFragment.setEditFocus();
        }
    }

    // 获取对应的fragment
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (data == null) {
            return null;
        }
        String type = data.get(position).getType();
        TabsModel tabsModel = data.get(position);

        // Tells the chat page where it was opened: the anchor flag wins over program type (3);
        // otherwise it is "match".
        String from = "match";
        if (mFromAnchor) {
            from = "anchor";
        } else if (isProgram()) {
            from = "program";
        }
        String relateId;
        // Program pages relate by relate_id and all others by match_id, including anchor pages of
        // program type, since from is then "anchor".
        if (TextUtils.equals(from, "program")) {
            relateId = mMatchModel.relate_id;
        } else {
            relateId = mMatchModel.match_id;
        }
        // Uses the current header distance, falling back to the initial one while current is 0:
        // current 0 and initial 300 give 300, current 120 gives 120.
        int appBarCollapseMaxHeight = mCollapseHeaderState.currentDistance == 0 ? mCollapseHeaderState.initialDistance : mCollapseHeaderState.currentDistance;
        // A type with no case leaves fragment null, so that position gets no page.
        switch (tabsModel.getType()) {
            case "battle_discuss":     // 讨论榜
                mBaseCommentFragment = MatchCommentFragment.newInstance(null, tabsModel.getUrl(), null, appBarCollapseMaxHeight);
                fragment = mBaseCommentFragment;
                break;

            case "chat": // 观赛畅聊
                fragment = MatchGiftLiveChatFragment.newInstance(relateId, from, mReferer, appBarCollapseMaxHeight, mCollapseHeaderState.collapseDistance, mCollapseHeaderState.offset, true, mMatchModel, type);
                break;

            case "h5":          // H5
                fragment = TournamentVideoFragment.newInstance(tabsModel.getUrl(), mReferer, appBarCollapseMaxHeight, mCollapseHeaderState.offset, true, tabsModel.getTab(), tabsModel.getSwitch_refresh(), System.currentTimeMillis());
                ((TournamentVideoFragment) fragment).canScrollListener(this);
                break;

            case "manual_chat": // 人工畅聊
                // Unlike the "chat" case, the origin here is only "program" or "match"; the anchor
                // flag is passed separately.
                fragment = MatchLiveChatFragment.newInstance(relateId, isProgram() ? "program" : "match", mReferer,
                        appBarCollapseMaxHeight, mCollapseHeaderState.collapseDistance, mCollapseHeaderState.offset, true, mFromAnchor, "manual_chat");
                ((MatchLiveChatFragment)fragment).setMatchModel(mMatchModel);
                break;

            case "live_chat": // 系统畅聊
                fragment = MatchLiveChatFragment.newInstance(relateId, isProgram() ? "program" : "match", mReferer,
                        appBarCollapseMaxHeight, mCollapseHeaderState.collapseDistance, mCollapseHeaderState.offset, true, mFromAnchor, "live_chat");
                ((MatchLiveChatFragment)fragment).setMatchModel(mMatchModel);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A program always shows a single page, however many tabs the list holds.
        return isProgram() ? 1 : (data == null ? 0 : data.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data == null ? null : data.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // A page the FragmentManager still holds, such as the detached chat page, is reattached
        // with its state instead of being rebuilt.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // attach is evaluated first as an argument; the VdsAgent call then receives the
            // transaction, the page and that result.
            VdsAgent.onFragmentAttach(mCurTransaction, fragment, mCurTransaction.attach(fragment));
        } else {
            fragment = getItem(position);
            if (fragment != null) {
                VdsAgent.onFragmentTransactionAdd(mCurTransaction, container.getId(), fragment, makeFragmentName(container.getId(), itemId), mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId)));
            }
        }
        // Pages start hidden; setPrimaryItem turns the flags on for the current one.
        if (fragment != null && fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        if (fragment != null) {
            mFragments.put(position, fragment);
            // Also refreshes the gift chat reference when a detached chat page is reattached.
            if (fragment instanceof MatchGiftLiveChatFragment) {
                mMatchLiveChatFragment = (MatchGiftLiveChatFragment) fragment;
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The chat page is only detached, so its view goes but the fragment and its tag remain;
        // every other page is removed and rebuilt by getItem next time.
        if (!"chat".equals(data.get(position).getType())) {
            mCurTransaction.remove((Fragment) object);
        } else {
            mCurTransaction.detach((Fragment) object);
        }
        mFragments.put(position, null);
        // The gift chat reference is dropped whenever position 1 goes, whatever type that tab has.
        if (position == 1) {
            mMatchLiveChatFragment = null;
        }
    }

    Fragment getFragment(int position) {
        // Out-of-range positions give null instead of throwing; within range, a destroyed page
        // also gives null.
        return (position >= 0 && position < getCount()) ? mFragments.get(position) : null;
    }

    public SparseArray<Fragment> getFragments() {
        return mFragments;
    }

    private boolean isProgram() {
        return mType == 3;
    }

    @Override
    public void canScroll(boolean canScroll) {
        System.out.println("canScroll &&& " + canScroll);
        if (mViewPager != null) {
            // Lets a page lock or unlock paging of the pager it sits in.
            mViewPager.setScanScroll(canScroll);
        }

    }
}

/*
 * Shows a two-tab screen whose tabs swap a NormalFeedFragment and a VideoListFragment inside one
 * frame layout, for the id, source and comeFrom passed as arguments. newInstance packs the
 * arguments, onCreate reads them, and onCreateView builds both children, wires tab clicks to
 * setSelected and showFragmentSelect, and registers on the EventBus until onDestroyView.
 * mCurrentPosition is set only by showFragmentSelect and decides which child receives visibility
 * changes from setUserVisibleHint or FeedShownEvent. Both tab labels are hidden after setup, so in
 * the shown code the feed child stays on screen.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.data.R;
import com.ralvador.news.event.FeedShownEvent;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.anim.ViewSlideAnimator;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

public class NormalAllFeedFragment extends BaseFragment {

    private String mId;
    private String mSource;
    private String mComeFrom;
    private NormalFeedFragment mNormalFeedFragment;
    private TextView mTabA;
    private TextView mTabB;
    private VideoListFragment mVideoListFragment;
    private int mCurrentPosition = 0;

    /**
     * The keys "id", "source" and "comeFrom" must match the ones onCreate reads back.
     */
    public static NormalAllFeedFragment newInstance(String id, String source, boolean needAds,
                                                     String comeFrom) {
        NormalAllFeedFragment fragment = new NormalAllFeedFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("source", source);
        args.putBoolean("hasAds", needAds);
        args.putString("comeFrom", comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getString("id");
            setBusinessId(mId);
            mSource = getArguments().getString("source");
            // The null default makes a missing comeFrom null rather than relying on the Bundle's
            // own default.
            mComeFrom = getArguments().getString("comeFrom", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_normal_all_feed, container, false);

        mTabA = root.findViewById(R.id.tab_a_name);
        mTabB = root.findViewById(R.id.tab_b_name);
        mTabA.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                setSelected(0);
                showFragmentSelect(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTabB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                setSelected(1);
                showFragmentSelect(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTabA.setText("全部");
        mTabB.setText("视频");
        // Marks tab A selected so the tab state matches the feed child shown by
        // showFragmentSelect(0) below.
        setSelected(0);
        mTabA.setVisibility(View.GONE);
        mTabB.setVisibility(View.GONE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Both children are created up front and kept in fields, so switching tabs reuses the same
        // instances instead of rebuilding them.
        mNormalFeedFragment = NormalFeedFragment.newInstance(mSource, mId, true, true, mComeFrom);
        mVideoListFragment = VideoListFragment.getInstance(mId, mSource, mComeFrom);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.frame_layout, mVideoListFragment,
                transaction.add(R.id.frame_layout, mVideoListFragment));
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.frame_layout, mNormalFeedFragment,
                transaction.add(R.id.frame_layout, mNormalFeedFragment));
        transaction.commit();
        // replace removes every fragment in frame_layout before adding the chosen one, so the
        // video list added above is detached here and added again only when position 1 is chosen.
        showFragmentSelect(0);
        // One animator over tab_container is shared by both children, so either list can slide the
        // same tab bar.
        ViewSlideAnimator tabAnimator = new ViewSlideAnimator(getActivity(),
                root.findViewById(R.id.tab_container));
        mNormalFeedFragment.setTabAnimator(tabAnimator);
        mVideoListFragment.setTabAnimator(tabAnimator);
        // Registering in onCreateView pairs with unregistering in onDestroyView, so each created
        // view registers exactly once.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Forwards event.shown only to the child at mCurrentPosition. For example, after tab B is
     * clicked mCurrentPosition is 1, so shown=false hides the video list and leaves the feed's
     * hint untouched.
     */
    public void onEventMainThread(FeedShownEvent event) {
        if (event.shown) {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(true);
            } else {
                mVideoListFragment.setUserVisibleHint(true);
            }
        } else {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(false);
            } else {
                mVideoListFragment.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView has built the children; the guard then records the hint
        // only on this fragment.
        if (mNormalFeedFragment == null || mVideoListFragment == null) {
            return;
        }
        if (isVisibleToUser) {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(true);
            } else {
                mVideoListFragment.setUserVisibleHint(true);
            }
        } else {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(false);
            } else {
                mVideoListFragment.setUserVisibleHint(false);
            }
        }
    }

    /**
     * Position 0 selects tab A; any other value selects tab B, so only one label is selected at a
     * time.
     */
    private void setSelected(int pos) {
        if (pos == 0) {
            mTabB.setSelected(false);
            mTabA.setSelected(true);
        } else {
            mTabA.setSelected(false);
            mTabB.setSelected(true);
        }
    }

    private void showFragmentSelect(int pos) {
        mCurrentPosition = pos;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // As in setSelected, any position other than 0 picks the video list.
        BaseFragment fragment = pos == 0 ? mNormalFeedFragment : mVideoListFragment;
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.frame_layout, fragment,
                transaction.replace(R.id.frame_layout, fragment));
        transaction.commit();
    }

    @Override
    public String getPageGenericName() {
        String name = "";
        if (TextUtils.equals(mSource, "team")) {
            name = "/hometeam/timeline";
        } else if (TextUtils.equals(mSource, "player")) {
            name = "/player/timeline";
        } else if (TextUtils.equals(mSource, "coach")) {
            name = "/coach/timeline";
        }
        return name;
    }

}

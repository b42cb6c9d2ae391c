/*
 * Shows a row of segmented radio buttons, one per sub-tab of a parent tab, and swaps a child
 * fragment for each into a container when the selection changes. The parent tab and match id
 * arrive in the arguments. onCreate turns the tab's raw list into numbered sub-tabs and picks the
 * start index. onActivityCreated then builds buttons and child fragments with matching indexes and
 * checks the start button, which runs onCheckedChanged for the first show. Each switch after that
 * hides the last fragment, shows or adds the new one, and reports a tab-change event.
 */
package com.ralvador.match.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvador.library.analytics.EventReporter;
import com.ralvador.match.R;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.TabsGsonModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HasSubTournamentFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private SegmentedGroup mSegmentLayout;
    /**
     * Built by getSubTabs without null entries, so list index, button id and index into fragments
     * stay equal.
     */
    private List<TabsDbModel> mSubTabs;
    /**
     * Index of the shown sub-tab; it starts at the first tab whose active flag is 1 and is updated
     * on every switch.
     */
    private int mPosition;
    private long mMatchId;
    FragmentManager fragmentManager;

    /**
     * Fragment now shown; null until the first selection, which tells onCheckedChanged to hide
     * every other added child once.
     */
    private BaseFragment mFragment = null;

    /**
     * The tab model and match id go into the arguments, so onCreate can read them again when the
     * fragment is recreated.
     */
    public static HasSubTournamentFragment newInstance(TabsDbModel tabs, long matchId) {
        HasSubTournamentFragment fragment = new HasSubTournamentFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_sub_tabs", tabs);
        args.putLong("extra_match_id", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One entry per non-null sub-tab in list order, each either a fragment the child manager
     * restored or a new CommonTournamentFragment.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            TabsDbModel tabsDbModel = args.getParcelable("extra_sub_tabs");
            if (tabsDbModel != null) {
                mSubTabs = getSubTabs(tabsDbModel.tabs);
            }
            mMatchId = args.getLong("extra_match_id");
            setPosition();
        }
    }

    /**
     * Copies each non-null raw tab into a TabsDbModel with a running number, so null entries leave
     * no gaps: raw [A, null, B] becomes A with 0 and B with 1. A null or empty input returns null,
     * not an empty list.
     */
    private List<TabsDbModel> getSubTabs(List<TabsGsonModel> tabs) {
        List<TabsDbModel> tabsDbModels = null;

        if (null != tabs && !tabs.isEmpty()) {
            tabsDbModels = new ArrayList<>();
            int subId = 0;
            for (TabsGsonModel tabsGsonModel : tabs) {
                if (null != tabsGsonModel) {
                    tabsDbModels.add(new TabsDbModel(tabsGsonModel, subId));
                    ++subId;
                }
            }
        }

        return tabsDbModels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.has_sub_tournament_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Buttons and fragments are built here, not in onCreate, because they need the child
        // fragment manager and the inflated view.
        fragmentManager = getChildFragmentManager();
        setupViews();
    }

    private void setupViews() {
        View view = getView();
        if (null == view) {
            return;
        }
        this.initMagicIndicator(view);
    }

    /**
     * Returns a new list holding only the children added to the manager; children not yet shown
     * are left out.
     */
    public List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        for (BaseFragment fragment : this.fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    /**
     * The button id is the sub-tab index, so the checkedId that onCheckedChanged receives can
     * index fragments directly.
     */
    private void addButton(final SegmentedGroup segmentedLayout, String label, int id){
        RadioButton button = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.radio_button_item, null);
        button.setId(id);
        button.setText(label);
        segmentedLayout.addView(button);
        segmentedLayout.updateBackground();

    }

    /**
     * Adds one button per sub-tab. Before making a new child, it looks for one tagged "sub_tab_"
     * plus the index, the same tag used when children are added, so fragments restored after
     * recreation are reused and not duplicated.
     */
    private void initMagicIndicator(View view) {
        mSegmentLayout = view.findViewById(R.id.segmented_layout);
        mSegmentLayout.setOnCheckedChangeListener(this);

       int nums = mSubTabs.size();
        for (int i = 0; i < nums; i++) {
            TabsDbModel subTabsDbModel = mSubTabs.get(i);
            if (null != subTabsDbModel) {
                 addButton(mSegmentLayout, subTabsDbModel.getLabel(), i);
                BaseFragment restored = (BaseFragment) fragmentManager.findFragmentByTag("sub_tab_" + i);
                fragments.add(restored != null ? restored : CommonTournamentFragment.newInstance(subTabsDbModel, mMatchId));
            }
        }
        // The listener is set before this call, so checking the start button runs onCheckedChanged
        // and shows the first fragment.
        mSegmentLayout.check(mPosition);
    }

    /**
     * Picks the first tab whose active flag is 1: flags [0, 1, 1] give index 1. If no tab is
     * active, mPosition stays 0.
     */
    private void setPosition() {
        if (null == mSubTabs || mSubTabs.isEmpty()) {
            return;
        }

        for (int i = 0, len = mSubTabs.size(); i < len; ++i) {
            TabsGsonModel tabsGsonModel = mSubTabs.get(i);
            if (null == tabsGsonModel) {
                continue;
            }

            if (tabsGsonModel.getActive() == 1) {
                mPosition = i;
                break;
            }
        }
    }

    /**
     * Does nothing when the same index is checked again once a fragment is shown. The first call
     * hides every other added child, such as restored ones; later calls hide only the last
     * fragment. The new one is then shown, or added with its "sub_tab_" tag if not yet added.
     */
    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        VdsAgent.onCheckedChanged(this, radioGroup, i);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CommonTournamentFragment fragment = (CommonTournamentFragment) fragments.get(i);
        if (mFragment == null || mPosition != i) {
            if (mFragment != null) {
                transaction.hide(mFragment);
            } else {
                for (BaseFragment other : getFragments()) {
                    if (other != fragment) {
                        transaction.hide(other);
                    }
                }
            }
            mFragment = fragment;
            mPosition = i;
            if (!mFragment.isAdded()) {
                int resId = R.id.base_tournament_container2;  VdsAgent.onFragmentTransactionAdd(transaction,resId,mFragment,transaction.add(resId, mFragment, "sub_tab_" + i));
                transaction.commitAllowingStateLoss();
            } else {
                VdsAgent.onFragmentShow(transaction,mFragment,transaction.show(mFragment));
                transaction.commitAllowingStateLoss();
            }
            // The range and null check keep the index inside mSubTabs before its sub_id is read
            // for the report.
            if (mSubTabs != null && mSubTabs.size() > i && mSubTabs.get(i) != null) {
                report(mSubTabs.get(i).sub_id);
            }
        }
    }

    /**
     * Sends a "change_tab" event with the tab's sub_id as a string; a JSON failure is only
     * printed, so switching tabs still works.
     */
    private void report(int subId) {
        JSONObject object = new JSONObject();
        try {
            object.put("module", "match");
            object.put("level", "1");
            object.put("tab_id", String.valueOf(subId));
            object.put("value", 1);
            EventReporter.onEvent("change_tab", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Loads a team's squad from the data API and lists it in a RecyclerView as sections, each with a
 * header row followed by rows of two players. request sends a cached, refreshing request;
 * handleResponse rebuilds the shared data list that the adapter reads and then decides whether the
 * empty view shows. RefreshBus is started in onCreateView, stopped in onDestroy, and consulted
 * when the page returns (onResume, or becoming visible when opened from main) to re-request stale
 * data. When shown from main, a delayed runnable reports a tab-change analytics event, and hiding
 * the tab before the delay cancels it.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.config.AppConstants;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.PinnedHeaderItemDecoration;
import com.ralvador.core.view.recyclerview.SimpleDividerItem1Decoration;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.R;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.data.adapter.TeamPlayerAdapter;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.TeamMemberListModel;
import com.ralvador.news.model.TeamMemberModel;
import com.ralvador.news.model.TeamMemberPairModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RefreshBus;
import com.ralvador.news.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球员分类列表
 */
public class TeamPlayerFragment extends BaseFragment {

    private RecyclerView mListView;
    private EmptyView mEmptyView;
    /**
     * Shared by reference with the adapter, so handleResponse mutates this list in place and then
     * notifies the adapter instead of replacing it.
     */
    private List<TeamMemberPairModel> data = new ArrayList<>();
    private TeamPlayerAdapter adapter;
    private String teamId;
    private String mComesFrom;

    public static TeamPlayerFragment newInstance(String teamId) {
        TeamPlayerFragment fragment = new TeamPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TEAM_ID", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * comes_from decides both the pre-refer value and whether visibility changes trigger reporting
     * and refreshes.
     */
    public static TeamPlayerFragment newInstance(String teamId,String mRefer,boolean isFirst) {
        TeamPlayerFragment fragment = new TeamPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TEAM_ID", teamId);
        bundle.putBoolean("isFirst", isFirst);
        bundle.putString("comes_from",mRefer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("TEAM_ID")) {
            teamId = getArguments().getString("TEAM_ID");
            mComesFrom = getArguments().getString("comes_from",null);

            // A TeamInfoActivity host supplies its own pre-refer; otherwise only a "main" origin
            // sets a fixed one, and any other origin sets none.
            if (getActivity() instanceof TeamInfoActivity) {
                TeamInfoActivity teamInfoActivity = (TeamInfoActivity) getActivity();
                setPreRefer(teamInfoActivity.getPreRefer());
            }else if("main".equals(mComesFrom)){
                setPreRefer("sportsapp:///main/fav/player");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_team_player, container, false);
        mListView = root.findViewById(R.id.list_view);
        mEmptyView = root.findViewById(R.id.view_list_empty_layout);

        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        PinnedHeaderItemDecoration pinnedHeaderItemDecoration = new PinnedHeaderItemDecoration();
        mListView.addItemDecoration(pinnedHeaderItemDecoration);
        mListView.addItemDecoration(new SimpleDividerItem1Decoration(getResources(), R.drawable.team_player_line_divider));
        // The scheme is read once here, so the adapter keeps the host's scheme from the time the
        // view was created.
        adapter = new TeamPlayerAdapter(getActivity(), data, getScheme());
        mListView.setAdapter(adapter);

        // Each new view starts a request; the cached result can fill the list before the network
        // reply arrives.
        request();

        RefreshBus.getInstance().start(this);
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility only matters when the page is opened from main: becoming visible schedules
        // the analytics report and reloads if RefreshBus says the data has expired, and becoming
        // hidden cancels a report not yet sent.
        if ("main".equals(mComesFrom)){
            if (isVisibleToUser){
                mMainHandler.postDelayed(mPointRunnable,AppConstants.REPORT_DELAY);

                if(RefreshBus.getInstance().isExpired(this)){
                    RefreshBus.track("刷新---球员");
                    request();
                }
            }else{
                mMainHandler.removeCallbacks(mPointRunnable);
                RefreshBus.getInstance().refresh(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefreshBus.getInstance().stop(this);
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    private void request() {
        GsonRequest<TeamMemberListModel> request = new GsonRequest<>(getUrl(), TeamMemberListModel.class, getHeader(), new Response.Listener<TeamMemberListModel>() {
            @Override
            public void onResponse(TeamMemberListModel response) {
                handleResponse(response, false);
            }
        }, new Response.OnCacheListener<TeamMemberListModel>() {
            @Override
            public void onResponse(TeamMemberListModel response) {
                handleResponse(response, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the UI when the fragment has no activity, because the views and getString
                // need one.
                if (getActivity() == null){
                    return;
                }
                // With nothing shown, the empty view shows the failure; with old rows still shown,
                // they stay and a toast appears only if the page is visible.
                if (adapter.getItemCount() == 0){
                    mEmptyView.onFailed(getString(R.string.load_failed));
                }else {
                    if (getUserVisibleHint()){
                        PromptUtils.showToast(getContext(), getString(R.string.request_fail));
                    }
                }
            }
        });
        // Caching plus refresh means a cached copy is delivered through the cache listener and a
        // network copy through the response listener, so handleResponse can run twice per request.
        request.setShouldCache(true);
        request.setShouldRefresh(true);
        addRequest(request);
    }

    private void handleResponse(TeamMemberListModel response, boolean isCache) {
        if (getActivity() == null){
            return;
        }
        // Only a non-empty section list replaces the data; an empty or missing one keeps the old
        // rows and toasts if the page is visible.
        if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
            data.clear();
            List<TeamMemberListModel.TeamMemberSectionModel> list = response.getData().getList();
            for (TeamMemberListModel.TeamMemberSectionModel item : list) {
                TeamMemberPairModel header = new TeamMemberPairModel(1);
                header.setTitle(item.getTitle());
                data.add(header);

                if (item.getData() != null && item.getData().size() != 0){
                    List<TeamMemberModel> members = item.getData();
                    TeamMemberPairModel model = null;
                    for (TeamMemberModel member : members) {
                        // Members are paired two per row: with five members the section gives rows
                        // [m1,m2], [m3,m4] and [m5 with no right member], so an odd count leaves
                        // the last right slot unset.
                        if (model == null) {
                            model = new TeamMemberPairModel();
                            data.add(model);
                            model.setLeftModel(member);
                        } else {
                            model.setRightModel(member);
                            model = null;
                        }
                    }
                }else{
                    // A section with no members still gets a row after its header, so every header
                    // has at least one row under it.
                    TeamMemberPairModel emptyModel = new TeamMemberPairModel(6);
                    data.add(emptyModel);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (getUserVisibleHint()) {
            PromptUtils.showToast(getContext(), getString(R.string.request_fail));
        }
        // Rows already shown hide the empty view; an empty cached result leaves the empty view
        // unchanged, and only an empty network result shows the empty state.
        if (mListView.getAdapter()!=null&&mListView.getAdapter().getItemCount() >= 1) {
            mEmptyView.show(false);
        } else if (!isCache) {
            mEmptyView.onEmpty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-requests only when RefreshBus reports this fragment's data as expired; onPause hands
        // the fragment back to RefreshBus so the next return can be checked.
        if(RefreshBus.getInstance().isExpired(this)){
            RefreshBus.track("刷新---球员");
            request();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RefreshBus.getInstance().refresh(this);
    }

    private String getUrl() {
        StringBuilder builder = new StringBuilder();
        // For team "42" this gives the API host, then "/data/v1/team/members/42?version=", then
        // the cacheMode value.
        builder.append(AppGlobals.ApiUrls.bkbApiHost)
                .append("/data/v1/team/members/")
                .append(teamId)
                .append("?version=")
                .append(AppGlobals.AppConfig.cacheMode);
        return builder.toString();
    }

    @Override
    public String getScheme() {
        // Uses the scheme of a TeamInfoActivity or PlayerInfoActivity host, otherwise the base
        // "timeline" scheme.
        if (getActivity() instanceof TeamInfoActivity) {
            return ((TeamInfoActivity) getActivity()).getScheme();
        } else if (getActivity() instanceof PlayerInfoActivity) {
            return ((PlayerInfoActivity) getActivity()).getScheme();
        }
        return super.getScheme("timeline", null);
    }

    @Override
    public String getPageGenericName() {
        return "/hometeam/player";
    }

    /**
     * Runs only after the REPORT_DELAY that setUserVisibleHint schedules, so a tab left before
     * then reports nothing; with no team id nothing is sent.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(teamId)){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("module","favorite");
                    jsonObject.put("tab_type","team");
                    jsonObject.put("level","2");
                    jsonObject.put("parent_id",teamId);
                    jsonObject.put("tab_id","1");
                    jsonObject.put("value",1);
                    EventReporter.report("change_tab",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

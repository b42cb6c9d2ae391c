/*
 * Shows a club's profile text and trophy list, fetched as a TeamDetailInfoModel from a team URL
 * built from teamId. onCreateView either requests the data over the network or first tries cached
 * bytes from HttpTools and falls back to the network. The network and cache callbacks both go
 * through handleResponse, which fills the text views and replaces the trophy list held in data.
 * RefreshBus is started with the view and stopped in onDestroy; pause and hide mark a refresh
 * point, and resume and show re-request when RefreshBus reports the data expired. For the main
 * tab, a delayed analytics event is posted while the tab is visible.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.config.AppConstants;
import com.ralvador.core.http.HttpTools;
import com.ralvador.data.R;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.data.adapter.TrophyAdapter;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.TeamDetailInfoModel;
import com.ralvador.news.model.TeamInfoModel;
import com.ralvador.news.model.TrophyInfoListModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RefreshBus;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.FakeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部 - 资料
 */
public class TeamDataFragment extends BaseFragment {

    /**
     * Set once any response has been shown; afterwards failures go to the empty view instead of a
     * toast.
     */
    private boolean hasShowData;
    private EmptyView mEmptyView;
    private FakeListView mTrophyLayout;
    /**
     * Backs the TrophyAdapter; handleResponse replaces its contents in place so the adapter keeps
     * the same list.
     */
    private List<TrophyInfoListModel> data = new ArrayList<>();
    private TextView mTeamName;
    private TextView mTeamDesc;
    private TextView mTeamTime;
    private TextView mTeamPlace;
    private TextView mTeamContact;
    private TextView mTeamEmail;
    private TextView mTeamAddress;
    private String teamId;
    private boolean isFirst;
    private String mComesFrom;


    /**
     * Leaves isFirst unset, which onCreate reads as true, so this instance always goes to the
     * network on creation.
     */
    public static TeamDataFragment newInstance(String teamId) {
        TeamDataFragment fragment = new TeamDataFragment();
        Bundle args = new Bundle();
        args.putString("teamId", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TeamDataFragment newInstance(String teamId, String comesFrom, boolean isFirst) {
        TeamDataFragment fragment = new TeamDataFragment();
        Bundle args = new Bundle();
        args.putString("teamId", teamId);
        args.putBoolean("isFirst", isFirst);
        args.putString("comes_from", comesFrom);
        fragment.setArguments(args);
        return fragment;
    }

    public TeamDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            teamId = getArguments().getString("teamId");
            // Defaults to true when absent, so the network request is the default path.
            isFirst = getArguments().getBoolean("isFirst", true);
            mComesFrom = getArguments().getString("comes_from", null);
        }
        // The page referrer comes from the hosting TeamInfoActivity; otherwise main-tab instances
        // use a fixed favorites scheme, and other hosts set none.
        if (getActivity() instanceof TeamInfoActivity) {
            String preRefer = ((TeamInfoActivity) getActivity()).getPreRefer();
            setPreRefer(preRefer);
        } else if ("main".equals(mComesFrom)) {
            setPreRefer("sportsapp:///main/fav/data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_team_data, container, false);
        mTeamName = view.findViewById(R.id.team_name);
        mTeamDesc = view.findViewById(R.id.team_desc);
        mTeamTime = view.findViewById(R.id.team_time);
        mTeamPlace = view.findViewById(R.id.team_place);
        mTeamContact = view.findViewById(R.id.team_contact);
        mTeamEmail = view.findViewById(R.id.team_email);
        mTeamAddress = view.findViewById(R.id.team_address);
        mTrophyLayout = view.findViewById(R.id.trophy_layout);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);

        // The trophy list shows a no-data text whenever data is empty.
        TextView empty = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_fake_list_empty, null);
        empty.setText(getString(R.string.no_data));
        mTrophyLayout.setEmptyView(empty);
        mTrophyLayout.setAdapter(new TrophyAdapter(getActivity(), data, false));
        // A first instance fetches from the network; others show cached bytes first and reach the
        // network only if the cache is missing or cannot be parsed.
        if (isFirst) {
            request();
        } else {
            loadCache();
        }
        mEmptyView.showBottom(true);
        RefreshBus.getInstance().start(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only main-tab instances re-request on becoming visible and mark RefreshBus and cancel
        // the analytics post when hidden.
        if ("main".equals(mComesFrom)) {
            if (isVisibleToUser) {
                mMainHandler.postDelayed(mPointRunnable, AppConstants.SEND_POINT_DELAY);
                if (RefreshBus.getInstance().isExpired(this)) {
                    RefreshBus.track("刷新---资料");
                    request();
                }
            } else {
                RefreshBus.getInstance().refresh(this);
                mMainHandler.removeCallbacks(mPointRunnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefreshBus.getInstance().stop(this);
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    /**
     * Fields are written as given. The English name is wrapped in parentheses, e.g. "(Example
     * FC)"; founding, country and city fill the team_time_array string, and venue name and
     * capacity fill place_array.
     */
    private void setupBaseInfo(TeamInfoModel base_info) {
        mTeamName.setText(base_info.team_name);
        mTeamDesc.setText("(" + base_info.team_en_name + ")");
        mTeamTime.setText(getResources().getString(R.string.team_time_array, base_info.founded, base_info.country, base_info.city));
        mTeamPlace.setText(getResources().getString(R.string.place_array, base_info.venue_name, base_info.venue_capacity));
        mTeamContact.setText(base_info.telephone);
        mTeamEmail.setText(base_info.email);
        mTeamAddress.setText(base_info.address);
    }

    private void request() {

        // The same request sends cached results to the cache listener and network results to the
        // response listener; both go through handleResponse with the matching cache flag.
        GsonRequest<TeamDetailInfoModel> request = new GsonRequest<>(getUrl(),
                TeamDetailInfoModel.class, getHeader(),
                new Response.Listener<TeamDetailInfoModel>() {
                    @Override
                    public void onResponse(TeamDetailInfoModel response) {
                        handleResponse(response, false);
                    }
                },
                new Response.OnCacheListener<TeamDetailInfoModel>() {
                    @Override
                    public void onResponse(TeamDetailInfoModel response) {
                        handleResponse(response, true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Once data is on screen the empty view shows the failure; before that
                        // only a toast is shown, and only if the tab is visible.
                        if (hasShowData) {
                            mEmptyView.onFailed(getString(R.string.load_failed));
                        } else if (getUserVisibleHint()) {
                            PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                        }

                    }
                });
        // Caching and refresh are both enabled, so a cached copy can be shown before fresh network
        // data arrives.
        request.setShouldCache(true);
        request.setShouldRefresh(true);

        addRequest(request);
    }

    @Override
    public String getScheme() {
        // Falls back to null when the fragment is not hosted by TeamInfoActivity.
        if (getActivity() instanceof TeamInfoActivity) {
            return ((TeamInfoActivity) getActivity()).getScheme();
        }
        return null;
    }

    /**
     * Ignored once the fragment has lost its activity. A null network response after data was
     * shown marks failure; otherwise a null toasts only if trophies are present and the tab is
     * visible. A non-null response hides the empty view and updates only the parts it contains.
     */
    private void handleResponse(TeamDetailInfoModel response, boolean cache) {
        if (getActivity() == null) {
            return;
        }
        if (response == null) {
            if (hasShowData && !cache) {
                mEmptyView.onFailed(getString(R.string.load_failed));
            } else if (!data.isEmpty()) {
                if (getUserVisibleHint()) {
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            }
        } else {
            mEmptyView.show(false);
            hasShowData = true;
            if (response.base_info != null) {
                setupBaseInfo(response.base_info);
            }
            // An empty or missing trophy list keeps the trophies already shown instead of clearing
            // them.
            if (response.trophy_info != null && !response.trophy_info.isEmpty()) {
                data.clear();
                data.addAll(response.trophy_info);
                mTrophyLayout.notifyDataChanged();
            }
        }
    }

    private void loadCache() {
        // Reads cached bytes for the same URL that request uses, passing 3600000L as the second
        // argument; null means no usable cache.
        byte[] cachedBytes = HttpTools.getInstance().getCachedBytes(getUrl(), 3600000L);
        if (cachedBytes != null) {
            try {
                TeamDetailInfoModel response = JSON.parseObject(cachedBytes, TeamDetailInfoModel.class);
                if (response != null) {
                    handleResponse(response, true);
                } else {
                    request();
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
                request();
            }
        } else {
            request();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests on resume only when RefreshBus says the data marked in onPause has expired.
        if (RefreshBus.getInstance().isExpired(this)) {
            RefreshBus.track("刷新---资料");
            request();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RefreshBus.getInstance().refresh(this);
    }

    /**
     * Example: teamId "42" gives bkbApiHost + "/data/v1/detail/team/42?version=" + cacheMode;
     * loadCache relies on this being the same string request fetches.
     */
    private String getUrl() {
        return AppGlobals.ApiUrls.bkbApiHost + "/data/v1/detail/team/"
                + teamId + "?version=" + AppGlobals.Config.cacheMode;
    }

    @Override
    public String getPageGenericName() {
        return " /hometeam/data";
    }


    /**
     * Same analytics payload as the player tab but with tab_type team and teamId as parent_id;
     * skipped when teamId is empty.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(teamId)) {
                JSONObject jsob = new JSONObject();
                try {
                    jsob.put("module", "favorite");
                    jsob.put("tab_type", "team");
                    jsob.put("level", "2");
                    jsob.put("parent_id", teamId);
                    jsob.put("tab_id", "4");
                    jsob.put("value", 1);
                    com.ralvador.library.analytics.EventReporter.report("change_tab", jsob);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}

/*
 * Shows one team's match schedule in a vertical RecyclerView, loading it from a schedule URL built
 * from the team id. Data arrives through request() or, when the fragment is not the first page,
 * through loadCache(). Either way it reaches handleResponse(), which inserts month header entries
 * with filterList(), builds a new adapter and scrolls near the first match not yet played.
 * RefreshBus expiry checks in onResume and setUserVisibleHint trigger reloads. When opened from
 * the main tab, becoming visible also schedules a delayed analytics event.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.config.AppConstants;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.PinnedHeaderItemDecoration;
import com.ralvador.core.view.recyclerview.SimpleDividerItem1Decoration;
import com.ralvador.data.R;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.data.adapter.TeamInfoAdapter;
import com.ralvador.event.ElapsedHolder;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.JsonTypeReferences;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RefreshBus;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.EmptyView;
import com.alvoro.core.DateUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TeamScheduleFragment extends BaseFragment {
    private RecyclerView mListView;
    private EmptyView mEmptyView;
    private CommonLinearLayoutManager layoutManager;
    private TeamInfoAdapter adapter;
    private String teamId;
    private String mComesFrom;
    private boolean isFirst;
    /**
     * Reports a "change_tab" analytics event for this team. It does nothing while teamId is empty.
     * It is posted with a delay when the fragment becomes visible and removed again when the
     * fragment is hidden or destroyed.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(teamId)){
                JSONObject object = new JSONObject();
                try {
                    object.put("module","favorite");
                    object.put("tab_type","team");
                    object.put("level","2");
                    object.put("parent_id",teamId);
                    object.put("tab_id","3");
                    object.put("value",1);
                    EventReporter.reportEvent("change_tab",object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Leaves "isFirst" unset, and onCreate defaults it to true, so this variant always loads from
     * the network.
     */
    public static TeamScheduleFragment newInstance(String teamId) {
        TeamScheduleFragment fragment = new TeamScheduleFragment();
        Bundle args = new Bundle();
        args.putString("TEAM_ID", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TeamScheduleFragment newInstance(String teamId, String comesFrom, boolean isFirst) {
        TeamScheduleFragment fragment = new TeamScheduleFragment();
        Bundle args = new Bundle();
        args.putString("TEAM_ID", teamId);
        args.putBoolean("isFirst", isFirst);
        args.putString("comes_from", comesFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read, and the EventBus registration is made, only when a team id was
        // supplied.
        if (getArguments() != null && getArguments().containsKey("TEAM_ID")) {
            teamId = getArguments().getString("TEAM_ID");
            isFirst = getArguments().getBoolean("isFirst", true);
            mComesFrom = getArguments().getString("comes_from", null);
            if (getActivity() instanceof TeamInfoActivity)
                setPreRefer(((TeamInfoActivity) getActivity()).getPreRefer());
            else if ("main".equals(mComesFrom))
                setPreRefer("shanglan://main/fav/schedule");

            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Chooses the first load here. The first page goes to the network, and other pages try the
        // one-hour cache before falling back to request().
        View v = inflater.inflate(R.layout.fragment_team_schedule, container, false);
        mListView = v.findViewById(R.id.list_view);
        mEmptyView = v.findViewById(R.id.view_list_empty_layout);
        layoutManager = new CommonLinearLayoutManager(getActivity(), CommonLinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mEmptyView.showBottom(true);
        if(isFirst) {
            request();
        } else {
            loadCache();
        }
        RefreshBus.getInstance().start(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RefreshBus.getInstance().stop(this);
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding an existing non-empty list redraws rows whose time-dependent content may have
        // changed while paused.
        if (adapter != null && adapter.getMatchList() != null && !adapter.getMatchList().isEmpty()) {
            adapter.notifyDataSetChanged();
        }
        if (RefreshBus.getInstance().isExpired(this)) {
            RefreshBus.track("刷新---赛程");
            request();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility handling applies only to the main-tab origin. There, hiding cancels the
        // pending analytics post and marks the page in RefreshBus, as onPause does.
        if ("main".equals(mComesFrom)) {
            if (isVisibleToUser) {
                mMainHandler.postDelayed(mPointRunnable, AppConstants.POINT_DELAY);
                if (RefreshBus.getInstance().isExpired(this)) {
                    RefreshBus.track("刷新---赛程");
                    request();
                }
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
                RefreshBus.getInstance().refresh(this);
            }
        }
    }

    private void request() {
        // Cached bodies go to handleResponse with isCache true, and network bodies go with false.
        // Both listeners can fire, because the request enables both caching and refresh.
        StringRequest request = new StringRequest(getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response, false);
                    }
                },
                new Response.OnCacheListener<String>() {
                    @Override
                    public void onResponse(String result) {
                        handleResponse(result, true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips everything if the fragment is no longer attached, because
                        // getString and the views need a host.
                        if (getActivity() == null) return;
                        // With nothing on screen, the empty view shows the failure. With data
                        // already shown, a prompt appears, but only while the page is visible.
                        if (adapter == null || adapter.getItemCount() == 0) {
                            mEmptyView.onFailed(getString(R.string.load_failed));
                        } else {
                            if (getUserVisibleHint())
                                PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                        }
                    }
                });
        request.addHeaders(getHeader());
        request.setShouldCache(true);
        request.setShouldRefresh(true);
        addRequest(request);
    }

    @Override
    public String initRequestTag() {
        return getRequestTag();
    }

    /**
     * Requires a non-empty list, because data.get(0) is read first. The result starts with a
     * header for the first match's month. A new header is added wherever the first seven
     * characters of two neighbouring normalized start times differ. For matches in months A, A, B,
     * the result is [head A, m0, m1, head B, m2].
     */
    public List<MatchEntity> filterList(List<MatchEntity> data) {
        ArrayList<MatchEntity> newData = new ArrayList<>();
        newData.add(new MatchEntity("head", DateUtil.normalizeDateTime(data.get(0).getStart_play()).substring(0, 7).replace("-", getString(R.string.year)) + getString(R.string.month)));
        for (int i = 0; i < data.size(); i++) {
            newData.add(data.get(i));
            if (i != data.size() - 1) {
                if (!DateUtil.normalizeDateTime(data.get(i).getStart_play()).substring(0, 7).equals(DateUtil.normalizeDateTime(data.get(i + 1).getStart_play()).substring(0, 7)))
                    newData.add(new MatchEntity("head", DateUtil.normalizeDateTime(data.get(i + 1).getStart_play()).substring(0, 7).replace("-", getString(R.string.year)) + getString(R.string.month)));
            }
        }
        return newData;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ElapsedHolder holder) {
        if (adapter != null && adapter.getMatchList() != null) {
            // Looks the match up with a MatchEntity built from the elapsed value, so the
            // contains() check depends on MatchEntity equality.
            MatchEntity matchEntity = new MatchEntity(holder.elapsedMillis);
            if (adapter.getMatchList().contains(matchEntity)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private List<MatchEntity> data;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // The instrumentation enter call is paired with an exit call on both return paths
            // below.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Maps the clicked row view back to its adapter position to find the entity. A null
            // item, such as a non-match row, opens nothing.
            MatchEntity matchEntity = adapter.getItem(mListView.getChildAdapterPosition(v));
            if (matchEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            RouterNavigator.openTournamentDetail(getActivity(), matchEntity, getScheme());
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public String getScheme() {
        // Takes the scheme from the hosting team activity when there is one, and otherwise uses
        // the generic "timeline" scheme.
        return (getActivity() instanceof TeamInfoActivity) ? ((TeamInfoActivity) getActivity()).getScheme() : super.getScheme("timeline", null);
    }

    private void handleResponse(String response, boolean isCache) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(response);
                // Parses the "data" array of the response into match entities. Any parse failure
                // falls into the catch below, leaving the current list as it was.
                data = JSON.parseObject(json.get("data").toString(), JsonTypeReferences.matchListType());
                if (data != null && !data.isEmpty()) {
                    data = filterList(data);
                    // Decorations are added only before the first adapter is set, so later
                    // responses do not stack duplicate headers or dividers.
                    if (mListView.getAdapter() == null) {
                        mListView.addItemDecoration(new PinnedHeaderItemDecoration());
                        mListView.addItemDecoration(new SimpleDividerItem1Decoration(getResources(), R.drawable.team_player_line_divider));
                    }
                    adapter = new TeamInfoAdapter(getActivity(), data, listener);
                    mListView.setAdapter(adapter);
                    // Scrolls to the first entry whose status is non-null and neither "Played" nor
                    // "Cancelled". For example, at i = 10 the scroll goes to position 6 when
                    // hasTitle finds a null-status entry among the three before it, and to
                    // position 7 otherwise. The offset is 80 pixels in both cases.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getStatus() != null && !data.get(i).getStatus().equals("Played") && !data.get(i).getStatus().equals("Cancelled")) {
                            if(hasTitle(i)){
                                layoutManager.scrollToPositionWithOffset(i-4,80);
                            }else {
                                layoutManager.scrollToPositionWithOffset(i-3,80);
                            }
                            break;
                        }
                    }
                } else {
                    if (getUserVisibleHint())
                        PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The empty view hides whenever any rows exist. An empty cache result leaves it untouched,
        // so the network response decides whether to show the empty state.
        if (mListView.getAdapter() != null && mListView.getAdapter().getItemCount() >= 1) {
            mEmptyView.show(false);
        } else {
            if (!isCache)
                mEmptyView.onEmpty();
        }
    }

    private boolean hasTitle(int i) {
        // True only when i exceeds 3 and one of the three entries just before i has a null status.
        // The scroll target then moves back one extra row.
        if(i > 3 && (data.get(i-1).getStatus() == null || data.get(i-2).getStatus() == null || data.get(i-3).getStatus() == null)){
            return true;
        }
        return false;
    }

    public void onRefresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void loadCache() {
        // cached response is accepted for up to one hour
        byte[] bytes = HttpTools.getInstance().getCachedBytes(getUrl(), 3600000L);
        if (bytes != null) {
            try {
                // The cached bytes are decoded as a JSON string holding the raw response body.
                String data = JSON.parseObject(bytes, String.class);
                if (data != null) {
                    handleResponse(data, true);
                    // If the cached body produced no adapter, the network is asked. Each failure
                    // branch below falls back to request() too.
                    if (mListView.getAdapter() == null) {
                        request();
                    }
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
    public void onPause() {
        super.onPause();
        RefreshBus.getInstance().refresh(this);
    }

    private String getUrl() {
        // The team id and the migrate version both go into the URL, so changing either gives a
        // different cache entry.
        return AppGlobals.ApiUrls.sportDataHost + "/sd/biz/team/schedule/" + teamId + "?version=" + AppGlobals.Config.migrateVersion;
    }

    @Override
    public String getPageGenericName() {
        return "/hometeam/schedule";
    }
}

/*
 * Shows a coach's profile: name, team and role, a nationality/age/birth-date line, a career list
 * and a trophy list. All data comes from one detail URL built from the coach id. When isFirst is
 * set the fragment sends a network request; otherwise it first tries cached bytes up to an hour
 * old and falls back to a request if they are missing or fail to parse. Every result passes
 * through handleResponse, which stores the model that transferAdapter reads and copies trophies
 * into the list that TrophyAdapter holds. When opened from "main", becoming visible schedules a
 * delayed tab-change report, which is cancelled when the fragment is hidden or destroyed.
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
import com.ralvador.data.CoachInfoActivity;
import com.ralvador.data.R;
import com.ralvador.data.adapter.TrophyAdapter;
import com.ralvador.library.report.EventReporter;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.CareerModel;
import com.ralvador.news.model.CoachDetailInfoModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.model.TrophyInfoListModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.FakeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Use the {@link CoachInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class CoachInfoFragment extends BaseFragment {
    private String coachId;
    private LayoutInflater layoutInflater;
    TextView  mTeamName;
    TextView  mTeamDesc;
    TextView  mTeamTime;
    TextView  mTeamPlace;
    FakeListView  mTransferLayout;
    FakeListView  mTrophyLayout;
    EmptyView mEmptyView;
    private CoachDetailInfoModel model;

    private TrophyAdapter trophyAdapter;
    private String mComesFrom;
    /**
     * Becomes true after the first non-null model; after that, failures are shown in the empty
     * view instead of as a prompt.
     */
    private boolean hasShowData = false;
    private boolean isFirst;

    /**
     * Sends one change_tab report with fixed fields for this coach, and does nothing when coachId
     * is empty.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(coachId)) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("module", "favorite");
                jsonObject.put("tab_type", "coach");
                jsonObject.put("level", "2");
                jsonObject.put("parent_id", coachId);
                jsonObject.put("tab_id", "3");
                jsonObject.put("value",1);
                EventReporter.report("change_tab",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * TrophyAdapter keeps this same list, so it is refilled in place and never replaced.
     */
    private List<TrophyInfoListModel> trophyInfoListModels = new ArrayList<>();
    /**
     * Reads model.career_info straight from the field, so the list stays empty until a response
     * sets model.
     */
    private FakeListView.FakeListAdapter transferAdapter = new FakeListView.FakeListAdapter() {
        @Override
        public int getCount() {
            return model != null && model.career_info != null ? model.career_info.size() : 0;
        }

        @Override
        public CareerModel getItem(int position) {
            return model.career_info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row; convertView is not reused.
            convertView = layoutInflater.inflate(R.layout.item_player_info, null);
            // The local model shadows the field. The title reads start~end, or start~ when
            // end_date is empty: start "2015-07" with no end shows "2015-07~".
            CareerModel model = getItem(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(model.start_date + "~" + (TextUtils.isEmpty(model.end_date)? "" : model.end_date));
            ((TextView) convertView.findViewById(R.id.middle)).setText(model.team_name);
            convertView.findViewById(R.id.desc).setVisibility(View.GONE);
            return convertView;
        }
    };

    /**
     * Without an isFirst argument, onCreate defaults it to true, so this instance always sends a
     * network request.
     */
    public static CoachInfoFragment newInstance(String coach_id) {
        CoachInfoFragment fragment = new CoachInfoFragment();
        Bundle args = new Bundle();
        args.putString("coach_id", coach_id);
        fragment.setArguments(args);
        return fragment;
    }

    public static CoachInfoFragment newInstance(String coach_id,String comesFrom,boolean isFirst) {
        CoachInfoFragment fragment = new CoachInfoFragment();
        Bundle args = new Bundle();
        args.putString("coach_id", coach_id);
        args.putBoolean("isFirst", isFirst);
        args.putString("comes_from",comesFrom);
        fragment.setArguments(args);
        return fragment;
    }

    public CoachInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(getActivity());
        if (getArguments() != null) {
            coachId = getArguments().getString("coach_id");
            // A missing flag counts as true.
            isFirst = getArguments().getBoolean("isFirst", true);
            mComesFrom = getArguments().getString("comes_from",null);
        }
        if (getActivity() instanceof CoachInfoActivity){
          setPreRefer(((CoachInfoActivity) getActivity()).getPreRefer());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coach_info, container, false);
        mTeamName = rootView.findViewById(R.id.team_name);

        mTeamDesc = rootView.findViewById(R.id.team_desc);
        mTeamTime = rootView.findViewById(R.id.team_time);
        mTeamPlace = rootView.findViewById(R.id.team_place);
        mTransferLayout = rootView.findViewById(R.id.transfer_layout);
        mTrophyLayout = rootView.findViewById(R.id.trophy_layout);
        mEmptyView = rootView.findViewById(R.id.view_list_empty_layout);
        // Each list gets its own "no data" view, because a single view can only have one parent.
        TextView transferEmptyView = (TextView) layoutInflater.inflate(R.layout.view_fake_list_empty, null);
        transferEmptyView.setText(getString(R.string.no_data));
        mTransferLayout.setEmptyView(transferEmptyView);
        TextView trophyEmptyView = (TextView) layoutInflater.inflate(R.layout.view_fake_list_empty, null);
        trophyEmptyView.setText(getString(R.string.no_data));
        mTrophyLayout.setEmptyView(trophyEmptyView);
        mTransferLayout.setAdapter(transferAdapter);

        trophyAdapter = new TrophyAdapter(getActivity(), trophyInfoListModels, true);
        mTrophyLayout.setAdapter(trophyAdapter);
        // A first view goes straight to the network; later views try the local cache first.
        if (isFirst){
            request();
        }else {
            loadCache();
        }
        mEmptyView.showBottom(true);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only fragments opened from "main" send the delayed report.
        if ("main".equals(mComesFrom)){
            if (isVisibleToUser) {
                mMainHandler.postDelayed(mPointRunnable, AppConstants.REPORT_DELAY);
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
     // Removes any pending report so it cannot run after the fragment is destroyed.
     mMainHandler.removeCallbacks(mPointRunnable);
    }

    private void setupBaseInfo(PlayerInfoModel baseInfo) {
        if (baseInfo != null) {
            mTeamName.setText(baseInfo.person_name != null? baseInfo.person_name : "");
            mTeamDesc.setText(baseInfo.person_en_name  != null? "(" + baseInfo.person_en_name + ")" : "");
            // The team line appears only when both the team name and the role are present.
            if (baseInfo.team_info != null && !TextUtils.isEmpty(baseInfo.team_info.team_name) && !TextUtils.isEmpty(baseInfo.team_info.role)) {
                mTeamTime.setText(baseInfo.team_info.team_name + " • " + baseInfo.team_info.role);
            } else {
                mTeamTime.setText("");
            }

            // Without an age, placeholders stand in for age and birth date, or the line is blank
            // if nationality is also missing. With age "52", nationality "Spain" and no birth
            // date, the else branch gives "Spain • 52 • ~".
            if (TextUtils.isEmpty(baseInfo.age)) {
                mTeamPlace.setText(!TextUtils.isEmpty(baseInfo.nationality)? baseInfo
                        .nationality + " • ~" + getResources().getString(R.string.person_age_unit) + " • ~" : "");
            } else {
                String nationality = !TextUtils.isEmpty(baseInfo.nationality) ? baseInfo.nationality : "~";
                String date_of_birth = !TextUtils.isEmpty(baseInfo.date_of_birth) ? baseInfo.date_of_birth : "~";
                mTeamPlace.setText(nationality + " • " + baseInfo.age + " • " + date_of_birth);

            }
        }
    }
    private void request() {
        // The response listener and the cache listener both call handleResponse and differ only in
        // the fromCache flag.
        GsonRequest<CoachDetailInfoModel> request = new GsonRequest<>(getUrl(), CoachDetailInfoModel.class, getHeader(), new Response.Listener<CoachDetailInfoModel>() {
            @Override
            public void onResponse(CoachDetailInfoModel coachDetailInfoModel) {
                handleResponse(coachDetailInfoModel, false);
            }
        }, new Response.OnCacheListener<CoachDetailInfoModel>() {
            @Override
            public void onResponse(CoachDetailInfoModel coachDetailInfoModel) {
                handleResponse(coachDetailInfoModel, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 有一次更新后如果失败了还是不要清除内容，最好添加一个footview来提示
                if (hasShowData) {
                    // After a failure, content already shown stays in place and the empty view
                    // shows the error; with no content, a prompt appears only when the page is
                    // visible.
                    mEmptyView.onFailed(getString(R.string.load_failed));
                } else if (getUserVisibleHint()) {
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            }
        });
        request.setShouldCache(true);
        request.setShouldRefresh(true);
        addRequest(request);
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    @Override
    public String getScheme() {
        return getActivity() instanceof CoachInfoActivity? ((CoachInfoActivity) getActivity()).getScheme(): null;
    }

    private void handleResponse(CoachDetailInfoModel coachDetailInfoModel, boolean fromCache) {
        // A detached fragment ignores late responses.
        if (getActivity() == null) {
            return;
        }
        // Assigned before the null check, so a null response also empties the career count.
        this.model = coachDetailInfoModel;
        if (model == null) {
            // A null result from the cache is dropped silently; only a null from the network is
            // reported.
            if (!fromCache) {
                if (hasShowData) {
                    mEmptyView.onFailed(getString(R.string.no_data));
                } else if (getUserVisibleHint()) {
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            }
        } else {
            mEmptyView.show(false);
            setupBaseInfo(coachDetailInfoModel.base_info);
            hasShowData = true;
            mTransferLayout.notifyDataChanged();
            // An empty or missing trophy list leaves the earlier trophies on screen.
            if (model.trophy_info != null && !model.trophy_info.isEmpty()) {
                trophyInfoListModels.clear();
                trophyInfoListModels.addAll(model.trophy_info);
                mTrophyLayout.notifyDataChanged();
            }

        }
    }

    private void loadCache(){
        // cached response may be up to one hour old
        byte[] cachedBytes = HttpTools.getInstance().getCachedBytes(getUrl(), 3600000L);
        // Missing cache, a null parse result or a parse error all fall back to request().
        if(cachedBytes!=null){
            try {
                CoachDetailInfoModel dataModel = JSON.parseObject(cachedBytes, CoachDetailInfoModel.class);
                if(dataModel!=null){
                    handleResponse(dataModel,true);
                }else {
                    request();
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
                request();
            }
        }
        else
            request();

    }

    private String getUrl() {
        // The coach id and the configured cache mode are both part of the URL, so each combination
        // is cached on its own.
        return AppGlobals.ApiUrls.bkbApiHost + "/data/v1/detail/person/" + coachId + "?version="+ AppGlobals.AppConfig.cacheMode;
    }

    @Override
    public String getPageGenericName() {
        return "/coach/data";
    }
}

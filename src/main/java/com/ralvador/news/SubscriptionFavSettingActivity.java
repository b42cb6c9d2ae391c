/*
 * Lets the user mark followed teams as special follows. The serialized team list from the intent
 * becomes a multiple-choice list whose check marks mirror each team's favourite flag. Each tap
 * sends an add or remove request for that team. On success the team object is updated and
 * RESULT_OK is set; on failure the check mark is put back and a toast is shown.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特别关注设置：列出已关注的球队（extra_subscription_model），点选切换是否特别关注；
 * 有改动时返回 RESULT_OK，订阅编辑页据此刷新
 */
public class SubscriptionFavSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<SubscriptionModel> mTeams;
    private ListView mListView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_fav_setting);
        // A missing extra gives an empty list. List row i corresponds to index i of mTeams, and
        // onItemClick relies on that.
        mTeams = (List<SubscriptionModel>) getIntent().getSerializableExtra("extra_subscription_model");
        if (mTeams == null) {
            mTeams = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (SubscriptionModel team : mTeams) {
            names.add(team.getName());
        }
        mListView = findViewById(android.R.id.list);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // The initial check marks come from each team's is_favourite().
        for (int i = 0; i < mTeams.size(); i++) {
            mListView.setItemChecked(i, mTeams.get(i).is_favourite());
        }
        mListView.setOnItemClickListener(this);
    }

    /**
     * 勾选即加入特别关注（addTeam），取消即移除（delTeam）；失败时恢复勾选状态
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final SubscriptionModel team = mTeams.get(position);
        // The checked state read here is taken as the wanted state: checked sends addTeam and
        // unchecked sends delTeam. For example, team 7 newly checked calls
        // /v2/favourites/addTeam?team_id=7.
        final boolean favourite = mListView.isItemChecked(position);
        String url = ApiConfig.ApiUrls.baseUrl + "/v2/favourites/" + (favourite ? "addTeam" : "delTeam")
                + "?team_id=" + team.getObject_id();
        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful response counts; the flag is stored as the string "1" or "0".
                team.setIs_favourite(favourite ? "1" : "0");
                setResult(RESULT_OK);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Restores the state from before the tap, since the request did not apply it.
                mListView.setItemChecked(position, !favourite);
                ToastUtils.show(SubscriptionFavSettingActivity.this, getString(R.string.request_fail));
            }
        });
        request.addHeaders(AppUtils.getRequestHeaders(this));
        addRequest(request);
    }
}

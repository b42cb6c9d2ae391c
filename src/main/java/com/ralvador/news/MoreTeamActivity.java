/*
 * Shows a vertical list of teams fetched from the team/more endpoint once, when the page is
 * created. The response's list is appended to TeamMoreAdapter. There is no paging or refresh, and
 * a failed request leaves the list as it was.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.news.adapter.TeamMoreAdapter;
import com.ralvador.news.entity.FavTeamEntity;
import com.ralvador.news.util.ApiConfig;

/**
 * 更多球队：按联赛分组列出可关注的球队，由TeamMoreAdapter显示
 */
public class MoreTeamActivity extends BaseActivity {

    private TeamMoreAdapter mAdapter;

    /**
     * Builds the explicit intent that opens this page; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MoreTeamActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_team);
        RecyclerView recyclerView = findViewById(R.id.more_team_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeamMoreAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // The request goes through the base activity's addRequest with the page's own headers. It
        // is sent after the adapter is attached, so the success callback can append to it.
        addRequest(new GsonRequest<>(ApiConfig.ApiUrls.baseUrl + "/v2/team/more", FavTeamEntity.class, getHeader(),
                new Response.Listener<FavTeamEntity>() {
                    @Override
                    public void onResponse(FavTeamEntity response) {
                        // A null body or a missing list adds nothing.
                        if (response != null && response.getList() != null) {
                            mAdapter.addData(response.getList());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }
}

/*
 * Shows the user's match sign-in record in a RecyclerView backed by a PunchCardAdapter. The
 * adapter starts empty and is filled once the signRecord request returns a list of
 * MatchClockEntity. The request is queued with its headers through the base activity's addRequest.
 * A failure only shows a toast, leaving the list empty.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.adapter.PunchCardAdapter;
import com.ralvador.news.model.MatchClockModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 看球打卡记录（signin_record）：头部、日历和打卡列表由PunchCardAdapter按条目类型显示
 */
public class PunchCardActivity extends BaseActivity {

    private PunchCardAdapter mAdapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, PunchCardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_card);
        RecyclerView recyclerView = findViewById(R.id.punch_card_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty list gives the RecyclerView an adapter before the response arrives.
        mAdapter = new PunchCardAdapter(new ArrayList<MatchClockModel.MatchClockEntity>());
        recyclerView.setAdapter(mAdapter);
        GsonRequest<List<MatchClockModel.MatchClockEntity>> request = new GsonRequest<>(
                AppGlobals.ApiUrls.bkbApiHost + "/match/user/signRecord",
                new TypeReference<List<MatchClockModel.MatchClockEntity>>() {
                }, new Response.Listener<List<MatchClockModel.MatchClockEntity>>() {
            @Override
            public void onResponse(List<MatchClockModel.MatchClockEntity> response) {
                // A null body leaves the current, still empty, data in place rather than replacing
                // it.
                if (response != null) {
                    mAdapter.setNewData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
            }
        });
        // Headers from getHeader are attached before addRequest queues the request, so they go out
        // with it.
        request.addHeaders(getHeader());
        addRequest(request);
    }
}

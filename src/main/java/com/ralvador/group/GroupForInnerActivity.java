/*
 * Builds a screen with date and time pickers above a list of internal accounts fetched from the
 * group server. onCreate sets up the pickers, attaches the adapter and its click listener, then
 * calls request(). mEntities is handed to the adapter when it is built, and the response handler
 * refills it in place before calling notifyDataSetChanged.
 */
package com.ralvador.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.group.adapter.GroupForInnerAdapter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.GroupEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部发帖：上面选发布的日期和时间，下面列出服务器给的内部账号；
 * 点中一个账号后由GroupForInnerActivityItemClickListener把时间、id、用户名以结果码103返回
 */
public class GroupForInnerActivity extends BaseActivity {

    /**
     * Package-visible pickers whose values give the publish date and time sent back with the
     * chosen account.
     */
    DatePicker datePicker;
    TimePicker timePicker;
    private GroupForInnerAdapter mAdapter;
    private List<GroupEntity> mEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_for_inner);
        datePicker = findViewById(R.id.group_for_inner_date);
        timePicker = findViewById(R.id.group_for_inner_time);
        // 时间按"HH:mm"解析，用24小时制
        timePicker.setIs24HourView(true);
        RecyclerView recyclerView = findViewById(R.id.group_for_inner_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupForInnerAdapter(mEntities);
        mAdapter.setOnItemClickListener(new GroupForInnerActivityItemClickListener(this));
        recyclerView.setAdapter(mAdapter);
        // Sent last, once mAdapter exists, because the response handler calls notifyDataSetChanged
        // on it.
        request();
    }

    private void request() {
        String url = AppGlobals.ApiUrls.bkbApiHost + "/group/app/thread/innerUsers";
        GsonRequest<List<GroupEntity>> request = new GsonRequest<>(url, new TypeReference<List<GroupEntity>>() {
        }, new Response.Listener<List<GroupEntity>>() {
            @Override
            public void onResponse(List<GroupEntity> response) {
                // The old entries are cleared even for a null response, so a null body leaves an
                // empty list.
                mEntities.clear();
                if (response != null) {
                    mEntities.addAll(response);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the current list stays as it was and only the error is shown.
                AppUtils.showRequestError(error, getString(R.string.network_not_good));
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }
}

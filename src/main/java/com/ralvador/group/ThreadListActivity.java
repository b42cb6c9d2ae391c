/*
 * Lists a group's threads: request() fetches /group/app/thread/list for mGroupId and the current
 * mRequestType and hands the result to ThreadListAdapter. The adapter reports tab or sort changes
 * through TabChangeSortClickListener, which stores the new type and reloads. Row clicks come back
 * to this activity's onClick, which opens ThreadInfoActivity with the thread id as tid.
 */
package com.ralvador.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.group.adapter.ThreadListAdapter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子的帖子列表：groupId为圈子id，列表由ThreadListAdapter显示；
 * 标题栏切换标签或排序时按新的请求类型重新加载
 */
public class ThreadListActivity extends BaseActivity implements View.OnClickListener {

    private String mGroupId;
    /**
     * Starts at 0, so the first load uses type=0 until the title bar reports another type.
     */
    private int mRequestType;
    private RecyclerView mRecyclerView;
    private ThreadListAdapter mAdapter;

    /**
     * 圈子标题栏的标签、排序切换回调
     */
    public interface TabChangeSortClickListener {
        void OnCircleSort(int requestType, boolean tabChange, int selectTabPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        mGroupId = getIntent().getStringExtra("groupId");
        mRecyclerView = findViewById(R.id.thread_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mGroupId is read before this call, so getScheme(), evaluated for the constructor,
        // already includes the group id.
        mAdapter = new ThreadListAdapter(this, new ArrayList<ThreadEntity>(), this, new TabChangeSortClickListener() {
            @Override
            public void OnCircleSort(int requestType, boolean tabChange, int selectTabPosition) {
                // Only requestType is kept; tabChange and selectTabPosition do not affect the
                // request.
                mRequestType = requestType;
                request();
            }
        }, 0, mGroupId, getScheme());
        mRecyclerView.setAdapter(mAdapter);
        request();
    }

    private void request() {
        // Without a group id nothing is requested.
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }
        String url = ApiConfig.ApiUrls.baseUrl + "/group/app/thread/list?id=" + mGroupId + "&type=" + mRequestType;
        GsonRequest<List<ThreadEntity>> request = new GsonRequest<>(url, new TypeReference<List<ThreadEntity>>() {
        }, new Response.Listener<List<ThreadEntity>>() {
            @Override
            public void onResponse(List<ThreadEntity> response) {
                // A null body becomes an empty list, clearing the rows.
                mAdapter.setList(response == null ? new ArrayList<ThreadEntity>() : response);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    /**
     * 点击帖子打开帖子详情
     */
    @Override
    public void onClick(View v) {
        int position = mRecyclerView.getChildAdapterPosition(v);
        List<ThreadEntity> list = mAdapter.getList();
        // A view with no adapter position, or a position beyond the current list, opens nothing.
        if (position == RecyclerView.NO_POSITION || list == null || position >= list.size()) {
            return;
        }
        Intent intent = new Intent(this, ThreadInfoActivity.class);
        // The numeric id is turned into a string because ThreadInfoActivity reads tid with
        // getStringExtra.
        intent.putExtra("tid", String.valueOf(list.get(position).getId()));
        startActivity(intent);
    }

    @Override
    public String getScheme() {
        // For group id 42 the path part is topiclist/42.
        return super.getScheme("group", "topiclist/" + mGroupId);
    }
}

/*
 * Loads one thread's posts from /v2/topics/{tid} into ThreadInfoAdapter, rebuilding the URL from
 * mTid, mSort, mAuthor and mRelocateReplyId on every request(). The adapter's callbacks change the
 * sort, change the author filter or drop the relocation, then request again. Each response
 * replaces the whole list rather than appending to it. Tapping a row opens the reply editor for a
 * result, and a result code of 1 triggers a reload.
 */
package com.ralvador.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.group.adapter.ThreadInfoAdapter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.ui.base.create.thread.comment.CreateThreadCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：tid为帖子id，relocate_reply_id为要定位到的回复。
 * 帖子正文和回复按服务端返回的顺序由ThreadInfoAdapter显示，排序和只看楼主会重新请求；
 * 点帖子或某一楼打开回复页（CreateThreadCommentActivity），发表后重新请求
 */
public class ThreadInfoActivity extends BaseActivity {

    private String mTid;
    private String mRelocateReplyId;
    /**
     * Sort and author filter start at 0 and are passed to the server unchanged as sort= and
     * author=.
     */
    private int mSort;
    private int mAuthor;
    private ListView mListView;
    private ThreadInfoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_info);
        mTid = getIntent().getStringExtra("tid");
        mRelocateReplyId = getIntent().getStringExtra("relocate_reply_id");
        mListView = findViewById(R.id.thread_info_list);
        // getScheme() is evaluated here, after mTid has been read above, so the scheme already
        // carries the thread id.
        mAdapter = new ThreadInfoAdapter(this, new ArrayList<ThreadEntity>(), false, 0, getScheme(), null) {
            @Override
            public void loadMoreFromTop() {
                // 从定位的回复往前加载：去掉定位重新请求整个帖子
                mRelocateReplyId = null;
                request();
            }

            @Override
            public void onSort(int sort) {
                mSort = sort;
                request();
            }

            @Override
            public void onAuthor(int author) {
                mAuthor = author;
                request();
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reply(position);
            }
        });
        request();
    }

    /**
     * 未登录先去登录；回复某一楼时带上该楼作者的名字
     */
    private void reply(int position) {
        if (!AppUtils.isLogin(this)) {
            // A logged-out user is sent to login without opening the editor; the tap is not
            // retried after login.
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
            return;
        }
        Intent intent = new Intent(this, CreateThreadCommentActivity.class);
        intent.putExtra("id", mTid);
        intent.putExtra("type", "/topics/");
        ThreadEntity item = mAdapter.getItem(position);
        // Row 0 never sends refUserName; a later row sends its author's username only when the
        // author is present.
        if (position > 0 && item.getAuthor() != null) {
            intent.putExtra("refUserName", item.getAuthor().getUsername());
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any request that finishes with 1 reloads the thread.
        if (resultCode == 1) {
            request();
        }
    }

    private void request() {
        // Without a thread id no request is made and the list stays empty.
        if (TextUtils.isEmpty(mTid)) {
            return;
        }
        // For example, tid 123 with the default sort and author gives
        // /v2/topics/123?sort=0&author=0, and a relocation id of 9 adds &relocate_reply_id=9.
        String url = ApiConfig.ApiUrls.baseUrl + "/v2/topics/" + mTid + "?sort=" + mSort + "&author=" + mAuthor
                + (TextUtils.isEmpty(mRelocateReplyId) ? "" : "&relocate_reply_id=" + mRelocateReplyId);
        GsonRequest<List<ThreadEntity>> request = new GsonRequest<>(url, new TypeReference<List<ThreadEntity>>() {
        }, new Response.Listener<List<ThreadEntity>>() {
            @Override
            public void onResponse(List<ThreadEntity> response) {
                mAdapter.setList(response == null ? new ArrayList<ThreadEntity>() : response);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the adapter keeps its previous list and is only redrawn.
                mAdapter.notifyDataSetChanged();
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public String getScheme() {
        return super.getScheme("article", mTid);
    }
}

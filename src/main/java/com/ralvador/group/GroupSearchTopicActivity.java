/*
 * Searches topics by keyword: the keyboard search action and the search button both call search(),
 * which URL-encodes the trimmed input, requests matching topics and refills mEntities, the list
 * handed to the adapter. The empty view is hidden before the first search and shown while a
 * request runs. The result then switches it to its empty state or hides it. A tapped topic is
 * returned to the caller and the screen closes.
 */
package com.ralvador.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.group.adapter.GroupAddTopicAdapter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.GroupTopicEntity;
import com.ralvador.news.util.ApiUrls;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.alvoro.core.Lang;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索话题：按关键字向服务器搜索，结果用GroupAddTopicAdapter的列表行（类型6）显示；
 * 点中的话题放在"group_topic_tag"里以结果码102返回，同GroupAddTopicFragment.setResult
 */
public class GroupSearchTopicActivity extends BaseActivity {

    private EditText mSearchEdit;
    private EmptyView mEmptyView;
    private GroupAddTopicAdapter mAdapter;
    private List<GroupTopicEntity> mEntities = new ArrayList<>();

    /**
     * Builds a launch intent with no extras; search state starts empty each time the screen opens.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, GroupSearchTopicActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search_topic);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        // 第一次搜索前不显示空白页
        mEmptyView.show(false);
        mSearchEdit = findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the key event unconsumed, so the editor's default
                // handling still runs after search().
                return false;
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.listview_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over mEntities, which search results refill in place.
        mAdapter = new GroupAddTopicAdapter(mEntities, null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupTopicEntity item = (GroupTopicEntity) adapter.getItem(position);
                // A position with no item is ignored, so the screen only closes with a real topic.
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("group_topic_tag", item);
                    setResult(102, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 用输入框的关键字搜索，结果替换当前列表；关键字为空时只提示
     */
    private void search() {
        // Text is read fresh on each call, so a retry from the error view searches whatever is
        // typed at that moment.
        final String keyword = mSearchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.please_input_search_keyword));
            return;
        }
        String url;
        try {
            // The keyword is URL-encoded as UTF-8, so "a b" is sent as keyword=a+b; every Java
            // platform supports UTF-8, so the catch does not normally run.
            url = ApiUrls.Hosts.BKB_API_HOST + "/group/app/topic/search?keyword=" + URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        AppUtils.hideSoftInput(this, mSearchEdit);
        // The empty view is shown while the request runs; the response or error handler decides
        // what it shows next.
        mEmptyView.show(true);
        GsonRequest<GroupTopicEntity> request = new GsonRequest<>(url, GroupTopicEntity.class, null, new Response.Listener<GroupTopicEntity>() {
            @Override
            public void onResponse(GroupTopicEntity response) {
                mEntities.clear();
                // Topics sit under data.topic_list; a null response, missing data or an empty list
                // all leave mEntities empty, which leads to onEmpty below.
                if (response != null && response.getData() != null && !Lang.isEmptyCollection(response.getData().getTopic_list())) {
                    for (GroupTopicEntity entity : response.getData().getTopic_list()) {
                        if (entity != null) {
                            // 搜索结果都是列表行
                            entity.setItemType(6);
                            mEntities.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mEntities.isEmpty()) {
                    mEmptyView.onEmpty();
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view is hidden before the error manager takes over; its onRefresh runs
                // search() again.
                mEmptyView.show(false);
                AppUtils.handleRequestError(GroupSearchTopicActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        search();
                    }
                });
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }
}

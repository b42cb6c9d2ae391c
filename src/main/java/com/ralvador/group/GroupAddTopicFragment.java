/*
 * Shows a grid of topics loaded from a topic-list endpoint. Depending on the mode in its
 * arguments, a tapped topic is either opened through its scheme or handed back to the host
 * activity as a result. getInstance packs the mode, URL and an optional tag id into arguments;
 * onActivityCreated reads them, builds the views and calls request(). dealAddTopicResponse
 * flattens the response into mEntities, the one list shared by the adapter, the span lookup and
 * the tag click handler, so the item types it assigns decide both row width and click behaviour.
 * Topics picked in the search screen come back through onActivityResult and leave by the same
 * setResult path.
 */
package com.ralvador.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.core.view.recyclerview.RankingTabItemDivider;
import com.ralvador.group.adapter.GroupAddTopicAdapter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.GroupTopicEntity;
import com.ralvador.news.util.ApiUrls;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.alvoro.core.Lang;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class GroupAddTopicFragment extends com.ralvador.news.fragment.BaseFragment {

    private static final String TAG = GroupAddTopicFragment.class.getSimpleName();
    public static final String ADD_TOPIC = "add_topic";
    /**
     * Flattened rows backing the adapter: type 4 section headers, type 3 single rows holding a
     * whole fit_width section, type 2 line_four items and type 1 line_two items; replaced only
     * when a response brings a non-empty list.
     */
    private List<GroupTopicEntity> mEntities = new ArrayList<>();
    private MyRecyclerView mRecyclerView;
    /**
     * With "topic", picks open their scheme; with any other value they are returned as a result,
     * and "add_topic" also reveals the search entry.
     */
    private String mType;
    private GridLayoutManager mLayoutManager;
    private GroupAddTopicAdapter mAdapter;
    private String mUrl;
    private EmptyView mEmptyView;
    private FrameLayout mSearchView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static GroupAddTopicFragment getInstance(String type, String url) {
        // A tag id of -1 means no topic gets highlighted.
        return getInstance(type, url, -1);
    }

    public static GroupAddTopicFragment getInstance(String type, String url, int tagId) {
        GroupAddTopicFragment f = new GroupAddTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("add_topic_type", type);
        bundle.putString("topic_url", url);
        // Negative ids are left out of the bundle, and onActivityCreated reads the missing key
        // back as -1.
        if(tagId >= 0)
            bundle.putInt("add_topic_id", tagId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_topic_day_group, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getString("add_topic_type");
            mUrl = arguments.getString("topic_url");
            mTagId = arguments.getInt("add_topic_id", -1);
        }
        initView(getView());
        // The empty view stays shown until the response or error listener calls show(false).
        mEmptyView.show(true);
        request();
    }

    private void initView(View view) {
        mSearchView = view.findViewById(R.id.search);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh);
        // In any mode but add_topic, the search entry keeps the visibility set by the layout.
        if (TextUtils.equals(ADD_TOPIC, mType)) {
            mSearchView.setVisibility(View.VISIBLE);
        }
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mRecyclerView = view.findViewById(R.id.listview_content);
        // Four columns; the span lookup below decides how many of them each row type takes.
        mLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GroupAddTopicAdapter(mEntities, new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                GroupTopicEntity data = null;
                // tags come from the first fit-width section only
                for (GroupTopicEntity topicEntity : mEntities) {
                    // Position is the tag's index inside that row's list, so tapping the third tag
                    // (position 2) selects getList().get(2); an empty list leaves data null and
                    // the click is ignored.
                    if (topicEntity != null && topicEntity.getItemType() == 3) {
                        if (!Lang.isEmptyCollection(topicEntity.getList())) {
                            data = topicEntity.getList().get(position);
                        }
                        break;
                    }
                }
                if (data == null)
                    return false;
                if ("topic".equals(mType)) {
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), data.getScheme());
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    setResult(data);
                }
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RankingTabItemDivider(getActivity(), mLayoutManager, 10, 4));
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                // Out of 4 columns, line_two items (type 1) take 2 so two share a row, line_four
                // items (type 2) take 1 so four share a row, and headers and the fit_width row
                // span all 4.
                switch (mAdapter.getItemViewType(position)) {
                    case 1:
                        spanSize = 2;
                        break;
                    case 2:
                        spanSize = 1;
                        break;
                    default:
                        spanSize = 4;
                        break;
                }
                return spanSize;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupTopicEntity item = (GroupTopicEntity) adapter.getItem(position);
                // Section headers (type 4) are not selectable.
                if (item == null || item.getItemType() == 4)
                    return;
                if ("topic".equals(mType)) {
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), item.getScheme());
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    setResult(item);
                }
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                Intent intent = GroupSearchTopicActivity.getIntent(getContext());
                // Request code 102 is matched in onActivityResult, which expects the search screen
                // to answer with result code 102 and a group_topic_tag extra.
                startActivityForResult(intent, 102);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
    }

    /**
     * Returns the chosen topic to the host activity under result code 102 and finishes it; a null
     * entity does nothing and leaves the screen open.
     */
    public void setResult(GroupTopicEntity topicEntity) {
        if (topicEntity != null) {
            Intent intent = new Intent();
            intent.putExtra("group_topic_tag", topicEntity);
            getActivity().setResult(102, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索页选中的话题同样交给宿主页
        if (requestCode == 102 && resultCode == 102 && data != null) {
            setResult((GroupTopicEntity) data.getSerializableExtra("group_topic_tag"));
        }
    }

    private void request() {
        if(Lang.isEmptyText(mUrl)) {
            // The default URL is stored back into mUrl, so pull-to-refresh and error retries hit
            // the same endpoint.
            mUrl = ApiUrls.Hosts.BKB_API_HOST + "/group/app/topic/list?style=2";
        }
        addRequest(new GsonRequest(mUrl, GroupTopicEntity.class, getHeader(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                GroupTopicEntity body = (GroupTopicEntity) response;
                // Both loading indicators are cleared before the body is inspected, so they stop
                // even when nothing usable arrives.
                mEmptyView.show(false);
                mSwipeRefreshLayout.setRefreshing(false);
                if (body != null && body.getData() != null) {
                    dealAddTopicResponse(body.getData().getTopic_list());
                } else {
                    // A missing body or data shows the empty state; a present but empty topic list
                    // is passed on and leaves the old rows in place.
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.show(false);
                mSwipeRefreshLayout.setRefreshing(false);
                // Retrying from the error view reruns the same request.
                AppUtils.handleRequestError(getContext(), error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        request();
                    }
                });
            }
        }));
    }

    private void dealAddTopicResponse(List<GroupTopicEntity> list) {
        // An empty or null list leaves the previous rows, the pending tag id and the adapter
        // untouched.
        if (!Lang.isEmptyCollection(list)) {
            mEntities.clear();
            int index = 0;
            // index counts non-null sections, including those dropped for having no title, and
            // each such section increments it exactly once, whichever path it leaves by.
            for (GroupTopicEntity entity : list) {
                if (entity == null) {
                    continue;
                }
                if(!Lang.isEmptyText(entity.getTitle())){
                    // The last argument is false only for the first non-null section: with
                    // sections [null, A, B], A's header gets false and B's gets true.
                    GroupTopicEntity titleEntity = new GroupTopicEntity(4, entity.getTitle(), entity.getLogo_url(),index > 0);
                    mEntities.add(titleEntity);
                    String type = entity.getType();
                    List<GroupTopicEntity> dataList = entity.getList();
                    // A titled section with no items still keeps its header.
                    if (Lang.isEmptyCollection(dataList)) {
                        index++;
                        continue;
                    }
                    //处理类型
                    if ("fit_width".equals(type)) {
                        // A fit_width section becomes one full-width row carrying its whole list,
                        // which the tag click handler later indexes into.
                        GroupTopicEntity dataEntity = new GroupTopicEntity(3, dataList);
                        mEntities.add(dataEntity);
                    } else {
                        // Items of any type other than line_four or line_two are skipped, though
                        // their section header was already added.
                        for (GroupTopicEntity entity1 : dataList) {
                            if (entity1 == null) {
                                continue;
                            }
                            if ("line_four".equals(type)) {
                                entity1.setItemType(2);
                                mEntities.add(entity1);
                            } else if ("line_two".equals(type)) {
                                entity1.setItemType(1);
                                mEntities.add(entity1);
                            }
                        }
                    }
                }
                index++;
            }
            // The highlight is applied once, then mTagId is cleared so that later refreshes do not
            // highlight again.
            setHighLightTagView();
            mTagId = -1;
            mAdapter.notifyDataSetChanged();
        }
    }

    private int mTagId = -1;

    private void setHighLightTagView() {
        if(mEntities != null) {
            for(GroupTopicEntity tagEntity : mEntities) {
                // Only top-level rows are compared, so ids inside a type 3 row's list never match;
                // the first match wins.
                if(tagEntity != null && tagEntity.getId() == mTagId) {
                    tagEntity.setHighlight(true);
                    break;
                }
            }
        }
    }
}

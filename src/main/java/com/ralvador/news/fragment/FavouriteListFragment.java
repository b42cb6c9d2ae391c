/*
 * Lists the user's saved favourites page by page and opens a tapped item. It also deletes items on
 * the server. The arguments give num, which picks the empty-list message, params, which is
 * appended to the favourites URL, and the channel type, which picks the delete endpoint and
 * whether load-more follows the server's next link. A refresh sets pageNumber to 1 and load-more
 * increments it. request builds its URL from that shared counter, and its response handler reads
 * the counter again to decide between replacing and appending listNewsModels, which the adapter
 * shares. EventBus events mark the list as stale, and onResume then reloads page 1.
 */
package com.ralvador.news.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.event.TopicFavouriteEvent;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.FavouriteNewsAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.entity.FavouritesListEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class FavouriteListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    /**
     * Writes the three keys that onCreate reads back.
     */
    public static FavouriteListFragment newInstance(int num, String url, int channelType) {
        FavouriteListFragment fragment = new FavouriteListFragment();

        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("params", url);
        args.putInt("channelType", channelType);
        fragment.setArguments(args);

        return fragment;
    }

    public FavouriteListFragment() {
    }

    /**
     * mNum selects the empty message in showEmpty. channelType 5 changes both the delete endpoint
     * and how load-more builds its URL.
     */
    private int mNum, channelType;
    /**
     * The page counter shared by request and its callbacks. A refresh sets it to 1, each load-more
     * adds one, and a failed load-more takes the step back.
     */
    private int pageNumber = 0;
    /**
     * The next-page link from the last non-empty response. When channelType is 5, load-more uses
     * it as the whole request URL.
     */
    private String mNext;
    private String params;
    private XListView mXListView;
    private List<FavouriteEntity> listNewsModels;
    private List<FavouriteEntity> listLatestNews;
    private FavouriteNewsAdapter adapter;
    private EmptyView mEmptyView;
    private SwipeRefreshLayout mRefresh;
    /**
     * Set by the onEvent handlers and cleared in onResume after it reloads.
     */
    private boolean isNeedRequest = false;
    private AtomicBoolean flag = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listNewsModels = new ArrayList<FavouriteEntity>();
        listLatestNews = new ArrayList<FavouriteEntity>();

        // Without arguments, num and channelType default to 1 and params stays null.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        params = getArguments() != null ? getArguments().getString("params") : null;
        channelType = getArguments() != null ? getArguments().getInt("channelType") : 1;

        // The adapter shares listNewsModels, so adding items or removing them in the request
        // callbacks changes what it shows.
        adapter = new FavouriteNewsAdapter(getActivity(), listNewsModels, channelType, true) {
            @Override
            public void requestDeleteFavourite(String favId, final int position) {
                final FavouriteEntity deleteEntity = adapter.getItem(position);
                String deleteUrl = "";
                // For example, channelType 5 with collection "question" sends the request to
                // /v2/answer/unfav/ plus favId. Other channel-5 items go to
                // /favourites/topics/destroy/, and every other channel type goes to
                // /favourites/destroy/.
                if (channelType == 5) {
                    if ("question".equals(deleteEntity.getCollection())) {
                        deleteUrl = AppGlobals.ApiUrls.bkbApiHost + "/v2/answer/unfav/";
                    } else {
                        deleteUrl = AppGlobals.ApiUrls.bkbApiHost + "/favourites/topics/destroy/";
                    }
                } else {
                    deleteUrl = AppGlobals.ApiUrls.bkbApiHost + "/favourites/destroy/";
                }
                GsonRequest request = new GsonRequest<FavouriteEntity>(deleteUrl + favId, FavouriteEntity.class, getHeader(), new Response.Listener<FavouriteEntity>() {
                    @Override
                    public void onResponse(FavouriteEntity response) {
                        // A deletion counts as done only when the destroy field equals the string
                        // "true". Any other response leaves the list unchanged and shows no
                        // prompt.
                        if (response != null && !TextUtils.isEmpty(response.getDestroy()) && response.getDestroy().equals("true")) {
                            if (listNewsModels.size() > 0) {
                                // Removes the entity captured when the delete was requested, not
                                // the row at position, because rows may have moved by the time the
                                // response arrives.
                                listNewsModels.remove(deleteEntity);
                                adapter.notifyDataSetChanged();
                                if (adapter.getCount() < 1) {
                                    showEmpty();
                                }
                            } else {
                                showEmpty();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the server's message if one can be parsed from the error, and
                        // otherwise the generic request-failure text.
                        ErrorEntity entity = AppUtils.parseErrorEntity(error);
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                            PromptUtils.showPrompt(getActivity(), entity.getMessage());
                        } else {
                            PromptUtils.showPrompt(getActivity(), getString(R.string.request_fail));
                        }
                    }
                });
                addRequest(request);
            }
        };
        //注册收藏事件
        EventBus.getDefault().register(this);

    }

    /**
     * Does nothing until onCreate has created the adapter.
     */
    public void showFlag(boolean isFlag) {
        if (adapter != null) {
            adapter.setDeleteFalg(isFlag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourite_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // If listNewsModels already holds items when the view is rebuilt, they are shown again and
        // load-more is turned on. Otherwise it starts a refresh through the list with this
        // fragment as the listener.
        mXListView.setAdapter(adapter);
        if (listNewsModels != null && listNewsModels.size() > 0) {
            adapter.setObjs(listNewsModels);
            mXListView.setPullLoadEnable(1);
        } else {
            mXListView.refresh(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        View view = getView();
        if (view != null) {
            mXListView = view.findViewById(R.id.list);
            mEmptyView = view.findViewById(R.id.view_list_empty_layout);
            mXListView.setEmptyView(mEmptyView);
            mXListView.setXListViewListener(this);
            mXListView.setOnItemClickListener(this);
            // The code uses load-more state 2 once the last page is reached and state 1 while more
            // pages exist. It starts at 2 until a response shows there are more pages.
            mXListView.setPullLoadEnable(2);
            mXListView.setFooterReady(true);
            mXListView.setAdapter(null);
            // The list's own pull-to-refresh is off because the SwipeRefreshLayout handles
            // pull-down instead.
            mXListView.setPullRefreshEnable(false);
            mRefresh = view.findViewById(R.id.swipe_refresh_layout);
            mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Allows a swipe refresh only while the first row is at the top, so dragging
                    // down inside a scrolled list just scrolls it.
                    mRefresh.setEnabled(firstVisibleItem == 0);
                }
            });
            mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The call is qualified because a plain onRefresh() here would call this
                    // listener's own method and recurse.
                    FavouriteListFragment.this.onRefresh();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册收藏事件
        EventBus.getDefault().unregister(this);
        // mRefresh is set in the same setupViews block as mXListView, so it is non-null whenever
        // mXListView is.
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mRefresh.setRefreshing(false);
        }
        if (listNewsModels != null) {
            listLatestNews.clear();
        }
        if (listLatestNews != null) {
            listLatestNews.clear();
        }
    }

    private void showEmpty() {
        // Any mNum other than 0, 1 or 2 leaves the empty view unchanged.
        switch (mNum) {
            case 0:
                mEmptyView.onEmpty(getResources().getString(R.string.error_empty_collect_article));
                break;
            case 1:
                mEmptyView.onEmpty(getResources().getString(R.string.error_empty_collect_video));
                break;
            case 2:
                mEmptyView.onEmpty(getResources().getString(R.string.error_empty_collect_post));
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);
        flag.set(true);
        Object model = parent.getItemAtPosition(position);
        if (model instanceof FavouriteEntity) {
            FavouriteEntity latestNews = (FavouriteEntity) model;
            Intent intent = null;
            if (latestNews.getArticle() != null) {
                String scheme = latestNews.getScheme();
                if (!TextUtils.isEmpty(scheme) && !scheme.startsWith("shanglan://")) {
                    intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(latestNews.getArticle().getId()).title(latestNews.getArticle().getTitle()).navigationStartTime(System.currentTimeMillis()).build());
                } else {
                    intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), scheme);
                    if (intent != null) {
                        intent.putExtra("newsId", latestNews.getArticle().getId());
                        // Only when the intent targets ThreadInfoActivity does it also get type 0
                        // and a click pose holding the row position.
                        if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getActivity(), ThreadInfoActivity.class)) == 0) {
                            intent.putExtra("type", 0);
                            intent.putExtra("pose", PageEntryPoseModel.fromClick().position(position));
                        }
                    }
                }
                if (intent == null) {
                    intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(latestNews.getArticle().getId()).title(latestNews.getArticle().getTitle()).navigationStartTime(System.currentTimeMillis()).build());
                }
                // Every article intent carries the title, whichever screen it opens.
                intent.putExtra("NEWSDATA_TITLE_KEY", latestNews.getArticle().getTitle());
            } else if (latestNews.getTopic() != null) {
                String scheme = latestNews.getTopic().scheme;
                intent = AppSchemeRouter.getInstance().resolveIntent(getActivity(), scheme);
            }
            // the scheme router may not resolve a topic scheme
            if (intent != null) {
                startActivity(intent);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until the response reports that more pages exist.
        mXListView.setPullLoadEnable(2);
        pageNumber = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before the request, so the URL asks for the next page. If
        // page 3 fails, the error handler sets the counter back to 2, and the next load-more asks
        // for page 3 again.
        pageNumber++;
        request(false);
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Reloads page 1 once after an event has marked the list as stale, then clears the mark.
        if (isNeedRequest) {
            pageNumber = 1;
            request(true);
            isNeedRequest = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    private void request(boolean isRefresh) {
        // For example, pageNumber 2 gives host + "/favourites/" + params + "?page=2".
        String url = AppGlobals.ApiUrls.bkbApiHost + "/favourites/" + params + "?page=" + (pageNumber);
        if (5 == channelType && !isRefresh) {
            //该类型加载更多时使用next字段
            url = mNext;
        }
        GsonRequest request = new GsonRequest<FavouritesListEntity>(url, FavouritesListEntity.class, getHeader(), new Response.Listener<FavouritesListEntity>() {
            @Override
            public void onResponse(FavouritesListEntity response) {
                // Skips the response if the fragment is no longer attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                    // pageNumber is read when the response arrives: page 1 replaces the list and
                    // any later page appends to it.
                    if (pageNumber == 1) {
                        listNewsModels.clear();
                        listNewsModels.addAll(response.getData());
                    } else {
                        listNewsModels.addAll(response.getData());
                    }
                    adapter.setObjs(listNewsModels);
                    mXListView.stopRefresh();
                    mRefresh.setRefreshing(false);
                    // If last_page is greater than current_page, for example 5 against 2,
                    // load-more stays on. When they are equal, it turns off.
                    if (response.getLast_page() > response.getCurrent_page()) {
                        mXListView.setPullLoadEnable(1);
                    } else {
                        mXListView.setPullLoadEnable(2);
                    }
                    mNext = response.getNext();
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty response stops all indicators. On page 1 the adapter is given null.
                    // The empty message appears only if the adapter then has no rows.
                    mXListView.stopLoadMore();
                    mXListView.stopRefresh();
                    mRefresh.setRefreshing(false);
                    if (pageNumber == 1) {
                        adapter.setObjs(null);
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() < 1) {
                        showEmpty();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
                mRefresh.setRefreshing(false);
                // pageNumber is never set below 1 here, so a failed refresh stays on page 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                if (adapter.getCount() < 1) {
                    showEmpty();
                }
            }
        });
        addRequest(request);
    }

    /**
     * EventBus delivers posted events to public methods named onEvent by parameter type. A
     * CollectEvent marks only channel types 1 and 3 as stale.
     */
    public void onEvent(CollectEvent event) {
        if (channelType == 1 || channelType == 3) {
            isNeedRequest = true;
        }
    }

    /**
     * A TopicFavouriteEvent marks only channel type 5 as stale.
     */
    public void onEvent(TopicFavouriteEvent event) {
        if (channelType == 5) {
            isNeedRequest = true;
        }
    }

    /**
     * Carries no data, because only its type selects which onEvent handler runs.
     */
    public static class CollectEvent {
    }
}

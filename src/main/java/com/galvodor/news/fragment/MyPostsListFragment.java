/*
 * Shows a paged list of the user's own threads, with pull-to-refresh and load-more. A refresh
 * always requests the first page from a fixed endpoint. Each load-more follows the next-page URL
 * that the previous response returned. Each response either replaces or extends the adapter's
 * list, then sets the load-more state depending on whether a further page exists. Tapping a row
 * opens the screen its scheme URL points to.
 */
package com.galvodor.news.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.ParseText;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.galvodor.news.R;
import com.galvodor.news.adapter.MyThreadAdapter;
import com.galvodor.news.notify.SchemeRouter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MyPostsListFragment extends BaseListFragment {

    /**
     * Key under which ParseText stores the last refresh time for this list.
     */
    private static final String REFRESH_TIME = "comment_refresh_time";

    /**
     * Next-page URL taken from the latest successful response; null or empty means there are no
     * more pages.
     */
    private String mNextUrl;

    private MyThreadAdapter mAdapter;

    public static MyPostsListFragment newInstance() {
        Bundle bundle = new Bundle();
        MyPostsListFragment fragment = new MyPostsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no data; the first refresh response supplies the list through
        // setCommentData.
        mAdapter = new MyThreadAdapter(mContext, null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mXListView.setDivider(new ColorDrawable(getResources().getColor(R.color.lib_color_divider)));
        // The gap between rows is 7 dp converted to pixels for the current screen density.
        mXListView.setDividerHeight(DensityUtils.dpToPx(getActivity(), 7.0F));
        return view;
    }

    @Override
    protected BaseAdapter setAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            // Subtracting one skips the header, so tapped position 3 reads data index 2.
            GroupListEntity entity = (GroupListEntity) mAdapter.getCommentData().get(position - 1);
            if (entity != null) {
                // If the router has no intent for the scheme, the click does nothing.
                Intent intent = SchemeRouter.getIntentForUrl(getContext() , entity.getScheme());
                if (intent!= null) {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Sets the same load-more state used when no next page exists, until the refresh reply
        // says otherwise.
        mXListView.setPullLoadEnable(2);
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        requestThreadList(true);
    }

    @Override
    public void onLoadMore() {
        // With no next URL the last page is already shown, so no request is made.
        if (Lang.isEmpty(mNextUrl)) {
            mXListView.setPullLoadEnable(2);
            mAdapter.notifyDataSetChanged();
        } else {
            requestThreadList(false);
        }
    }

    /**
     * A refresh uses the fixed first-page URL, while load-more uses mNextUrl, which onLoadMore has
     * already checked is non-empty.
     */
    private void requestThreadList(final boolean refresh) {
        String url;
        if (refresh) {
            url = AppGlobals.apiUrls.bkbApiHost + "/group/app/thread/myThreads";
        }else {
            url = mNextUrl;
        }
        GsonRequest<GroupListEntity> request = new GsonRequest<GroupListEntity>(url
                , GroupListEntity.class
                , getHeader()
                , new Response.Listener<GroupListEntity>() {
            @Override
            public void onResponse(GroupListEntity response) {
                handleResult(response);
            }

            public void handleResult(GroupListEntity response) {
                // A missing body or feed list still stops the pull and refresh indicators.
                if (response == null || response.getData() == null || response.getData().getFeeds_list() == null) {
                    mXListView.stopRefresh();
                    mXListView.setPullLoadEnable(2);
                    mRefresh.setRefreshing(false);
                } else {
                    GroupListEntity groupEntity = response.getData();
                    // Overwritten on every valid response, so a refresh also resets paging to
                    // whatever the first page returns.
                    mNextUrl = groupEntity.getNext();
                    if (refresh) {
                        // The first request is always a refresh, because mNextUrl starts null, so
                        // the list exists before any load-more appends to it.
                        mAdapter.setCommentData(groupEntity.getFeeds_list());
                        mAdapter.notifyDataSetChanged();
                        mXListView.stopRefresh();
                        mRefresh.setRefreshing(false);
                    } else {
                        mAdapter.getCommentData().addAll(groupEntity.getFeeds_list());
                        mAdapter.notifyDataSetChanged();
                        mXListView.stopLoadMore();
                    }
                    if (!Lang.isEmpty(mNextUrl)) {
                        // State 1 keeps load-more active while a next URL exists, and state 2
                        // turns it off.
                        mXListView.setPullLoadEnable(1);
                    } else {
                        mXListView.setPullLoadEnable(2);
                    }
                }
                // Runs after both branches, so a malformed reply with an empty list still shows
                // the empty-content message.
                if (mAdapter.getCount() < 1) {
                    mEmptyView.showNothingData(getResources().getString(R.string.error_empty_your_content), R.drawable.lib_icon_empty_my);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Either kind of request may have failed, so both indicators stop; the list and
                // mNextUrl are untouched, and a retry asks for the same page again.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                mRefresh.setRefreshing(false);
            }
        });
        addRequest(request);
    }


}

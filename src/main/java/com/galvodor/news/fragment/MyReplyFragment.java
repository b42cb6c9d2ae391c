/*
 * Lists the cached user's reply events from their timeline, with refresh and load-more. A refresh
 * resets the page counter and requests the first page for the user id. Load-more follows the next
 * URL from the last response. The shared handler clears the backing list on the first page,
 * appends new timeline entries, then sets the load-more and empty-view state.
 */
package com.galvodor.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.ParseText;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.PersonalTimeLineEntity;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppGlobals;
import com.galvodor.news.R;
import com.galvodor.news.adapter.MyReplyAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyReplyFragment extends BaseListFragment {
    /**
     * Passed to the adapter, which is then notified, so the adapter works on this same list as it
     * is cleared and appended.
     */
    private List<TimeLineListEntity> mData = new ArrayList<>();
    private MyReplyAdapter mAdapter;
    private PersonalTimeLineEntity mProfileEntity;
    /**
     * Only the value 1 matters: it makes the handler clear mData before appending; refresh sets it
     * to 1 and each load-more raises it.
     */
    private int mPage = 1;
    private static final String REFRESH_TIME = "my_reply_refresh_time";
    private UserEntity mUserEntity;
    /**
     * Next-page URL from the latest non-null response; an empty value means no more pages.
     */
    private String next;

    public static MyReplyFragment newInstance() {
        MyReplyFragment fragment = new MyReplyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyReplyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached user is read once; its id builds the refresh URL, and the adapter also
        // receives it.
        mUserEntity = UserDbHelper.getCachedUser(getActivity().getApplicationContext());
        mAdapter = new MyReplyAdapter(mContext, mData, mUserEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseAdapter setAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Serves both refresh and load-more; only the URL decides which page comes back.
     */
    private void request(String url) {
        addRequest(new GsonRequest<>(url, PersonalTimeLineEntity.class, getHeader(), new Response.Listener<PersonalTimeLineEntity>() {
            @Override
            public void onResponse(PersonalTimeLineEntity response) {
                handleResponse(response);
            }

            public void handleResponse(PersonalTimeLineEntity response) {
                if (response != null) {
                    // A null response keeps the previous entity and next URL, so paging state
                    // survives a failed parse.
                    mProfileEntity = response;
                    next = mProfileEntity.next;
                }
                if (response != null && mProfileEntity.timeline != null && !mProfileEntity.timeline.isEmpty()) {
                    // Only a non-empty timeline changes mData; on page 1 it replaces the old rows
                    // instead of adding to them.
                    if (mPage == 1) {
                        mData.clear();
                    }
                    mData.addAll(mProfileEntity.timeline);
                    mAdapter.notifyDataSetChanged();
                }
                // Sets the load-more state from the entity's next field; the check further down
                // sets it again.
                if (mProfileEntity != null && !TextUtils.isEmpty(mProfileEntity.next)) {
                    mXListView.setPullLoadEnable(1);
                } else {
                    mXListView.setPullLoadEnable(2);
                }
                // Both indicators stop on every reply, because the handler cannot tell a refresh
                // from a load-more.
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
                mRefresh.setRefreshing(false);

                if (mAdapter.getCount() < 1) {
                    mEmptyView.onEmpty(getResources().getString(R.string.error_empty_your_reply));
                }

                // This last call sets the final load-more state: 3 when next is empty, 1 when
                // another page exists.
                if (TextUtils.isEmpty(next)) {
                    mXListView.setPullLoadEnable(3);
                } else {
                    mXListView.setPullLoadEnable(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the indicators stop; mData and next stay as they were.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                mRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Resetting the counter makes the handler clear mData; for example, after two load-mores
        // it is 3 and goes back to 1.
        mPage = 1;
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        // For a user with id 42 this requests host + "/users/timeline/42?event=reply".
        request(AppGlobals.apiUrls.bkbApiHost + "/users/timeline/" + mUserEntity.getId() + "?event=reply");
    }

    @Override
    public void onLoadMore() {
        // The counter rises before the check, so it also goes up when no request is sent.
        mPage++;
        if (!TextUtils.isEmpty(next)) {
            request(next);
        }

    }
}

/*
 * Shows the user's community notification messages in a paged list. A refresh requests the
 * messages endpoint, optionally filtered by the fragment's type argument. Each response stores the
 * server's next URL, and load-more requests that URL. mPageNum decides whether a response replaces
 * the list (page 1) or is appended to it, and the presence of a next URL switches the load-more
 * footer. Tapping a message opens http links in WebActivity and hands other links to SchemeRouter.
 */
package com.galvodor.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley2.request.GsonRequest;
import com.ralvador.core.ParseText;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.model.gson.MsgnotifyListGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.view.XListView;
import com.galvodor.news.R;
import com.galvodor.news.WebActivity;
import com.galvodor.news.adapter.UserInfoNotifyAdapter;
import com.galvodor.news.notify.SchemeRouter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我对社区消息提醒fragment
 * 
 */
@NBSInstrumented
public class CommunityMsgFragment extends BaseListFragment implements XListView.OnXListViewListener, View.OnTouchListener{

    /**
     * Hides the inherited mContext; onCreate sets both to the same activity.
     */
    private Context mContext;
    /**
     * Key under which ParseText saves this list's last refresh time.
     */
    private static final String REFRESH_TIME = "comment_refresh_time";
    /**
     * A value of 1 makes the next response replace the list. onLoadMore increments it, so any
     * later response appends.
     */
    private int mPageNum = 1;

    private List<MsgnotifyGsonModel> mNotifyList = new ArrayList<MsgnotifyGsonModel>();
    private UserInfoNotifyAdapter mAdapter;

    /**
     * URL of the following page, overwritten by each non-empty response that carries a next link.
     */
    private String nextUrl;

    /**
     * Always attaches a Bundle, so the type overload can write into getArguments() without a null
     * check.
     */
    public static CommunityMsgFragment newInstance() {
        Bundle bundle = new Bundle();
        CommunityMsgFragment cirCleNewTopFragment = new CommunityMsgFragment();
        cirCleNewTopFragment.setArguments(bundle);
        return cirCleNewTopFragment;
    }

    /**
     * 只列一类提醒：type为mention、up或quote，null时列出全部
     */
    public static CommunityMsgFragment newInstance(String type) {
        CommunityMsgFragment fragment = newInstance();
        fragment.getArguments().putString("type", type);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Built here so the adapter already exists when the base class calls setAdapter during
        // view creation.
        mAdapter = new UserInfoNotifyAdapter(mContext,mNotifyList);
    }

    @Override
    public void onRefresh() {
        // Resets the footer and the page counter so the coming response replaces the list.
        mXListView.setPullLoadEnable(2);
        mPageNum = 1;
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        // A refresh always restarts from the messages endpoint, asking only for the fragment's
        // type when it has one. Later pages follow the server's next URL.
        String type = getArguments().getString("type");
        requestNotifyNew(AppGlobals.ApiUrls.BKB_API_HOST+"/users/messages" + (TextUtils.isEmpty(type) ? "" : "?type=" + type));
    }

    @Override
    public void onLoadMore() {
        // The counter only needs to leave 1 so the response is appended; the URL itself comes from
        // nextUrl.
        mPageNum = mPageNum + 1;
        requestNotifyNew(nextUrl);
    }

    @Override
    protected BaseAdapter setAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the adapter index is position - 1, so a tap at position 3
        // opens adapter item 2.
        if(position == 0){
            return;
        }
        MsgnotifyGsonModel item = mAdapter.getItem(position -1);
        if(!TextUtils.isEmpty(item.url)){
            Intent intent = null;
            // The prefix check also matches https links.
            if(item.url.startsWith("http")){
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", item.url);
            }else{
                intent = SchemeRouter.getIntentForUrl(mContext, item.url);
            }
            if(intent != null){
                // Tags the launched screen with this screen's scheme as its referrer.
                intent.putExtra("msg_refer", getScheme());
                startActivity(intent);
            }
        }
    }

    /**
     * Serves both first-page and later-page fetches. The value of mPageNum when the response
     * arrives chooses replace or append.
     */
    private void requestNotifyNew(String url) {
        GsonRequest<MsgnotifyListGsonModel> request = new GsonRequest<>(
                url, MsgnotifyListGsonModel.class, getHeader(),
                gsonModel -> {
                    if (gsonModel != null) {
                        if ((gsonModel.getData() != null && gsonModel.getData().size() > 0)) {
                            if (mPageNum == 1) {
                                mNotifyList.clear();
                                // The list reference is swapped for the server's list, so a new
                                // adapter is built and set on the list view to show it.
                                mNotifyList = gsonModel.getData();
                                mAdapter = new UserInfoNotifyAdapter(mContext, mNotifyList);
                                mXListView.setAdapter(mAdapter);
                                mXListView.stopRefresh();
                                mRefresh.setRefreshing(false);
                            } else {
                                // Appends to the list the current adapter holds, so the notify
                                // call below displays the new rows.
                                mNotifyList.addAll(gsonModel.getData());
                                mXListView.stopLoadMore();
                            }

                            // A non-empty next link switches the footer to the state that allows
                            // load-more; without one it uses the same state as a fresh refresh.
                            if(!TextUtils.isEmpty(gsonModel.getNext())){
                                nextUrl = gsonModel.getNext();
                                mXListView.setPullLoadEnable(1);
                            } else {
                                mXListView.setPullLoadEnable(2);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page clears the old items. An empty later page keeps
                            // what is already shown.
                            if (mPageNum == 1) {
                                mNotifyList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            mXListView.stopRefresh();
                            mXListView.setPullLoadEnable(3);
                            mRefresh.setRefreshing(false);
                        }
                        // For example, a first page with zero items leaves the adapter at count 0,
                        // so the empty message is shown.
                        if (mAdapter.getCount() < 1) {
                            mEmptyView.onEmpty(getString(R.string.user_notify_message_empty));
                        }
                    }
                },
                volleyError -> {
                    // Either a refresh or a load-more may have failed, so both indicators and the
                    // swipe spinner are stopped.
                    mXListView.stopRefresh();
                    mXListView.stopLoadMore();
                    mEmptyView.onEmpty();
                    mRefresh.setRefreshing(false);
                });
        addRequest(request);
    }

    @Override
    public String getScheme() {
        // Passed as msg_refer to screens opened from this list.
        return super.getScheme("systemmessage/bbs", null);
    }
}

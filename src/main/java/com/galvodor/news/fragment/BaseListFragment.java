/*
 * Base for list screens: it inflates a shared layout holding an XListView, an empty view and a
 * SwipeRefreshLayout, and wires them to the subclass. Swipe-to-refresh calls the subclass's
 * onRefresh, and the list's load-more calls onLoadMore. Subclasses supply the adapter through
 * setAdapter and handle item clicks. The swipe gesture is enabled only while the first visible row
 * is at index 0, so dragging down in a scrolled list scrolls it instead of refreshing.
 */
package com.galvodor.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.galvodor.news.R;

public abstract class BaseListFragment extends BaseFragment implements View.OnTouchListener,AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    protected XListView mXListView;

    protected EmptyView mEmptyView;

    protected SwipeRefreshLayout mRefresh;

    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_list, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mXListView = view.findViewById(R.id.lv_list);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mRefresh = view.findViewById(R.id.srl_refresh);

        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setOnTouchListener(this);
        mXListView.refresh(this);
        // setAdapter() is called while the view is being created, so a subclass must have built
        // its adapter by then, for example in onCreate.
        mXListView.setAdapter(setAdapter());
        // The list's own pull-to-refresh is switched off, so refreshing is driven only by the
        // SwipeRefreshLayout.
        mXListView.setPullRefreshEnable(false);
        mXListView.setOnItemClickListener(this);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible item index. For example, scrolled so item 3 is on top
                // disables the swipe, and back at item 0 it is enabled again.
                mRefresh.setEnabled(i == 0);
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The qualified call reaches the fragment's onRefresh rather than this listener's
                // method of the same name.
                BaseListFragment.this.onRefresh();
            }
        });
    }

    protected abstract BaseAdapter setAdapter();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to the list's normal scrolling and click
        // handling.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are null if onCreateView never ran. Otherwise any loading indicators still
        // running are stopped.
        if(mXListView != null){
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mRefresh.setRefreshing(false);
        }
    }
}

/*
 * A ListView with pull-to-refresh in a header and load-more in a footer. The header is a wrapper
 * around a content layout whose height is set directly: onTouchEvent grows it while the list is at
 * the top, and a release past 60dp calls refresh. Refresh keeps the header open until stopRefresh
 * collapses it. The footer is added by setFooterReady(true), or at setAdapter once ready, and
 * updateFooter picks its text. Load-more starts on a footer click or when onScroll reaches the
 * last row, and stays blocked until stopLoadMore. The list is its own scroll listener and forwards
 * to any outside one.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新和上拉加载更多的 ListView。
 * 加载更多的状态（setPullLoadEnable）：1 可以加载更多，2 关闭（不显示底部），
 * 3 没有数据了（显示提示，不再加载），4 已全部加载（显示提示，不再加载）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 刷新与加载更多的回调 */
    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Only state 1 lets load-more start, and state 2 hides the footer; 3 has its own text, and 4
     * or any other value shows the all-loaded text.
     */
    private static final int STATE_MORE = 1;
    private static final int STATE_OFF = 2;
    private static final int STATE_NO_DATA = 3;
    private static final int STATE_ALL_LOADED = 4;

    /** 下拉超过这个高度（dp）松手才刷新 */
    private static final int PULL_REFRESH_DP = 60;
    /** 手指移动距离与头部拉伸的比例 */
    private static final float OFFSET_RADIO = 1.8f;

    private OnXListViewListener mListener;
    /**
     * The list registers itself as its scroll listener, so any outside listener is kept here and
     * receives every callback forwarded.
     */
    private OnScrollListener mScrollListener;

    private LinearLayout mHeaderView;
    /** 头部的内容：下拉的高度设在它上面（ListView 不认头部自身的 0 高度） */
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterView;
    /**
     * This prevents a second addFooterView; updateFooter does nothing until it is true.
     */
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    /**
     * True from refresh until stopRefresh; while it is set, touches do not resize the header and a
     * release does not collapse it.
     */
    private boolean mPullRefreshing;
    /**
     * True from startLoadMore until stopLoadMore; it blocks repeated onLoadMore calls and switches
     * the footer to the loading text.
     */
    private boolean mPullLoading;
    private int mLoadState = STATE_OFF;
    private boolean mFooterReady;
    /**
     * -1 means no gesture is being tracked; it is reset when a touch ends.
     */
    private float mLastY = -1;
    private String mFooterMessage;
    private String mLoadingMessage = "正在加载...";

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // super is called because this class's own setOnScrollListener only stores the listener.
        super.setOnScrollListener(this);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = newHintText(context);
        mHeaderTime = newHintText(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mHeaderTime.setVisibility(GONE);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        mHeaderView = new LinearLayout(context);
        // Height 0 keeps the header hidden until a pull; the wrapper is wrap_content, so it
        // follows the content's height.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is added as not selectable and carries no data.
        addHeaderView(mHeaderView, null, false);

        mFooterView = newHintText(context);
        int padding = dp(12);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer click only loads in state 1.
                if (mLoadState == STATE_MORE) {
                    startLoadMore();
                }
            }
        });
    }

    private TextView newHintText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return text;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 13dp at density 1.5 is 19.5, plus 0.5 gives 20.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部要在设置 adapter 之前加上，低版本系统之后再加不会显示
        if (mFooterReady && !mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
        super.setAdapter(adapter);
        // Refreshes the footer text now that the footer may have just been attached.
        updateFooter();
    }

    /** 底部是否可以加到列表里 */
    public void setFooterReady(boolean ready) {
        mFooterReady = ready;
        // Repeating true never adds a second footer; false does not remove one already added.
        if (ready && !mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
        updateFooter();
    }

    public void setXListViewListener(OnXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // This does not replace the list's own listener; the stored listener is called after the
        // load-more check.
        mScrollListener = l;
    }

    /** 打开或关闭下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Disabling collapses an open header; enabling does not open it.
            setHeaderHeight(0);
        }
    }

    /** 设置加载更多的状态，见类说明 */
    public void setPullLoadEnable(int state) {
        mLoadState = state;
        // This form clears any custom message, so the state's default text appears.
        mFooterMessage = null;
        updateFooter();
    }

    /** 设置加载更多的状态和底部的提示文字 */
    protected void setPullLoadEnable(int state, String message) {
        mLoadState = state;
        mFooterMessage = message;
        updateFooter();
    }

    /** 底部的提示文字，下次刷新状态前有效 */
    protected void setFooterMessage(String message) {
        mFooterMessage = message;
        updateFooter();
    }

    /** 正在加载时显示的文字 */
    protected void setLoadingText(String message) {
        mLoadingMessage = message;
        updateFooter();
    }

    /** 直接开始刷新（不需要下拉），回调 listener 的 onRefresh */
    public void refresh(OnXListViewListener listener) {
        if (listener != null) {
            mListener = listener;
        }
        // The refreshing flag is set even when pull refresh is off, which keeps touch handling
        // from resizing the header; only showing the header depends on mEnablePullRefresh.
        mPullRefreshing = true;
        if (mEnablePullRefresh) {
            mHeaderHint.setText(mLoadingMessage);
            setHeaderHeight(dp(PULL_REFRESH_DP));
        }
        // A release gesture calls refresh(null), which keeps the listener already set.
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /** 刷新结束，收起头部 */
    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    /** 加载更多结束 */
    public void stopLoadMore() {
        mPullLoading = false;
        updateFooter();
    }

    /** 显示上次刷新的时间 */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        // Null or empty text hides the time line.
        mHeaderTime.setVisibility(time == null || time.length() == 0 ? GONE : VISIBLE);
    }

    private void startLoadMore() {
        // Without a listener nothing starts, and the footer keeps its current text.
        if (mPullLoading || mListener == null) {
            return;
        }
        mPullLoading = true;
        updateFooter();
        mListener.onLoadMore();
    }

    private void updateFooter() {
        if (!mFooterAdded) {
            return;
        }
        // Text priority is: the loading text, then a custom message, then the state's default. So
        // state 1 with a message set shows the loading text while loading.
        if (mLoadState == STATE_OFF) {
            mFooterView.setVisibility(GONE);
            return;
        }
        mFooterView.setVisibility(VISIBLE);
        if (mPullLoading) {
            mFooterView.setText(mLoadingMessage);
        } else if (mFooterMessage != null) {
            mFooterView.setText(mFooterMessage);
        } else if (mLoadState == STATE_MORE) {
            mFooterView.setText("查看更多");
        } else if (mLoadState == STATE_NO_DATA) {
            mFooterView.setText("没有更多数据了");
        } else {
            mFooterView.setText("已全部加载");
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Heights that go negative during an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    /** 列表已滑到顶：第一行（头部高度为 0 时它可能不算可见）贴着顶边 */
    private boolean atTop() {
        // A first visible position up to the header count still counts, because a zero-height
        // header may not be reported as visible. The first child must also not be scrolled above
        // the top padding.
        return getFirstVisiblePosition() <= getHeaderViewsCount()
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event this method sees may be a MOVE with no DOWN recorded, so the starting
        // point is taken from it.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows only at the top, and only while already open or on a downward
                // move, so an upward drag on a closed header scrolls normally.
                if (mEnablePullRefresh && !mPullRefreshing && atTop()
                        && (mHeaderContent.getHeight() > 0 || deltaY > 0)) {
                    // Finger travel is divided by 1.8, so a 90px downward move grows the header by
                    // 50px.
                    setHeaderHeight((int) (mHeaderContent.getHeight() + deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderContent.getHeight() > dp(PULL_REFRESH_DP) ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned to the header while it stretches.
                    setSelection(0);
                }
                break;
            // Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture.
            default:
                mLastY = -1;
                // A release past 60dp starts a refresh and leaves the header open; otherwise the
                // header collapses, unless a refresh is already running.
                if (mEnablePullRefresh && !mPullRefreshing && atTop()
                        && mHeaderContent.getHeight() > dp(PULL_REFRESH_DP)) {
                    refresh(null);
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到最后一条时自动加载更多
        if (mLoadState == STATE_MORE && mFooterAdded && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

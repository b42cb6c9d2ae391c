/*
 * A thin layer over XListView. Its listener interface adds nothing to XListView's listener, and
 * each method here passes its arguments straight to the matching XListView method, so behavior and
 * state values are those of XListView.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 比赛和资讯列表用的 XListView：加载更多时可以同时给出底部文字。
 */
public class MatchXListView extends XListView {

    /** 刷新与加载更多的回调 */
    public interface OnMatchXListViewListener extends XListView.OnXListViewListener {
    }

    public MatchXListView(Context context) {
        super(context);
    }

    public MatchXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 设置加载更多的状态和底部的提示文字 */
    @Override
    public void setPullLoadEnable(int state, String message) {
        // Only delegates. The meaning of each state value is defined by XListView.
        super.setPullLoadEnable(state, message);
    }

    /** 正在加载时显示的文字 */
    public void setLoadingMessage(String message) {
        setLoadingText(message);
    }

    /** 底部的提示文字 */
    public void setMessage(String message) {
        setFooterMessage(message);
    }
}

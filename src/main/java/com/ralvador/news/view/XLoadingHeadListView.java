/*
 * Adds no behaviour to XListView. Its nested OnXListViewListener declares no new methods, so any
 * implementation can be passed wherever an XListView listener is expected.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 顶部显示加载状态的 XListView（聊天记录向上加载历史用）。
 */
public class XLoadingHeadListView extends XListView {

    /** 刷新（加载历史）与加载更多的回调 */
    public interface OnXListViewListener extends XListView.OnXListViewListener {
    }

    public XLoadingHeadListView(Context context) {
        super(context);
    }

    public XLoadingHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

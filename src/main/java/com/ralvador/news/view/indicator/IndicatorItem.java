/*
 * Base for one entry of an indicator. It holds the context, title, icon resource and current
 * state, which the base setState only stores. Subclasses build the view for a position, show badge
 * counts through setNotify, and override setState to display selection.
 */
package com.ralvador.news.view.indicator;

import android.content.Context;
import android.view.View;

/**
 * 指示器中的一项(含 title、image), 子类负责创建视图并显示选中和角标状态.
 */
public abstract class IndicatorItem {

    protected Context mContext;
    protected String title;
    protected int icon;
    /**
     * 当前状态, 取 BaseIndicator 的 SELECTED / UNSELECTED.
     */
    protected int status;

    public IndicatorItem(Context context, String title, int icon) {
        this.mContext = context;
        this.title = title;
        this.icon = icon;
    }

    /**
     * 创建第 position 项的视图.
     */
    public abstract View getView(int position);

    /**
     * 记录状态; 子类覆写时显示该状态.
     */
    public void setState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 显示角标数.
     */
    public abstract void setNotify(int status);
}

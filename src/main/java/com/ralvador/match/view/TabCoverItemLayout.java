package com.ralvador.match.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.view.TabItemLayout;

/**
 * 礼物面板上按球队分的页签，做法同 TabItemLayout；setViewType 选底色：1 为比赛页的深色底，其余为浅色底。
 */
public class TabCoverItemLayout extends TabItemLayout {

    /** 点了第几个页签 */
    public interface TabCoverItemLayoutListener extends TabItemLayoutListener {
    }

    private static final int TYPE_MATCH = 1;

    public TabCoverItemLayout(Context context) {
        super(context);
    }

    public TabCoverItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 1 为比赛页的深色底，其余为浅色底 */
    public void setViewType(int viewType) {
        setBackgroundColor(viewType == TYPE_MATCH ? 0xFF2B2B2B : 0xFFFFFFFF);
    }
}

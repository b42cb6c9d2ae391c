/*
 * A tab item that reuses TabItemLayout unchanged and only adds a choice of background colour
 * through setViewType.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.view.TabItemLayout;

/**
 * 礼物面板上按球队分的页签，做法同 TabItemLayout；setViewType 选底色：1 为比赛页的浅灰底，其余为白底。
 */
public class TabCoverItemLayout extends TabItemLayout {

    /** 点了第几个页签 */
    public interface TabCoverItemLayoutListener extends TabItemLayoutListener {
    }

    /**
     * Only this value selects the grey background. Every other view type, including 0, gets white.
     */
    private static final int TYPE_MATCH = 1;

    public TabCoverItemLayout(Context context) {
        super(context);
    }

    public TabCoverItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 1 为比赛页的浅灰底，其余为白底（标签文字为深色） */
    public void setViewType(int viewType) {
        setBackgroundColor(viewType == TYPE_MATCH ? 0xFFF2F2F2 : 0xFFFFFFFF);
    }
}

/*
 * A vertical LinearLayout for the emoji panel that records which page its ViewPager shows. After
 * inflation it attaches a page-change listener to each direct ViewPager child, and the listener
 * writes the selected page into mCurrentItem.
 */
package com.ralvador.news.view.expression;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 聊天输入框下面的表情选择面板（竖向排列的表情页和分页圆点，由所在布局给出）。
 * 页面用它的位置判断手指是否落在面板上。
 */
public class ExpressionSelectView extends LinearLayout {

    /** 当前显示的表情页，0 为第一页 */
    public int mCurrentItem;

    public ExpressionSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpressionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 表情页由布局里的 ViewPager 翻页，翻页时记下当前页
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children are checked, and only when inflated from XML; a deeper
            // ViewPager is not tracked. The value changes only on page selection, so it stays 0
            // until the first page change.
            if (child instanceof ViewPager) {
                ((ViewPager) child).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mCurrentItem = position;
                    }
                });
            }
        }
    }
}

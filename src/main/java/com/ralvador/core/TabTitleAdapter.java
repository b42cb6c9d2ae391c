/*
 * Passes string titles, the pager and the optional width and auto-width settings straight to
 * ColorTabNavigatorAdapter without adding behaviour.
 */
package com.ralvador.core;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * 只有标题文字的页签 adapter，与 ColorTabNavigatorAdapter 的字符串数组用法相同。
 */
public class TabTitleAdapter extends ColorTabNavigatorAdapter {

    public TabTitleAdapter(Context context, String[] titles, ViewPager vp) {
        super(context, titles, vp);
    }

    public TabTitleAdapter(Context context, String[] titles, ViewPager vp, int width, boolean autoWidth) {
        super(context, titles, vp, width, autoWidth);
    }
}

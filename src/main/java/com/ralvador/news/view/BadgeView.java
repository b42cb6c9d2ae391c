/*
 * Adds only the two-argument constructor that layout inflation uses; all behaviour comes from
 * UserInfoBadgeView.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局里写的未读数小圆标（view_item_main_group 的 unread_count），即 UserInfoBadgeView。
 */
public class BadgeView extends UserInfoBadgeView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

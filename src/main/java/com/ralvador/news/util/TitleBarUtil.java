package com.ralvador.news.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * 网页标题栏：透明标题栏时让出状态栏高度、背景透明。
 */
public class TitleBarUtil {

    public static void setupTitleBar(Activity activity, View titleView, boolean transparent) {
        if (titleView == null) return;
        if (transparent) {
            titleView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setPadding(titleView.getPaddingLeft(), AppUtils.getStatusBarHeight(activity),
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
        } else {
            titleView.setPadding(titleView.getPaddingLeft(), 0, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }
}

package com.ralvador.news.util;

import android.app.Activity;

/**
 * 透明状态栏。
 */
public class StatusBarHelper {

    public static void setTransparent(Activity activity) {
        AppUtils.setTransparentStatusBar(activity);
    }
}

/*
 * Lets a view take padding from the system window insets so its content clears the system bars.
 */
package com.ralvador.core;

import android.os.Build;
import android.view.View;

/**
 * 页面布局与系统栏的适配。
 */
public class NavigationBarHelper {

    /** 让页面根布局避开底部导航栏（按系统给出的 insets 留出 padding）。 */
    public static void fitNavigationBar(View view) {
        if (view == null) return;
        view.setFitsSystemWindows(true);
        // requestApplyInsets exists from API 20, KITKAT_WATCH; it re-dispatches insets to a view
        // that may already be attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets();
        }
    }
}

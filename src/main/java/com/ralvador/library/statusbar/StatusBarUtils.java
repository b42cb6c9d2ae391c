/*
 * Static helpers that switch the status-bar icons to dark (API 23+) and set the status-bar color
 * (API 21+). Both return without effect on a null window or activity, or on older devices.
 */
package com.ralvador.library.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏文字颜色：light 为 true 时用深色文字（浅色背景）。
 */
public class StatusBarUtils {

    public static void setLightStatusBar(Window window, boolean light) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; every other system UI visibility bit
        // read from the decor is written back unchanged.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(android.app.Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}

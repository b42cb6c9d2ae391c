/*
 * Colors the status bar on API 23 and above by clearing the translucent-status flag, turning on
 * system bar background drawing, and then applying the color.
 */
package com.ralvador.library.statusbar;

import android.annotation.TargetApi;
import android.view.Window;
import android.view.WindowManager;

/**
 * Android 6.0 及以上：直接设置状态栏颜色（浅色图标由 {@link LightStatusBarCompat} 处理）。
 */
@TargetApi(23)
class StatusBarImplMarshmallow implements IStatusBar {

    @Override
    public void setStatusBarColor(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

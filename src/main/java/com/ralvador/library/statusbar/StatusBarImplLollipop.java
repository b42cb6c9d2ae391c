/*
 * Colours the status bar with the API 21 window call.
 */
package com.ralvador.library.statusbar;

import android.annotation.TargetApi;
import android.view.Window;
import android.view.WindowManager;

/**
 * Android 5.x：设置状态栏颜色。
 */
@TargetApi(21)
class StatusBarImplLollipop implements IStatusBar {

    @Override
    public void setStatusBarColor(Window window, int color) {
        // setStatusBarColor has no visible effect while the translucent flag is set, and without
        // the system-bar-backgrounds flag.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

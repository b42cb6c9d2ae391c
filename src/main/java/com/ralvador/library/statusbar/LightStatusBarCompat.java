/*
 * Forwards to StatusBarUtils.setLightStatusBar with the same window and flag.
 */
package com.ralvador.library.statusbar;

import android.view.Window;

/**
 * 状态栏深色/浅色图标，与 {@link StatusBarUtils#setLightStatusBar} 相同。
 */
class LightStatusBarCompat {

    static void setLightStatusBar(Window window, boolean dark) {
        StatusBarUtils.setLightStatusBar(window, dark);
    }
}

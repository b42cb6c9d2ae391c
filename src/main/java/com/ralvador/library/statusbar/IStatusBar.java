/*
 * Strategy for colouring the status bar on a given window.
 */
package com.ralvador.library.statusbar;

import android.view.Window;

/**
 * 设置状态栏颜色，按系统版本有不同实现。
 */
interface IStatusBar {

    void setStatusBarColor(Window window, int color);
}

package com.ralvador.library.statusbar;

/**
 * 为 true 时 {@link StatusBarHelper} 不改状态栏（例如全屏播放期间）。
 */
class StatusBarSkipConfig {

    static boolean skip = false;
}

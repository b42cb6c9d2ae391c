/*
 * Switches the host Activity into landscape full screen for a player; each with call creates a new
 * instance bound to that Activity.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * 页面播放器的全屏切换。
 */
public class PlayerController {

    private final Activity mActivity;

    private PlayerController(Activity activity) {
        mActivity = activity;
    }

    public static PlayerController with(Activity activity) {
        return new PlayerController(activity);
    }

    /** 横屏全屏。 */
    public void onEnterFullScreen() {
        // SENSOR_LANDSCAPE allows either landscape direction, following the device sensor.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // FLAG_FULLSCREEN hides the status bar; nothing in this class clears it or restores the
        // orientation.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

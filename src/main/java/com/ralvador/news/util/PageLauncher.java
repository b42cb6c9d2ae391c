/*
 * Opens an Intent with its referral source and entry-position model by delegating to
 * SchemeUtils.startIntentWithRefer.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.Intent;

import com.ralvador.news.PageEntryPoseModel;

/**
 * 带来源和入口信息打开页面（如点击推送后）。
 */
public class PageLauncher {

    public static void start(Context context, Intent intent, String refer, PageEntryPoseModel pose) {
        SchemeUtils.startIntentWithRefer(context, intent, refer, pose);
    }
}

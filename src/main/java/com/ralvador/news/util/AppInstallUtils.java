/*
 * Two names for one check. Both pass straight to AppUtils.isAppInstalled, which asks the package
 * manager for the package.
 */
package com.ralvador.news.util;

import android.content.Context;

/**
 * 第三方应用是否已安装。
 */
public class AppInstallUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }
}

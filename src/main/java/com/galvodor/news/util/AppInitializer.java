/*
 * Copies resource, package and preference values into static AppGlobals fields. initAppInfo reads
 * an icon height dimension, the app's versionCode and versionName, and the theme mode. init reruns
 * it for the application held by AppCore.
 */
package com.galvodor.news.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.galvodor.news.R;

public class AppInitializer {
    public static void initAppInfo(Application application) {
        Resources res = application.getResources();
        // getDimension returns pixels for the current density, truncated to int here. The chained
        // assignment then copies the same value into DEFAULT_WIDTH and DEFAULT_REQUEST_CODE.
        AppGlobals.RequestCodes.defaultRequestCode = (int) res.getDimension(R.dimen.icon_limit_height);
        AppGlobals.RequestCodes.DEFAULT_WIDTH = AppGlobals.RequestCodes.DEFAULT_REQUEST_CODE = AppGlobals.RequestCodes.defaultRequestCode;
        // If the package lookup fails, the version fields keep their earlier values and the theme
        // mode is still read.
        try {
            AppGlobals.AppConfig.cacheMode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
            AppGlobals.AppConfig.versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppGlobals.AppConfig.channelId = AppSharePreferences.getThemeMode(application);
    }

    /** 主界面创建后再填一次全局设置（主题可能已改变）。 */
    public static void init() {
        initAppInfo(com.ralvador.core.AppCore.getApplication());
    }
}

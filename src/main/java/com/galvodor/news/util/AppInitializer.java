package com.galvodor.news.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.galvodor.news.R;

public class AppInitializer {
    /**
     * Fills global settings at startup. The dimension is truncated to an int.
     */
    public static void initAppInfo(Application application) {
        Resources res = application.getResources();
        AppGlobals.RequestCodes.defaultRequestCode = (int) res.getDimension(R.dimen.icon_limit_height);
        try {
            AppGlobals.AppConfig.cacheMode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppGlobals.AppConfig.channelId = AppSharePreferences.getThemeMode(application);
    }
}

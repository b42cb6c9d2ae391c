/*
 * Keeps the application given to init and returns AppUtils.getDeviceId for it. init must run
 * first, or the id is an empty string.
 */
package com.ralvador.news.util;

import android.app.Application;

/**
 * 反作弊用的设备标识：取应用的设备 id。
 */
public class AntiFraudManager {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /** 设备标识；没有初始化时为空字符串。 */
    public static String getSmidId() {
        return sApplication == null ? "" : AppUtils.getDeviceId(sApplication);
    }
}

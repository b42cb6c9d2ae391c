package com.ralvador.news.helper;

import com.ralvador.core.AppCore;
import com.ralvador.news.util.ReadRecordUtils;

/**
 * 主界面存在期间监听已读记录的变化（列表据此显示已读状态）。
 */
public class LifecycleHelper {

    public static void start() {
        ReadRecordUtils.loadIds(AppCore.getApplication());
        ReadRecordUtils.registerObserver(AppCore.getApplication());
    }

    public static void stop() {
        ReadRecordUtils.unregisterObserver(AppCore.getApplication());
    }
}

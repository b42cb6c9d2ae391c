/*
 * Caches two server responses as strings in the app's preferences: the order-cancel reasons JSON
 * and the user info handed to web pages. Each getter returns null until its setter has run, and
 * setters write asynchronously through apply, though a read in the same process right after sees
 * the new value.
 */
package com.ralvador.config;

import android.content.Context;

import com.ralvador.news.util.AppSharePreferences;

/**
 * 接口返回内容的本地缓存（取消订单的原因列表、网页用的用户信息）。
 */
public class LocalCache {

    public static String getCancelReason(Context context) {
        return AppSharePreferences.getPrefs(context).getString("order_cancel_reason", null);
    }

    public static void saveCancelReason(Context context, String json) {
        AppSharePreferences.getPrefs(context).edit().putString("order_cancel_reason", json).apply();
    }

    public static String getUserInfo(Context context) {
        return AppSharePreferences.getPrefs(context).getString("web_user_info", null);
    }

    public static void setUserInfo(Context context, String json) {
        AppSharePreferences.getPrefs(context).edit().putString("web_user_info", json).apply();
    }
}

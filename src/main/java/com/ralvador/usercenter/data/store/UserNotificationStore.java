/*
 * Keeps push settings as raw JSON strings in the app's shared preferences under three keys and
 * parses them on each read. The general and country settings share one reader that turns JSON into
 * UserNotificationModel, while match tags are only written here.
 */
package com.ralvador.usercenter.data.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.AppCore;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.usercenter.model.UserNotificationModel;

/**
 * 用户的推送设置（服务器下发的 JSON），全部和国家队两份，以及关注比赛的推送标签。
 */
public class UserNotificationStore {

    private static final String KEY_NOTIFICATION = "user_notification";
    private static final String KEY_COUNTRY_NOTIFICATION = "user_country_notification";
    private static final String KEY_MATCH_TAGS = "user_match_tags";

    /**
     * Looked up on each call through the application object, so callers pass no Context.
     */
    private static SharedPreferences prefs() {
        return AppSharePreferences.getPrefs(AppCore.getApplication());
    }

    private static UserNotificationModel read(String key) {
        String json = prefs().getString(key, null);
        // A missing or empty value reads as null.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, UserNotificationModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 推送设置，没有保存过时为 null。 */
    public static UserNotificationModel getNotification() {
        return read(KEY_NOTIFICATION);
    }

    public static UserNotificationModel getModel() {
        return getNotification();
    }

    public static UserNotificationModel getUserNotification() {
        return getNotification();
    }

    public static void saveNotification(String json) {
        // Stores the string as given without parsing; apply writes to disk in the background.
        prefs().edit().putString(KEY_NOTIFICATION, json).apply();
    }

    public static UserNotificationModel getCountryNotification() {
        return read(KEY_COUNTRY_NOTIFICATION);
    }

    public static void saveCountryNotification(String json) {
        prefs().edit().putString(KEY_COUNTRY_NOTIFICATION, json).apply();
    }

    public static void saveMatchTags(String json) {
        prefs().edit().putString(KEY_MATCH_TAGS, json).apply();
    }
}

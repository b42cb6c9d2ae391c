/*
 * Persists the app's settings, caches and flags in Android SharedPreferences. Most public methods
 * come in getter/setter pairs, and each pair is tied to one key. Some keys are built at call time
 * from a prefix plus an id, URL, SDK level, AppConfig.cacheMode, username hash or version name.
 * Lists, maps and model objects are stored as JSON strings, through fastjson or AppUtils. Setters
 * that end in commit write synchronously and return whether the write succeeded; those that end in
 * apply return at once and write in the background. A few values are also mirrored into static
 * AppConfig fields, and the final block of methods delegates to the earlier ones under other
 * names.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.library.sp.SpHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.model.ProductShareStatModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.AppSettings.AppConfig;
import com.alvoro.core.Logger2;
import com.football.core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state. Every member is static, and each call looks up the preferences store
 * again instead of caching it.
 */
public class AppSharePreferences {

    /**
     * Uses the application object from AppCore, so methods without a Context parameter can still
     * reach the store.
     */
    public static SharedPreferences getDefaultPrefs() {
        return SpHelper.getPreferences(AppCore.getApplication());
    }

    /**
     * Every Context-taking accessor below goes through here, so all of them share whatever store
     * SpHelper returns for that context.
     */
    public static SharedPreferences getPrefs(Context context) {
        return SpHelper.getPreferences(context);
    }

    /**
     * Prefix for the notification-type key; the current SDK level is appended to it.
     */
    private static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE_";

    /**
     * Appends an id to the JSON list kept under "living_room_id" and commits it. For example, a
     * stored "[3,5]" plus 7 becomes "[3,5,7]". Returns false if JSON serialization throws.
     */
    public static boolean addLivingRoomId(Context context, long id) {
        // A missing, empty or unparsable value comes back as null. A fresh list is then started,
        // so a corrupt stored value is replaced by a one-element list.
        List<Long> ids = getLivingRoomIds(context);
        if (ids == null) {
            ids = new ArrayList<Long>();
        }

        // No duplicate check: adding the same id twice stores it twice.
        ids.add(id);

        boolean result = false;
        try {
            // The living-room methods use PreferenceManager's default store directly rather than
            // getPrefs. They see the same data as the other keys only if SpHelper returns that
            // same store.
            result = PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("living_room_id",JSON.toJSONString(ids)).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null both when nothing is stored and when the stored text fails to parse. An empty
     * JSON array "[]" parses to an empty list, not null.
     */
    public static List<Long> getLivingRoomIds(Context context) {
        String ids = PreferenceManager.getDefaultSharedPreferences(context).getString("living_room_id",null);

        List<Long> idsList = null;

        if (TextUtils.isEmpty(ids)) {
            return null;
        } else {
            try {
                idsList = JSON.parseObject(ids, new TypeReference<List<Long>>() {}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return idsList;
    }

    /**
     * Removes one occurrence of an id from the living-room list and rewrites the list. Returns
     * false without writing when no list is stored. An id that is not in the list still causes the
     * unchanged list to be committed.
     */
    public static boolean removeLivingRoomId(Context context, long cid) {
        List<Long> ids = getLivingRoomIds(context);

        if (ids == null) {
            return false;
        } else {
            // The long argument is boxed to Long, so this calls remove(Object) and drops only the
            // first equal element. For example, [4,9,4] minus 4 gives [9,4].
            ids.remove(cid);
        }

        boolean result = false;
        try {
            result = PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("living_room_id",JSON.toJSONString(ids)).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Stores the splash resource's last-modified marker. clearSplashLastModify deletes the key, so
     * the getter then returns null.
     */
    public static boolean setSplashLastModify(Context context, String lastModified) {
        return getPrefs(context).edit().putString("Splash_Last_Modify", lastModified).commit();
    }

    public static boolean clearSplashLastModify(Context context) {
        return getPrefs(context).edit().remove("Splash_Last_Modify").commit();
    }

    public static String getSplashLastModify(Context context){
        return getPrefs(context).getString("Splash_Last_Modify", null);
    }

    /**
     * Also writes the value into the static AppConfig.minSupportedVersion, so the getter's
     * fallback follows the most recent call in this process.
     */
    public static boolean setFontSize(Context context, int fontSize) {
        AppConfig.minSupportedVersion = fontSize;
        return getPrefs(context).edit().putInt("FONTSIZE", fontSize).commit();
    }

    public static int getFontSize(Context context) {
        // If no size has been stored yet, returns the current AppConfig.minSupportedVersion value.
        return getPrefs(context).getInt("FONTSIZE", AppConfig.minSupportedVersion);
    }

    public static boolean setPicMode(Context context, boolean isPicMode) {
        return getPrefs(context).edit().putBoolean("PICMODEL", isPicMode).commit();
    }

    public static boolean isPicMode(Context context) {
        return getPrefs(context).getBoolean("PICMODEL", false);
    }

    public static boolean setNightMode(Context context, boolean isNightMode) {
        return getPrefs(context).edit().putBoolean("NIGHTMODEL", isNightMode).commit();
    }

    public static boolean isNightMode(Context context) {
        return getPrefs(context).getBoolean("NIGHTMODEL", false);
    }

    /**
     * Derived from the night-mode flag: 2 when night mode is on, otherwise 1.
     */
    public static int getThemeMode(Context context) {
        return getPrefs(context).getBoolean("NIGHTMODEL", false) ? 2 : 1;
    }

    /**
     * The token is read back with "" as the default, so an absent token and an empty one look the
     * same to getToken.
     */
    public static boolean setToken(Context context, String token) {
        return getPrefs(context).edit().putString("token", token).commit();
    }

    public static boolean clearToken(Context context) {
        return getPrefs(context).edit().remove("token").commit();
    }

    public static String getToken(Context context) {
        return getPrefs(context).getString("token", "");
    }

    /**
     * Removes one per-id entry; for example, id 7 removes "LAST_MODIFIED_7". clearTabCache routes
     * here.
     */
    public static boolean clearLastModified(Context context, int id){
        return getPrefs(context).edit().remove("LAST_MODIFIED_" + id).commit();
    }

    /**
     * Scans every stored key and deletes all that start with "LAST_MODIFIED_", using a single
     * editor and one commit.
     */
    public static boolean clearAllLastModified(Context context) {
        boolean result = true;
        Map<String, ?> map = getPrefs(context).getAll();
        // With an empty or null store, reports success without opening an editor.
        if (map == null || map.isEmpty()) {
            return true;
        }

        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return true;
        }

        Iterator<String> it = keys.iterator();
        // Removals are queued in the editor and applied only by the commit after the loop, so the
        // map being iterated is not changed during the scan.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        while (it.hasNext()) {
            String key = it.next();
            // Logs every key in the store, including ones that are not removed.
            Logger2.log("AppSharePreferences", key);
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            // The match needs the trailing underscore. The plain "LAST_MODIFIED" key written by
            // setLastModified is therefore left in place.
            if (key.startsWith("LAST_MODIFIED_")) {
                editor.remove(key);
            }
        }
        result = editor.commit();

        return result;
    }

    /**
     * Written with apply, so nothing reports whether the write succeeded.
     */
    public static void setTimeout(Context context, int timeout){
        getPrefs(context).edit().putInt("timeout", timeout).apply();
    }

    /**
     * Reads a per-user switch that defaults to enabled. Returns false at once for a null or empty
     * key.
     */
    public static boolean isEnabledForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // A null context falls back to the application object. The null check below is then only
        // false if AppCore has no application either.
        if (context == null) {
            context = AppCore.getApplication();
        }

        if(context != null){
            UserEntity user = UserCenter.getInstance().getCurrentUser();
            // When a user with a non-empty username is logged in, the username is appended. For
            // example, "news" with user "bob" becomes "newsbob", so each account has its own
            // switch.
            if(user != null && !TextUtils.isEmpty(user.getUsername())) {
                key = key + user.getUsername();
            }

        }

        // The key actually stored is the decimal string of the combined key's hashCode. Any writer
        // must build the key the same way, or this read will not find it.
        return getPrefs(context).getBoolean(String.valueOf(key.hashCode()), true);
    }

    /**
     * Defaults to true when never set; the setter writes with apply.
     */
    public static boolean isInPlay(Context context) {
        return getPrefs(context).getBoolean("in_play", true);
    }

    public static void setInPlay(Context context, boolean inPlay) {
        getPrefs(context).edit().putBoolean("in_play", inPlay).apply();
    }

    /**
     * Passing null deletes "major_team" instead of storing JSON null. A serialization failure
     * leaves the old value and returns false.
     */
    public static boolean setMajorTeam(Context context, MajorTeamGsonModel team) {
        boolean result = false;
        if (team == null) {
            result = getPrefs(context).edit().remove("major_team").commit();
        } else {
            try {
                result = getPrefs(context).edit().putString("major_team",JSON.toJSONString(team)).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null when nothing is stored. Any exception during parsing is caught and also gives
     * null.
     */
    public static MajorTeamGsonModel getMajorTeam(Context context) {
        MajorTeamGsonModel model = null;
        String majorTeamString = getPrefs(context).getString("major_team", null);

        try {
            if (!TextUtils.isEmpty(majorTeamString)) {
                model = JSON.parseObject(majorTeamString, MajorTeamGsonModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }


    public static boolean setFollowFlag(Context context, boolean isFollow) {
        return getPrefs(context).edit().putBoolean("follow_flag", isFollow).commit();
    }

    public static boolean isFollowFlag(Context context) {
        return getPrefs(context).getBoolean("follow_flag", false);
    }

    public static boolean setCollectionMatch(Context context, String collectionId) {
        return getPrefs(context).edit().putString("collection_match", collectionId).commit();
    }

    /**
     * Defaults to "" rather than null when no match is stored.
     */
    public static String getCollectionMatch(Context context) {
        return getPrefs(context).getString("collection_match", "");
    }

    public static boolean setMatchRefresh(Context context, int second) {
        return getPrefs(context).edit().putInt("match_refresh", second).commit();
    }

    /**
     * Defaults to 60 when no interval has been saved.
     */
    public static int getMatchRefresh(Context context) {
        return getPrefs(context).getInt("match_refresh", 60);
    }

    public static boolean setRegionPosition(Context context, int position) {
        return getPrefs(context).edit().putInt("region_position", position).commit();
    }

    /**
     * Returns -1 when no region has been chosen, which no real list position can be.
     */
    public static int getRegionPosition(Context context) {
        return getPrefs(context).getInt("region_position", -1);
    }

    public static boolean setRegionLastModify(Context context, String lastModified) {
        return getPrefs(context).edit().putString("region_last_modify", lastModified).commit();
    }

    public static String getRegionLastModify(Context context){
        return getPrefs(context).getString("region_last_modify", null);
    }

    public static boolean setLanguageChoice(Context context,int choice) {
        return getPrefs(context).edit().putInt("language_choice", choice).commit();
    }

    public static int getLanguageChoice(Context context) {
        // Defaults to choice 0 when never set.
        return getPrefs(context).getInt("language_choice", 0);
    }


    public static boolean setRelationshipWeight(Context context, int weight) {
        return getPrefs(context).edit().putInt("relationship_weight", weight).commit();
    }

    /**
     * Works like a counter: it returns the stored value and saves that value plus one. On a fresh
     * store, the first call returns 1 and leaves 2, and the next call returns 2.
     */
    public static int nextRelationshipWeight(Context context) {
        int current = getPrefs(context).getInt("relationship_weight", 1);
        setRelationshipWeight(context, current + 1);

        return current;
    }

    public static boolean setAtLatestModify(Context context, String latestMModify) {
        return getPrefs(context).edit().putString("at_latest_modify", latestMModify).commit();
    }

    /**
     * Defaults to the string "0", not null or "".
     */
    public static String getAtLatestModify(Context context) {
        return getPrefs(context).getString("at_latest_modify", "0");
    }

    /**
     * Stores the list as a JSON array under "group_extend_ids". A serialization failure returns
     * false.
     */
    public static boolean setGroupExtendIds(Context context, List<Integer> ids) {
        boolean result = false;
        try {
            result = getPrefs(context).edit().putString("group_extend_ids", JSON.toJSONString(ids)).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean setLiveMatcher(Context context, String matcher) {
        return getPrefs(context).edit().putString("live_matcher", matcher).commit();
    }

    /**
     * Returns the stored matcher text. If none is stored, returns the content of the local file
     * "live_matcher.reg"; if reading fails, returns "".
     */
    public static String getLiveMatcher(Context context) {
        String result = "";
        try {
            // The file read is the default argument, so it runs on every call, even when a stored
            // value exists, and an IOException returns "" even then.
            result = getPrefs(context).getString("live_matcher",AppUtils.readLocalFile(context, "live_matcher.reg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The Boolean is unboxed for putBoolean, so the argument must not be null.
     */
    public static void setArticlePreload(Context context, Boolean canPreload) {
        getPrefs(context).edit().putBoolean("article_preload", canPreload).apply();
    }

    public static Boolean getArticlePreload(Context context) {
        return getPrefs(context).getBoolean("article_preload", true);
    }

    /**
     * Each URL/path pair in this run stores one string under a fixed key and reads it back with ""
     * as the default, so an unset path is an empty string.
     */
    public static Boolean setServerPath(Context context, String path) {
        return getPrefs(context).edit().putString("SERVER_PATH", path).commit();
    }

    public static String getServerPath(Context context) {
        return getPrefs(context).getString("SERVER_PATH", "");
    }

    public static Boolean setDataPath(Context context, String path) {
        return getPrefs(context).edit().putString("DATA_PATH", path).commit();
    }

    public static String getDataPath(Context context) {
        return getPrefs(context).getString("DATA_PATH", "");
    }

    public static Boolean setMallUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_MALL_PATH", path).commit();
    }

    public static String getMallUrlPath(Context context) {
        return getPrefs(context).getString("URL_MALL_PATH", "");
    }

    public static Boolean setFeedUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_FEED_PATH", path).commit();
    }

    public static String getFeedUrlPath(Context context) {
        return getPrefs(context).getString("URL_FEED_PATH", "");
    }

    public static Boolean setStatUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_STAT_PATH", path).commit();
    }

    public static String getStatUrlPath(Context context) {
        return getPrefs(context).getString("URL_STAT_PATH", "");
    }

    public static Boolean setDapUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_DAP_PATH", path).commit();
    }

    public static String getDapUrlPath(Context context) {
        return getPrefs(context).getString("URL_DAP_PATH", "");
    }

    public static Boolean setDabUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_DAB_PATH", path).commit();
    }

    public static String getDabUrlPath(Context context) {
        return getPrefs(context).getString("URL_DAB_PATH", "");
    }

    public static Boolean setGameUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_GAME_PATH", path).commit();
    }

    public static String getGameUrlPath(Context context) {
        return getPrefs(context).getString("URL_GAME_PATH", "");
    }

    public static Boolean setLotteryUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_LOTTERY_PATH", path).commit();
    }

    public static String getLotteryUrlPath(Context context) {
        return getPrefs(context).getString("URL_LOTTERY_PATH", "");
    }

    public static Boolean setAskUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_ASK_PATH", path).commit();
    }

    public static String getAskUrlPath(Context context) {
        return getPrefs(context).getString("URL_ASK_PATH", "");
    }

    public static Boolean setTopUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_TOP_PATH", path).commit();
    }

    public static String getTopUrlPath(Context context) {
        return getPrefs(context).getString("URL_TOP_PATH", "");
    }

    public static Boolean setTopicUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_TOPIC_PATH", path).commit();
    }

    public static String getTopicUrlPath(Context context) {
        return getPrefs(context).getString("URL_TOPIC_PATH", "");
    }

    public static Boolean setGroupUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_GROUP_PATH", path).commit();
    }

    public static String getGroupUrlPath(Context context) {
        return getPrefs(context).getString("URL_GROUP_PATH", "");
    }

    public static Boolean setVocUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_VOC_PATH", path).commit();
    }

    public static String getVocUrlPath(Context context) {
        return getPrefs(context).getString("URL_VOC_PATH", "");
    }

    public static Boolean setReaderUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_READER_PATH", path).commit();
    }

    public static String getReaderUrlPath(Context context) {
        return getPrefs(context).getString("URL_READER_PATH", "");
    }

    public static Boolean setRaceUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_RACE_PATH", path).commit();
    }

    public static String getRaceUrlPath(Context context) {
        return getPrefs(context).getString("URL_RACE_PATH", "");
    }

    public static Boolean setChatRoomUrlPath(Context context, String path) {
        return getPrefs(context).edit().putString("URL_CHAT_ROOM_PATH", path).commit();
    }

    public static String getChatRoomUrlPath(Context context) {
        return getPrefs(context).getString("URL_CHAT_ROOM_PATH", "");
    }

    /**
     * The websocket URL uses the same "" default as the path pairs above.
     */
    public static Boolean setWssUrl(Context context, String path) {
        return getPrefs(context).edit().putString("URL_WSS", path).commit();
    }

    public static String getWssUrl(Context context) {
        return getPrefs(context).getString("URL_WSS", "");
    }

    public static Boolean setUploadUrl(Context context,String path){
        return getPrefs(context).edit().putString("URL_UPLOAD",path).commit();
    }

    public static String getUploadUrl(Context context){
        return getPrefs(context).getString("URL_UPLOAD","");
    }

    /**
     * Stored under "H5_UPLOAD", a key separate from "URL_UPLOAD" used by setUploadUrl.
     */
    public static Boolean setH5UploadUrl(Context context, String path) {
        return getPrefs(context).edit().putString("H5_UPLOAD", path).commit();
    }

    public static String getH5UploadUrl(Context context) {
        return getPrefs(context).getString("H5_UPLOAD","");
    }

    /**
     * Counter with default 0; getUnreadNotifyCount reads this same key.
     */
    public static Boolean setNotifyCount(Context context, int count) {
        return getPrefs(context).edit().putInt("notify_count", count).commit();
    }

    public static int getNotifyCount(Context context) {
        return getPrefs(context).getInt("notify_count", 0);
    }
    public static Boolean setNotifyCoupon (Context context, int count) {
        return getPrefs(context).edit().putInt("notify_coupon", count).commit();
    }

    public static int getNotifyCoupon(Context context) {
        return getPrefs(context).getInt("notify_coupon", 0);
    }

    /**
     * Falls back to the localized string resource when nothing is stored, so the default follows
     * the device language.
     */
    public static String getShareMine(Context context) {
        return getPrefs(context).getString("SHARE_MINE", context.getString(R.string.share_mine));
    }

    public static boolean setShareMine(Context context, String shareMine) {
        return getPrefs(context).edit().putString("SHARE_MINE", shareMine).commit();
    }

    /**
     * Same fallback pattern as getShareMine, using its own string resource.
     */
    public static String getShareUser(Context context) {
        return getPrefs(context).getString("SHARE_USER", context.getString(R.string.share_user));
    }

    public static boolean setShareUser(Context context, String shareUser) {
        return getPrefs(context).edit().putString("SHARE_USER", shareUser).commit();
    }

    /**
     * getRegisterId reads this same key. The getter returns null when unset, and clearDeviceId
     * deletes the key.
     */
    public static boolean setDeviceId(Context context, String deviceId) {
        return getPrefs(context).edit().putString("DeviceId", deviceId).commit();
    }

    public static String getDeviceId(Context context) {
        return getPrefs(context).getString("DeviceId", null);
    }

    public static boolean clearDeviceId(Context context) {
        return getPrefs(context).edit().remove("DeviceId").commit();
    }

    /**
     * getRegisteredChannel reads this same key; unset reads return null.
     */
    public static boolean setChannel(Context context, String channel) {
        return getPrefs(context).edit().putString("Channel", channel).commit();
    }

    public static String getChannel(Context context){
        return getPrefs(context).getString("Channel", null);
    }

    public static boolean clearChannel(Context context) {
        return getPrefs(context).edit().remove("Channel").commit();
    }

    public static boolean setNotifyRefresh(Context context, boolean flag) {
        return getPrefs(context).edit().putBoolean("NotifyRefresh", flag).commit();
    }

    public static boolean setUserAgent64(Context context, String userAgent64) {
        return getPrefs(context).edit().putString("USER_AGENT_64", userAgent64).commit();
    }

    public static String getUserAgent64(Context context) {
        return getPrefs(context).getString("USER_AGENT_64", "");
    }

    /**
     * Prefers the stored country. If it is null or empty, reads the local file "country.cache".
     * Any exception from that read is caught, and the empty or null value is returned.
     */
    public static String getCountry(Context context){
        String country = getPrefs(context).getString("COUNTRY", null);
        if (TextUtils.isEmpty(country)) {
            try {
                country = AppUtils.readLocalFile(context, "country.cache");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return country;
    }

    /**
     * The key includes the running SDK level; on level 33 it is "NOTIFICATION_TYPE_33". After an
     * OS upgrade, the getter returns 0 until a new type is stored.
     */
    public static int getNotificationType(Context context) {
        return getPrefs(context).getInt(NOTIFICATION_TYPE + Build.VERSION.SDK_INT, 0);
    }

    public static boolean setNotificationType(Context context, int type) {
        return getPrefs(context).edit().putInt(NOTIFICATION_TYPE + Build.VERSION.SDK_INT, type).commit();
    }

    public static boolean setCountry(Context context,String country){
        return getPrefs(context).edit().putString("COUNTRY",country).commit();
    }

    /**
     * The key includes AppConfig.cacheMode, so each cache mode keeps its own marker. The three
     * menu methods read that field on every call.
     */
    public static boolean setMenuLastModify(Context context, String lastModified) {
        return getPrefs(context).edit().putString("MENU_LAST_MODIFY_" + AppConfig.cacheMode, lastModified).commit();
    }

    public static String getMenuLastModify(Context context){
        return getPrefs(context).getString("MENU_LAST_MODIFY_" + AppConfig.cacheMode, null);
    }

    public static boolean clearMenuLastModify(Context context) {
        return getPrefs(context).edit().remove("MENU_LAST_MODIFY_" + AppConfig.cacheMode).commit();
    }

    public static boolean setDefaultEmojiInit(Context context, boolean init) {
        return getPrefs(context).edit().putBoolean("DEFAULT_EMOJI_INIT", init).commit();
    }

    public static boolean isDefaultEmojiInit(Context context) {
        return getPrefs(context).getBoolean("DEFAULT_EMOJI_INIT", false);
    }

    /**
     * Appends a package id to a comma-separated string. For example, "3" becomes "3,5" after
     * adding 5. Nothing is de-duplicated; setDownloadingEmojiId delegates here.
     */
    public static boolean addDownloadEmojiPackageId(Context context, int packageId) {
        SharedPreferences prefs = getPrefs(context);
        String ids = prefs.getString("DOWNLOAD_EMOJI_PACKAGE_IDS", null);
        if (TextUtils.isEmpty(ids)) {
            ids = String.valueOf(packageId);
        } else {
            ids += "," + packageId;
        }

        return prefs.edit().putString("DOWNLOAD_EMOJI_PACKAGE_IDS", ids).commit();
    }

    /**
     * Returns the raw comma-separated string, or null when no package has been added or after
     * clearDownloadEmojiPackageIds.
     */
    public static String getDownloadEmojiPackageIds(Context context) {
        return getPrefs(context).getString("DOWNLOAD_EMOJI_PACKAGE_IDS", null);
    }

    public static boolean clearDownloadEmojiPackageIds(Context context) {
        return getPrefs(context).edit().remove("DOWNLOAD_EMOJI_PACKAGE_IDS").commit();
    }

    /**
     * Only ever stored or removed here; clearing deletes the key instead of writing false.
     */
    public static boolean setAppPushTagsInit(Context context, boolean init) {
        return getPrefs(context).edit().putBoolean("APP_PUSH_TAGS_INIT", init).commit();
    }

    public static boolean clearAppPushTagsInit(Context context) {
        return getPrefs(context).edit().remove("APP_PUSH_TAGS_INIT").commit();
    }

    /**
     * Defaults to false when never set.
     */
    public static boolean isSpInit(Context context) {
        return getPrefs(context).getBoolean("SP_INIT", false);
    }

    public static boolean setSpInit(Context context, boolean init) {
        return getPrefs(context).edit().putBoolean("SP_INIT", init).commit();
    }

    /**
     * Caches the limit in AppConfig.retryCount. A value of 0 means not loaded yet, so the first
     * call reads the store with default 20, and later calls return the cached field.
     */
    public static int getUploadLimitTotal(Context context){
        if (AppConfig.retryCount == 0){
            AppConfig.retryCount = getPrefs(context).getInt("upload_limit_total", 20);
        }

        return AppConfig.retryCount;
    }

    public static boolean setUploadLimitTotal(Context context, int uploadLimitTotal){
        // Zero and negative limits are rejected because 0 in the cached field means not loaded,
        // and would make the getter read the store again.
        if (uploadLimitTotal <= 0){
            return false;
        }

        // The cache is updated before the commit, so it changes even if the write later fails.
        AppConfig.retryCount = uploadLimitTotal;

        return getPrefs(context).edit().putInt("upload_limit_total", uploadLimitTotal).commit();
    }

    public static boolean setNotifyAtCount(Context context, int count) {
        return getPrefs(context).edit().putInt("notify_at_count", count).commit();
    }

    public static int getNotifyAtCount(Context context) {
        return getPrefs(context).getInt("notify_at_count", 0);
    }

    public static boolean setNotifyReplyCount(Context context, int count) {
        return getPrefs(context).edit().putInt("notify_reply_count", count).commit();
    }

    public static int getNotifyReplyCount(Context context) {
        return getPrefs(context).getInt("notify_reply_count", 0);
    }

    public static boolean setAllowNotificationStatus(Context context, int status) {
        return getPrefs(context).edit().putInt("allow_notification_status", status).commit();
    }

    /**
     * Defaults to 4 when no status has been saved.
     */
    public static int getAllowNotificationStatus(Context context) {
        return getPrefs(context).getInt("allow_notification_status", 4);
    }

    /**
     * Defaults to 0 when no version code has been saved.
     */
    public static boolean setLocalVersionCode(Context context, int versionCode) {
        return getPrefs(context).edit().putInt("local_version_code", versionCode).commit();
    }

    public static int getLocalVersionCode(Context context) {
        return getPrefs(context).getInt("local_version_code", 0);
    }

    public static boolean setNotifyUpCount(Context context, int count) {
        return getPrefs(context).edit().putInt("notify_up_count", count).commit();
    }

    public static int getNotifyUpCount(Context context) {
        return getPrefs(context).getInt("notify_up_count", 0);
    }

    public static String getLaunchImageLastModify(Context context) {
        return getPrefs(context).getString("LAUNCH_IMAGE_LAST_MODIFY", "");
    }

    public static boolean setLaunchImageLastModify(Context context, String lastModify) {
        return getPrefs(context).edit().putString("LAUNCH_IMAGE_LAST_MODIFY", lastModify).commit();
    }

    public static boolean setLaunchImages(Context context, String launchImages) {
        return getPrefs(context).edit().putString("LAUNCH_IMAGES", launchImages).commit();
    }

    public static boolean setShowMark(Context context, boolean showMark) {
        return getPrefs(context).edit().putBoolean("SHOW_MARK", showMark).commit();
    }

    public static boolean isShowMark(Context context) {
        return getPrefs(context).getBoolean("SHOW_MARK", false);
    }

    public static boolean setPrefInt(Context context, String key, int value) {
        return getPrefs(context).edit().putInt(key, value).commit();
    }

    private static final String PLUGIN_DOWNLOAD_STATUS = "PLUGIN_DOWNLOAD_STATUS";
    /**
     * The key is the prefix joined directly to the plugin id with no separator; for example, id
     * "x" gives "PLUGIN_DOWNLOAD_STATUSx".
     */
    public static boolean setPluginDownloadStatus(Context context, String pluginId, boolean downloaded) {
        pluginId = PLUGIN_DOWNLOAD_STATUS + pluginId;
        return getPrefs(context).edit().putBoolean(pluginId, downloaded).commit();
    }

    public static boolean setClearWebviewCache(Context context, boolean clearWebviewCache) {
        return getPrefs(context).edit().putBoolean("CLEAR_WEBVIEW_CACHE", clearWebviewCache).commit();
    }

    public static boolean isClearWebviewCache(Context context) {
        return getPrefs(context).getBoolean("CLEAR_WEBVIEW_CACHE", false);
    }

    /**
     * Defaults to 0 when never set; the failed-code pair below uses the same default.
     */
    public static boolean setSpAppVersionCode(Context context, int appVersionCode) {
        return getPrefs(context).edit().putInt("SP_APP_VERSION_CODE", appVersionCode).commit();
    }

    public static int getSpAppVersionCode(Context context) {
        return getPrefs(context).getInt("SP_APP_VERSION_CODE", 0);
    }

    public static boolean setClearWebviewCacheFailedCode(Context context, int clearWebviewCacheFailedCode) {
        return getPrefs(context).edit().putInt("CLEAR_WEBVIEW_CACHE_FAILED_CODE", clearWebviewCacheFailedCode).commit();
    }

    public static int getClearWebviewCacheFailedCode(Context context) {
        return getPrefs(context).getInt("CLEAR_WEBVIEW_CACHE_FAILED_CODE", 0);
    }

    public static boolean setSearchHintText(Context context, String searchHintText) {
        return getPrefs(context).edit().putString("SEARCH_HINT_TEXT", searchHintText).commit();
    }

    /**
     * Returns null, not "", when no hint is stored.
     */
    public static String getSearchHintText(Context context) {
        return getPrefs(context).getString("SEARCH_HINT_TEXT", null);
    }

    public static boolean setDnsSwitch(Context context, String dnsSwitch) {
        return getPrefs(context).edit().putString("DNS_SWITCH", dnsSwitch).commit();
    }

    /**
     * Defaults to the string "1" when never set.
     */
    public static String getDnsSwitch(Context context) {
        return getPrefs(context).getString("DNS_SWITCH", "1");
    }

    /**
     * Generic access to any key; the string getter returns null for a missing key.
     */
    public static boolean setPrefString(Context context, String key, String value) {
        return getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getPrefString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static boolean removePref(Context context, String key) {
        return getPrefs(context).edit().remove(key).commit();
    }

    /**
     * Takes no Context and always uses the application object.
     */
    public static boolean setHttpSign(String sign) {
        return getPrefs(AppCore.getApplication()).edit().putString("HTTP_SIGN", sign).commit();
    }

    public static String getHttpSign() {
        return getPrefs(AppCore.getApplication()).getString("HTTP_SIGN", null);
    }

    /** 启动次数（与 getAppLaunchTimes 同一项）：闪屏据此等广告，主界面按次数提示开启推送。 */
    public static int getLaunchCount() {
        return getAppLaunchTimes();
    }

    /**
     * Written with apply. Because the getter defaults to 1, a read before any write returns 1, not
     * 0.
     */
    public static void setLaunchCount(int count) {
        getPrefs(AppCore.getApplication()).edit().putInt("APP_LAUNCH_TIMES", count).apply();
    }

    public static int getAppLaunchTimes() {
        return getPrefs(AppCore.getApplication()).getInt("APP_LAUNCH_TIMES", 1);
    }

    /**
     * Application-context flag, defaulting to false until set.
     */
    public static boolean setMyNotificationInit(boolean MyNotificationInit) {
        return getPrefs(AppCore.getApplication()).edit().putBoolean("MY_NOTIFICATION_INIT", MyNotificationInit).commit();
    }

    public static boolean isMyNotificationInit() {
        return getPrefs(AppCore.getApplication()).getBoolean("MY_NOTIFICATION_INIT", false);
    }

    /**
     * Both encrypted-id getters return null when unset. Only the "UUIDX_ENCRYPT" key has a setter
     * in this class.
     */
    public static String getUuidEncrypt(Context context) {
        return getPrefs(context).getString("UUID_ENCRYPT", null);
    }

    public static String getUuidxEncrypt(Context context) {
        return getPrefs(context).getString("UUIDX_ENCRYPT", null);
    }

    public static boolean setUuidxEncrypt(Context context, String uuidEncrypt) {
        return getPrefs(context).edit().putString("UUIDX_ENCRYPT", uuidEncrypt).commit();
    }

    public static boolean setNotifyPlan(Context context, String plan) {
        return getPrefs(context).edit().putString("notify_plan", plan).commit();
    }

    public static String getNotifyPlan(Context context) {
        return getPrefs(context).getString("notify_plan", "");
    }

    /**
     * Each notify history string defaults to "0" when unset.
     */
    public static boolean setNotifyNewsHistory(Context context, String history) {
        return getPrefs(context).edit().putString("notify_news_history", history).commit();
    }

    public static String getNotifyNewsHistory(Context context) {
        return getPrefs(context).getString("notify_news_history", "0");
    }

    public static boolean setNotifyGameHistory(Context context, String history) {
        return getPrefs(context).edit().putString("notify_game_history", history).commit();
    }

    public static String getNotifyGameHistory(Context context) {
        return getPrefs(context).getString("notify_game_history", "0");
    }

    public static boolean setNotifyProgramHistory(Context context, String history) {
        return getPrefs(context).edit().putString("notify_program_history", history).commit();
    }

    public static String getNotifyProgramHistory(Context context) {
        return getPrefs(context).getString("notify_program_history", "0");
    }

    public static boolean setNotifyLivingHistory(Context context, String history) {
        return getPrefs(context).edit().putString("notify_living_history", history).commit();
    }

    public static String getNotifyLivingHistory(Context context) {
        return getPrefs(context).getString("notify_living_history", "0");
    }

    public static boolean setNotifyAllHistory(Context context, String history) {
        return getPrefs(context).edit().putString("notify_all_history", history).commit();
    }

    public static String getNotifyAllHistory(Context context) {
        return getPrefs(context).getString("notify_all_history", "0");
    }
    /**
     * Plan strings default to "" when unset.
     */
    public static boolean setPlayingPlan(Context context, String plan) {
        return getPrefs(context).edit().putString("playing_plan", plan).commit();

    }

    public static String getPlayingPlan(Context context){
        return getPrefs(context).getString("playing_plan", "");
    }

    public static boolean setAboutScheme(Context context, String about) {
        return getPrefs(context).edit().putString("about_scheme", about).commit();
    }
    public static String getAboutScheme(Context context) {
        return getPrefs(context).getString("about_scheme", "");
    }

    public static boolean setSidebarBg(Context context, String sidebar) {
        return getPrefs(context).edit().putString("sidebar_bg", sidebar).commit();
    }

    public static String getSidebarBg(Context context) {
        return getPrefs(context).getString("sidebar_bg", "");
    }

    /**
     * A null list is stored as an empty JSON array instead of failing.
     */
    public static  boolean setUrlBlackList(Context context, List<String> urls) {
        if (urls == null) {
            urls = new ArrayList<String>();
        }

        boolean result = false;
        try {
            result = getPrefs(context).edit().putString("url_black_list", JSON.toJSONString(urls)).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Never returns null: a missing value or one that fails to parse gives a new empty list.
     */
    public static  List<String> getUrlBlackList(Context context) {
        List<String> urlBlackList = null;

        String urls = getPrefs(context).getString("url_black_list", null);

        if (TextUtils.isEmpty(urls)) {
            urlBlackList = new ArrayList<String>();
        } else {
            try {
                urlBlackList = JSON.parseObject(urls, new TypeReference<List<String>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
                urlBlackList = new ArrayList<String>();
            }
        }

        return urlBlackList;
    }
    public static boolean setPayCache(Context context, String payCache) {
        return getPrefs(context).edit().putString("pay_cache", payCache).commit();
    }
    public static String getPayCache(Context context){
       return getPrefs(context).getString("pay_cache", "");
    }

    public static  boolean setMemberTitle(Context context, String memberTitle) {
        return getPrefs(context).edit().putString("member_title", memberTitle).commit();
    }

    public static String getMemberTitle(Context context) {
        return getPrefs(context).getString("member_title", "");
    }

    public static boolean setMemberBg(Context context, String memberBg) {
        return getPrefs(context).edit().putString("member_bg", memberBg).commit();
    }
    public static String getMemberBg(Context context) {
        return getPrefs(context).getString("member_bg", "");
    }
    /**
     * Defaults to true when never set.
     */
    public static boolean setFavStatus(Context context, boolean favStatus) {
        return getPrefs(context).edit().putBoolean("fav_status", favStatus).commit();
    }

    public static boolean getFavStatus(Context context) {
        return getPrefs(context).getBoolean("fav_status", true);
    }
    /**
     * setFavouritesSyncTime writes this same key; the getter defaults to 0.
     */
    public static boolean setFavTime(Context context, long time) {
        return getPrefs(context).edit().putLong("fav_time", time).commit();
    }
    public static long getFavTime(Context context) {
        return getPrefs(context).getLong("fav_time",0);
    }

    /**
     * Both first-time flags here default to true until explicitly set to false.
     */
    public static boolean setFirstFollow(Context context, boolean firstFollow) {
        return getPrefs(context).edit().putBoolean("first_follow", firstFollow).commit();
    }
    public static boolean getFirstFollow(Context context) {
        return getPrefs(context).getBoolean("first_follow", true);
    }

    public static boolean setGiftSelect(Context context, boolean selected) {
        return getPrefs(context).edit().putBoolean("gift_select",selected).commit();
    }
    public static boolean getGiftSelect(Context context) {
        return getPrefs(context).getBoolean("gift_select",true);
    }
    /**
     * Returns null when nothing is stored or the JSON fails to parse, so callers must check for
     * null.
     */
    public static HashMap<String, String> getDataSeasonName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        HashMap<String, String> map = null;

        String json = prefs.getString("data_season_name", null);
        try {
            if (!TextUtils.isEmpty(json)) {
                map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>(){}.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Writes "{}" instead of removing the key, so after clearing, the getter returns an empty map
     * rather than null.
     */
    public static boolean clearDataSeasonName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean result = false;
        try {
            result = prefs.edit().putString("data_season_name", JSON.toJSONString(new HashMap<String, String>())).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same parse rules as getDataSeasonName, under its own key.
     */
    public static HashMap<String, String> getDataSeasonUrl(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        HashMap<String, String> map = null;

        String json = prefs.getString("data_season_url", null);
        try {
            if (!TextUtils.isEmpty(json)) {
                map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>(){}.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same empty-object reset as clearDataSeasonName.
     */
    public static boolean clearDataSeasonUrl(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean result = false;
        try {
            result = prefs.edit().putString("data_season_url", JSON.toJSONString(new HashMap<String, String>())).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean setRenameScheme(Context context, String renameScheme) {
        return getPrefs(context).edit().putString("rename_scheme", renameScheme).commit();
    }

    public static String getRenameScheme(Context context) {
        return getPrefs(context).getString("rename_scheme", "");
    }

    public static Map<String, String> getAllPrefs() {
        // The cast is unchecked. Entries stored with putInt, putBoolean or putLong keep their
        // boxed types, so using such a value as a String throws ClassCastException where it is
        // used.
        return (Map<String, String>) SpHelper.getPreferences(AppCore.getApplication()).getAll();
    }

    /**
     * Builds a model from the two values and stores it as JSON under "share-product-current" with
     * apply.
     */
    public static void saveCurrentShareProduct(String product_code,String platform) {
        ProductShareStatModel model = new ProductShareStatModel();
        model.product_code = product_code;
        model.platform = platform;
        AppSharePreferences.putObject("share-product-current", model);
    }

    public static boolean clearSharePlatform(Context context, String product_code) {
        Logger2.log("AppSharePreferences","deleteSharePlatform share_platform_" + product_code);

        // On SharedPreferences, putString with null removes the key, so this acts as a delete.
        return getPrefs(context).edit().putString("share_platform_" + product_code, null).commit();
    }

    /**
     * Returns null unless the stored value contains a colon; otherwise returns the pieces split on
     * ":". For example, "wx:12" gives ["wx","12"].
     */
    public static String[] getSharePlatform(Context context,String product_code) {
        String result = getPrefs(context).getString("share_platform_" + product_code, null);

        Logger2.log("AppSharePreferences","getSharePlatform share_platform_" + product_code + " " + result);
        // An empty value and a value without a colon both return null, so callers cannot tell a
        // missing entry from a malformed one.
        if (TextUtils.isEmpty(result) || !result.contains(":")) {
            return null;
        } else {
            Logger2.log("AppSharePreferences","getSharePlatform share_platform_" + product_code );

            return result.split(":");
        }

    }

    /**
     * URL and local path are kept under separate keys, and both default to null. The
     * getNewsTemplate* and setNewsTemplate* methods near the end delegate here.
     */
    public static String getNewsTemplateDownloadUrl (Context context) {
        return getPrefs(context).getString("news_template_download_url",null);
    }

    public static boolean setNewsTemplateDownloadUrl (Context context,String url) {
        return getPrefs(context).edit().putString("news_template_download_url", url).commit();
    }

    public static String getNewsTemplateLocalPath(Context context) {
        return getPrefs(context).getString("news_template_local_path",null);
    }

    public static boolean setNewsTemplateLocalPath (Context context, String path) {
        return getPrefs(context).edit().putString("news_template_local_path", path).commit();
    }
    /**
     * Defaults to 0 when no height has been saved.
     */
    public static int getFeedTitleHeight(Context context) {
        return  getPrefs(context).getInt("feed_title_height", 0);
    }

    public static boolean setFeedTitleHeight(Context context, int feed_title_height) {
        return getPrefs(context).edit().putInt("feed_title_height", feed_title_height).commit();
    }
    /**
     * Defaults to the text "[]", so callers parsing it as JSON get an empty array rather than
     * null.
     */
    public static String getTemplateFilePathList(Context context) {
        return getPrefs(context).getString("template_file_path_list", "[]");
    }

    public static boolean setTemplateFilePathList(Context context, String template) {
        return getPrefs(context).edit().putString("template_file_path_list", template).commit();
    }

    /**
     * The key includes the full URL, so each URL has its own entry. The getter returns "" when
     * unset, and removeFreeSource deletes the key.
     */
    public static void setFreeSource(String url, String isFreeSource) {
        getPrefs(AppCore.getApplication()).edit().putString("free_source_" + url, isFreeSource).apply();
    }

    public static void removeFreeSource(String url) {
        getPrefs(AppCore.getApplication()).edit().remove("free_source_"+ url).apply();
    }

    public static String getFreeSource(String url) {
        return getPrefs(AppCore.getApplication()).getString("free_source_" + url, "");
    }


    /**
     * Defaults to true, so danmaku counts as open until switched off.
     */
    public static boolean isDanmakuOpened() {
        return getPrefs(AppCore.getApplication()).getBoolean("is_danmaku_opened", true);
    }

    public static void setDanmakuOpened(boolean isOpened) {
        getPrefs(AppCore.getApplication()).edit().putBoolean("is_danmaku_opened",isOpened).apply();
    }

    public static int  getShowSplashAgainTime(){
        // Default is 12*3600, which is 43200 in the stored unit.
        return getPrefs(AppCore.getApplication()).getInt("show_splash_again_time", 12*3600);
    }

    public static boolean setShowSplashAgainTime(int time){
        return getPrefs(AppCore.getApplication()).edit().putInt("show_splash_again_time", time).commit();
    }

    /**
     * Serializes any object with AppUtils.toJson and writes it with apply, so a read straight
     * after may still see the old value from disk only if another process reads.
     */
    public static <T> void putObject(String key, T data) {
        getPrefs(AppCore.getApplication()).edit().putString(key, AppUtils.toJson(data)).apply();
    }

    /**
     * Passes "" to AppUtils.fromJson when the key is missing, so the result for an absent key
     * depends on how that method treats empty text.
     */
    public static <T> T getObject(String key, Class<T> cls) {
        return AppUtils.fromJson(getPrefs(AppCore.getApplication()).getString(key, ""), cls);
    }

    public static <T> List<T> getObjectList(String key, Class<T> cls) {
        return AppUtils.fromJsonList(getPrefs(AppCore.getApplication()).getString(key, ""), cls);
    }

    /**
     * The "2" methods store under caller-given keys in the application-context store and write
     * with apply. The second argument of each getter is the default value.
     */
    public static void putInt2(String key, int data) {
        getDefaultPrefs().edit().putInt(key, data).apply();
    }

    public static void putString2(String key, String data) {
        getDefaultPrefs().edit().putString(key, data).apply();
    }

    public static void putLong2(String key, long data) {
        getDefaultPrefs().edit().putLong(key, data).apply();
    }

    public static void putBoolean2(String key, boolean data) {
        getDefaultPrefs().edit().putBoolean(key, data).apply();
    }

    public static int getInt2(String key, int data) {
        return getDefaultPrefs().getInt(key, data);
    }

    public static long getLong2(String key, long data) {
        return getDefaultPrefs().getLong(key, data);
    }

    public static boolean getBoolean2(String key, boolean data) {
        return getDefaultPrefs().getBoolean(key, data);
    }

    public static String getString2(String key, String data) {
        return getDefaultPrefs().getString(key, data);
    }


    /**
     * Both Leancloud values default to "" when unset.
     */
    public static Boolean setLeancloudKey(Context context, String value) {
        return getPrefs(context).edit().putString("LEANCLOUD_KEY", value).commit();
    }
    public static String getLeancloudKey(Context context){
        return getPrefs(context).getString("LEANCLOUD_KEY", "");
    }

    public static Boolean setLeancloudId(Context context, String value) {
        return getPrefs(context).edit().putString("LEANCLOUD_ID", value).commit();
    }
    public static String getLeancloudId(Context context){
        return getPrefs(context).getString("LEANCLOUD_ID", "");
    }

    /**
     * Defaults to 0; this class has no setter for this key.
     */
    public static int getTgmUnreadMsg(Context context) {
        return getPrefs(context).getInt("TGM_UNREAD_MSG", 0);
    }

    /**
     * Both icon strings default to "" when unset.
     */
    public static Boolean setAgreeHighIcon(Context context, String value) {
        return getPrefs(context).edit().putString("agree_high_icon", value).commit();
    }

    public static String getAgreeHighIcon(Context context){
        return getPrefs(context).getString("agree_high_icon", "");
    }

    public static Boolean setAgreeIcon(Context context, String value) {
        return getPrefs(context).edit().putString("agree_icon", value).commit();
    }
    public static String getAgreeIcon(Context context){
        return getPrefs(context).getString("agree_icon", "");
    }
    /**
     * Reads the config object stored as JSON under "sl_config_key".
     */
    public static ConfigModel getConfig() {
        return AppSharePreferences.getObject("sl_config_key", ConfigModel.class);
    }

    /**
     * Enabled only when a config is stored and its close flag is 0. With no config it reports
     * disabled. The config is read and parsed twice.
     */
    public static boolean isGrowIoEnabled() {
        if (AppSharePreferences.getConfig() == null) {
            return false;
        } else {
            return AppSharePreferences.getConfig().getClose_grow_io() == 0;
        }
    }

    /**
     * The key includes the app version name, so the guide flag resets with each new version name.
     */
    public static void clearMainTournamentGuide(Context context) {
        getDefaultPrefs().edit().putBoolean("MAIN_TOURNAMENT_GUIDE" + AppUtils.getVersionName(context),false).apply();
    }

    public static boolean needMainTournamentGuide(Context context) {
        // Defaults to true, so each new version name shows the guide until
        // clearMainTournamentGuide runs.
        return getDefaultPrefs().getBoolean("MAIN_TOURNAMENT_GUIDE" + AppUtils.getVersionName(context),true);
    }

    // ---- 以下是调用方用到的其他名字，存储与上面同名的项一致 ----

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    /**
     * Uses the application-context store, not one chosen by a caller's context.
     */
    public static String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public static void putString(String key, String value) {
        putString2(key, value);
    }

    public static void putInt(String key, int value) {
        putInt2(key, value);
    }

    /** 某个栏目的列表缓存时间清掉后会重新请求。 */
    public static boolean clearTabCache(Context context, int tabId) {
        return clearLastModified(context, tabId);
    }

    /**
     * Uses "LAST_MODIFIED" with no id suffix, so clearAllLastModified does not remove it.
     */
    public static boolean setLastModified(Context context, String lastModified) {
        return getPrefs(context).edit().putString("LAST_MODIFIED", lastModified).commit();
    }

    public static String getLastModified(Context context) {
        return getPrefs(context).getString("LAST_MODIFIED", null);
    }

    /** 比赛的进球音效开关（AppUtils.isMatchSoundClosed 读同一个 key）。 */
    public static void closeMatchSound(Context context, long matchId) {
        // Closing writes true for that match. Opening deletes the key, so an absent key means the
        // sound is on.
        getPrefs(context).edit().putBoolean("match_sound_closed_" + matchId, true).apply();
    }

    public static void openMatchSound(Context context, long matchId) {
        getPrefs(context).edit().remove("match_sound_closed_" + matchId).apply();
    }

    /**
     * The platform string is used as the product code, so this deletes "share_platform_" followed
     * by the platform.
     */
    public static boolean deletePlatformShare(Context context, String platform) {
        return clearSharePlatform(context, platform);
    }

    /**
     * Defaults to null when no message id is stored.
     */
    public static String getCollectMatchMessageId(Context context) {
        return getPrefs(context).getString("collect_match_message_id", null);
    }

    public static boolean setCollectMatchMessageId(Context context, String messageId) {
        return getPrefs(context).edit().putString("collect_match_message_id", messageId).commit();
    }

    /**
     * This and the three template methods after it delegate directly to the download URL, local
     * path and file-list accessors above.
     */
    public static String getNewsTemplateUrl(Context context) {
        return getNewsTemplateDownloadUrl(context);
    }

    public static boolean setNewsTemplateUrl(Context context, String url) {
        return setNewsTemplateDownloadUrl(context, url);
    }

    public static String getNewsTemplatePath(Context context) {
        return getNewsTemplateLocalPath(context);
    }

    public static boolean setNewsTemplatePath(Context context, String path) {
        return setNewsTemplateLocalPath(context, path);
    }

    public static boolean setNewsTemplateFiles(Context context, String files) {
        return setTemplateFilePathList(context, files);
    }

    /** 推送注册 id 和注册时的渠道（与 setDeviceId / setChannel 写入的相同）。 */
    public static String getRegisterId(Context context) {
        return getDeviceId(context);
    }

    public static String getRegisteredChannel(Context context) {
        return getChannel(context);
    }

    /**
     * Defaults to null; the setter commits the raw string as given.
     */
    public static String getScheduledNotifyIds(Context context) {
        return getPrefs(context).getString("scheduled_notify_ids", null);
    }

    public static boolean setScheduledNotifyIds(Context context, String ids) {
        return getPrefs(context).edit().putString("scheduled_notify_ids", ids).commit();
    }

    public static boolean setLocalNotifications(Context context, String json) {
        return getPrefs(context).edit().putString("local_notifications", json).commit();
    }

    public static int getUnreadNotifyCount(Context context) {
        return getNotifyCount(context);
    }

    /**
     * Defaults to true; this class has no setter for this key.
     */
    public static boolean isCacheNewsDetailEnabled(Context context) {
        return getPrefs(context).getBoolean("cache_news_detail", true);
    }

    /**
     * Defaults to true until set to false after the first display.
     */
    public static boolean isFirstGiftDialog(Context context) {
        return getPrefs(context).getBoolean("first_gift_dialog", true);
    }

    public static boolean setFirstGiftDialog(Context context, boolean first) {
        return getPrefs(context).edit().putBoolean("first_gift_dialog", first).commit();
    }

    /**
     * Stores the current wall-clock time in milliseconds, written with apply.
     */
    public static void markGlobalConfigRequested(Context context) {
        getPrefs(context).edit().putLong("global_config_time", System.currentTimeMillis()).apply();
    }

    /**
     * Uses the "free_video_source_" prefix keyed by match id. It is separate from the
     * "free_source_" entries keyed by URL.
     */
    public static void saveFreeVideoSource(String matchId, String url) {
        putString2("free_video_source_" + matchId, url);
    }

    /**
     * Shares its key with setDefaultEmojiInit, so isDefaultEmojiInit reads what this writes.
     */
    public static boolean setDefaultEmojiParsed(Context context, boolean parsed) {
        return setDefaultEmojiInit(context, parsed);
    }

    public static boolean setDownloadingEmojiId(Context context, int packageId) {
        return addDownloadEmojiPackageId(context, packageId);
    }

    public static boolean setFavouritesSyncTime(Context context, long time) {
        return setFavTime(context, time);
    }
}

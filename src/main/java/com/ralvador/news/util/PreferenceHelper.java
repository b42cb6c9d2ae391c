/*
 * Reads and writes app settings in the same SharedPreferences that AppSharePreferences exposes
 * through getPrefs. Most methods forward under another name to an inherited AppSharePreferences
 * method or to AppPreferenceStore, or read and write one key with a fixed default, writing with
 * apply. The generic get and putValue handle any key by looking at the value's type, and
 * updateLocale maps the stored language choice to a Locale and applies it to a context's
 * resources.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ralvador.config.AppPreferenceStore;
import com.ralvador.core.AppCore;

import java.util.Locale;
import java.util.Map;

/**
 * 设置项的读写入口。和 {@link AppSharePreferences} 用同一个存储，
 * 已有的项直接沿用它的方法和 key，这里只补上调用方用到的其余设置。
 */
public class PreferenceHelper extends AppSharePreferences {

    private static SharedPreferences prefs() {
        // Uses the application context, so get and putValue need no context from the caller.
        return getPrefs(AppCore.getApplication());
    }

    /** 读取一个值，类型不符或不存在时为 null。 */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> cls) {
        // getAll returns a map of every entry, and one key is looked up in it; a key that is
        // missing and one that was removed both give null.
        Object value = prefs().getAll().get(key);
        if (value == null) return null;
        // An exact type match is returned as stored; e.g. get("APP_LAUNCH_TIMES", Integer.class)
        // returns the stored Integer.
        if (cls.isInstance(value)) return (T) value;
        // Other types are turned into text only when String is requested, e.g. a stored int 5
        // gives "5"; asking for Long when an Integer is stored returns null, since no numeric
        // widening is done.
        if (cls == String.class) return (T) String.valueOf(value);
        return null;
    }

    /** 与 AppSharePreferences.putObject 同一存法，读取方用 getObject 取出。 */
    public static void put(String key, int value) {
        // The int is boxed and handed to putObject, so it is stored the way putObject stores
        // objects, not through putValue.
        AppSharePreferences.putObject(key, value);
    }

    /** 按值的类型保存；null 删除这个 key。 */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // null removes the key rather than storing a value, so a later get returns null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Types without their own branch, such as Double, are stored as String.valueOf text;
            // e.g. 1.5d becomes "1.5", and a later get with Double.class returns null.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while reads from the same SharedPreferences
        // instance see the new value at once.
        editor.apply();
    }

    // ---------------- 启动与升级 ----------------

    /** 累计启动次数。 */
    public static void recordLaunch(Context context) {
        SharedPreferences sp = getPrefs(context);
        // The count starts from 0 when absent, so the first call stores 1.
        sp.edit().putInt("APP_LAUNCH_TIMES", sp.getInt("APP_LAUNCH_TIMES", 0) + 1).apply();
    }

    public static void recordLaunchTime(Context context) {
        // Stores wall-clock milliseconds, which change if the device clock is changed.
        getPrefs(context).edit().putLong("last_launch_time", System.currentTimeMillis()).apply();
    }

    public static int getOldVersion(Context context) {
        // getOldVersion and setOldVersion read and write the same local version code entry.
        return getLocalVersionCode(context);
    }

    public static void setOldVersion(Context context, int versionCode) {
        setLocalVersionCode(context, versionCode);
    }

    public static boolean isUpgradeDone(Context context) {
        // Defaults to false, so an install that never called setUpgradeDone reports not done.
        return getPrefs(context).getBoolean("upgrade_done", false);
    }

    public static void setUpgradeDone(Context context, boolean done) {
        getPrefs(context).edit().putBoolean("upgrade_done", done).apply();
    }

    public static int getUpgradeRetryCount(Context context) {
        // Starts at 0 and changes only through setUpgradeRetryCount; nothing here increments it.
        return getPrefs(context).getInt("upgrade_retry_count", 0);
    }

    public static void setUpgradeRetryCount(Context context, int count) {
        getPrefs(context).edit().putInt("upgrade_retry_count", count).apply();
    }

    public static long getTagsUpdateTime(Context context) {
        // 0 means no update time has been stored.
        return getPrefs(context).getLong("push_tags_update_time", 0L);
    }

    // ---------------- 阅读与显示 ----------------

    /** 首页关注流按用户的主队展示。 */
    public static com.ralvador.news.model.gson.MajorTeamGsonModel getFeedTabId(Context context) {
        // Returns the major team model that getMajorTeam reads.
        return getMajorTeam(context);
    }

    public static int getTitleBarHeight(Context context) {
        // The title bar height and text size methods forward to the feed title height and font
        // size entries, so each pair of names shares one stored value.
        return getFeedTitleHeight(context);
    }

    public static void setTitleBarHeight(Context context, int height) {
        setFeedTitleHeight(context, height);
    }

    public static int getTextSize(Context context) {
        return getFontSize(context);
    }

    public static void setTextSize(Context context, int size) {
        setFontSize(context, size);
    }

    public static boolean getWifiSetting(Context context) {
        // The wifi_auto_play flag defaults to true when it was never set.
        return getPrefs(context).getBoolean("wifi_auto_play", true);
    }

    public static void setWifiSetting(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("wifi_auto_play", enabled).apply();
    }

    public static int getLiveRefreshSeconds(Context context) {
        return getMatchRefresh(context);
    }

    public static void saveCurrentMatchId(Context context, Long matchId) {
        // A null matchId is stored as 0L, so a reader of this key cannot tell null from an
        // explicit 0.
        getPrefs(context).edit().putLong("current_match_id", matchId == null ? 0L : matchId).apply();
    }

    public static boolean isFeedTipShown(Context context) {
        // Defaults to false, so the tip counts as not shown until the key is written.
        return getPrefs(context).getBoolean("feed_tip_shown", false);
    }

    public static void setDrawerOpened(Context context, boolean opened) {
        getPrefs(context).edit().putBoolean("drawer_opened", opened).apply();
    }

    public static int getUnreadCount(Context context) {
        // The unread count is the notification count from getNotifyCount.
        return getNotifyCount(context);
    }

    public static int getFollowCount(Context context) {
        // follow_unread_count is also removed by clearUserCache, after which this returns 0.
        return getPrefs(context).getInt("follow_unread_count", 0);
    }

    // ---------------- 分享、关于、支付 ----------------

    public static String getAboutUrl(Context context) {
        return getAboutScheme(context);
    }

    public static String getMyShareTitle(Context context) {
        return getShareMine(context);
    }

    public static String getOtherShareTitle(Context context) {
        return getShareUser(context);
    }

    /**
     * The own and other comment share titles reuse the same entries as the profile share titles,
     * getShareMine and getShareUser.
     */
    public static String getOwnCommentShareTitle(Context context) {
        return getShareMine(context);
    }

    public static String getCommentShareTitle(Context context) {
        return getShareUser(context);
    }

    public static void saveSharePlatform(String threadId, String platform) {
        // No context is taken; the thread id and platform go straight to saveCurrentShareProduct.
        saveCurrentShareProduct(threadId, platform);
    }

    public static String getPayInfo(Context context) {
        return getPayCache(context);
    }

    /** 缓存的网页资源类型，key 为资源地址。 */
    public static String getResourceMimeType(Context context, String url) {
        // Each resource has its own key, mime_ followed by the full url, and null means no type is
        // cached for it.
        return getPrefs(context).getString("mime_" + url, null);
    }

    public static void removeResourceMimeType(Context context, String url) {
        // Removes the same mime_ key that getResourceMimeType reads.
        getPrefs(context).edit().remove("mime_" + url).apply();
    }

    // ---------------- 订阅 ----------------

    public static void setHasSubscription(Context context, boolean has) {
        getPrefs(context).edit().putBoolean("has_subscription", has).apply();
    }

    public static boolean shouldShowFirstFollowDialog(Context context) {
        // first_follow_dialog defaults to true, so the dialog shows until
        // setFirstFollowDialogShown stores false; that setter's parameter is the new should-show
        // value, not whether the dialog was shown.
        return getPrefs(context).getBoolean("first_follow_dialog", true);
    }

    public static void setFirstFollowDialogShown(Context context, boolean show) {
        getPrefs(context).edit().putBoolean("first_follow_dialog", show).apply();
    }

    public static boolean shouldShowFavAllTip(Context context) {
        return getPrefs(context).getBoolean("fav_all_tip", true);
    }

    public static void setFavAllTipShown(Context context, boolean show) {
        // Same pattern as the follow dialog: pass false to stop the tip from showing.
        getPrefs(context).edit().putBoolean("fav_all_tip", show).apply();
    }

    public static void setFavouriteChanged(Context context, boolean changed) {
        getPrefs(context).edit().putBoolean("favourite_changed", changed).apply();
    }

    /** 从推送打开的页面。 */
    public static void setFromPush(Context context, boolean fromPush) {
        getPrefs(context).edit().putBoolean("from_push", fromPush).apply();
    }

    /** 视频用应用内播放器播放（默认是）。 */
    public static boolean isInnerVideoPlayer(Context context) {
        // Defaults to true when the key is absent.
        return getPrefs(context).getBoolean("inner_video_player", true);
    }

    public static void setFollowStateChanged(Context context, boolean changed) {
        getPrefs(context).edit().putBoolean("follow_state_changed", changed).apply();
    }

    // ---------------- 夜间模式与语言 ----------------

    /** 侧边栏模块列表，与 AppPreferenceStore.saveMenuModules 同一项；null 清掉。 */
    public static void setModuleList(Context context, String modules) {
        // Passing null clears the stored module list, which clearTabCache relies on.
        AppPreferenceStore.saveMenuModules(context, modules);
    }

    public static void saveLanguageList(Context context, String languages) {
        getPrefs(context).edit().putString("language_list", languages).apply();
    }

    /** 语言切换后清掉按语言缓存的菜单和列表时间。 */
    public static void resetLanguageConfig(Context context) {
        clearMenuLastModify(context);
        // Menu and list last-modified records are cleared together in one call.
        clearAllLastModified(context);
    }

    /** 清掉按语言缓存的数据（赛季名称和地址）。 */
    public static void clearCachedData(Context context) {
        clearDataSeasonName(context);
        clearDataSeasonUrl(context);
    }

    /** 清掉用户相关的缓存数据。 */
    public static void clearUserCache(Context context) {
        // Both removals go through one editor, so they are applied together.
        getPrefs(context).edit().remove("user_cache").remove("follow_unread_count").apply();
    }

    /** 清掉侧边栏模块和各栏目的列表缓存时间（单个栏目见 clearTabCache(context, tabId)）。 */
    public static void clearTabCache(Context context) {
        // The module list is cleared through setModuleList with null before the last-modified
        // times are cleared.
        setModuleList(context, null);
        clearAllLastModified(context);
    }

    /** 按保存的语言选择切换界面语言。 */
    public static void updateLocale(Context context) {
        // Unknown choices fall back to simplified Chinese through the default branch of localeOf.
        Locale locale = localeOf(getLanguageChoice(context));
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // The Configuration from getResources is changed in place and then applied with
        // updateConfiguration to this Resources object.
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void resetLanguage(Context context) {
        // The application context is updated first so resources read outside this Activity use the
        // same locale, then the given context; passing an application context updates it twice.
        updateLocale(context.getApplicationContext());
        updateLocale(context);
    }

    private static Locale localeOf(int choice) {
        // Choice 1 is traditional Chinese and 2 is English; anything else, including 0 and
        // negative values, is simplified Chinese.
        switch (choice) {
            case 1:
                return Locale.TRADITIONAL_CHINESE;
            case 2:
                return Locale.ENGLISH;
            default:
                return Locale.SIMPLIFIED_CHINESE;
        }
    }
}

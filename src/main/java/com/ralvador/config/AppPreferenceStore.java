/*
 * Persists small pieces of app state as preference strings, mostly JSON written and parsed with
 * fastjson, across three stores: the default SharedPreferences for download records, the store
 * returned by getPrefs for share, scheme and menu settings, and AppSharePreferences for story,
 * chat icon and launch data. Download lists are changed by read-modify-write: a loader parses the
 * whole stored array, the method edits it in memory, and the full list is serialized back and
 * committed. The loaders that parse JSON here return null rather than an empty list when a key is
 * missing, empty or unparsable, and JSON errors are printed instead of thrown.
 */
package com.ralvador.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.core.AppCore;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.LaunchImageModel;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.model.StoryModel;
import com.ralvador.news.util.AppSharePreferences;
import com.alvoro.core.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class AppPreferenceStore {

    /**
     * Ignores the context argument and resolves preferences from the application object, so
     * callers may pass any context, even null.
     */
    public static SharedPreferences getPrefs(Context context) {
        return com.ralvador.library.sp.SpHelper.getPreferences(AppCore.getApplication());
    }

    /**
     * 读取下载ID列表
     */
    public static List<Long> loadDownloadIds(Context context) {
        // Reads the "download_ids" key, a JSON array of numbers; the result is null when the key
        // is absent, empty or unparsable, so callers must null-check before iterating.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("download_ids", null);
        List<Long> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseObject(json, new TypeReference<List<Long>>() {
                }.getType());
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }


    public static List<DownloadModel> loadDownloadModels(Context context) {
        // Parses the "download_ids_url" key as a JSON array of DownloadModel records; this is the
        // list that the URL- and id-based lookups below work on, and it is null for a missing,
        // empty or malformed value.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("download_ids_url", null);
        List<DownloadModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseObject(json, new TypeReference<List<DownloadModel>>() {
                }.getType());
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }


    /**
     * Returns the downId of the first record whose url equals the argument, so with duplicate URLs
     * the earliest added record wins. Returns 0 when nothing matches, nothing is stored, parsing
     * fails or url is null, so 0 doubles as "not found".
     */
    public static long getDownloadIdByUrl(Context context, String url) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("download_ids_url", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<DownloadModel> list = JSON.parseObject(json, new TypeReference<List<DownloadModel>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    for (DownloadModel model : list) {
                        if (model != null && model.url != null && model.url.equals(url)) {
                            return model.downId;
                        }
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return 0;
    }


    /**
     * Appends without checking for duplicates, so adding 42 twice stores [42,42]; commit() writes
     * synchronously and its result is returned, with false also covering a serialization failure.
     */
    public static boolean addDownloadId(Context context, long downId) {
        List<Long> list = loadDownloadIds(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(downId);
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("download_ids", JSON.toJSONString(list)).commit();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Builds a DownloadModel from the arguments and appends it even when the same URL or id is
     * already present, then commits the whole list back.
     */
    public static boolean addDownloadModel(Context context, long downId, String url, String filePath, String fileName,String mineType) {
        List<DownloadModel> list = loadDownloadModels(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new DownloadModel(url, downId, filePath, fileName,mineType));
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("download_ids_url", JSON.toJSONString(list)).commit();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }


    public static boolean removeDownloadByUrl(Context context, String url) {
        List<DownloadModel> list = loadDownloadModels(context);
        if (list != null) {
            // The break right after remove is required: continuing the for-each loop after
            // structurally changing the list would throw ConcurrentModificationException. Only the
            // first matching record is removed.
            for (DownloadModel model : list) {
                if (model != null && model.url != null && model.url.equals(url)) {
                    list.remove(model);
                    break;
                }
            }
            // The list is written back even when no record matched; false comes back only when
            // nothing was stored or the write failed.
            try {
                return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("download_ids_url", JSON.toJSONString(list)).commit();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }


    public static boolean removeDownloadById(Context context, long id) {
        List<DownloadModel> list = loadDownloadModels(context);
        if (list != null) {
            for (DownloadModel model : list) {
                // Matches by downId alone and removes only the first record with that id; the
                // break again stops the iterator from running on after the list has changed.
                if (model != null && model.downId == id) {
                    list.remove(model);
                    break;
                }
            }
            try {
                return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("download_ids_url", JSON.toJSONString(list)).commit();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * Returns the first stored record with the given downId, or null when none matches or nothing
     * can be parsed.
     */
    public static DownloadModel findDownloadById(Context context, long downId) {
        List<DownloadModel> list = loadDownloadModels(context);
        if (list != null) {
            for (DownloadModel model : list) {
                if (model != null && model.downId == downId) {
                    return model;
                }
            }
        }
        return null;

    }


    /**
     * Returns false without writing when no id list is stored.
     */
    public static boolean removeDownloadId(Context context, long downId) {
        List<Long> list = loadDownloadIds(context);
        boolean committed = false;
        if (list != null) {
            // The long argument boxes to Long and so selects List.remove(Object), deleting the
            // first equal value rather than treating downId as a position.
            list.remove(downId);
            try {
                committed = PreferenceManager.getDefaultSharedPreferences(context).edit().putString("download_ids", JSON.toJSONString(list)).commit();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return committed;
    }


    /**
     * 读取插件的下载ID
     */
    public static List<String> loadPluginDownloadIds(Context context) {
        // Same null-on-missing-or-bad-data contract as the numeric id loader, but these ids are
        // kept as strings under "plugin_download_ids".
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("plugin_download_ids", null);
        List<String> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseObject(json, new TypeReference<List<String>>() {
                }.getType());
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    public static boolean removePluginDownloadId(Context context, String pluginDownloadId) {
        List<String> list = loadPluginDownloadIds(context);
        boolean committed = false;
        if (list != null) {
            // Removes only the first equal string; the list is committed back whether or not
            // anything was removed.
            list.remove(pluginDownloadId);
            try {
                committed = PreferenceManager.getDefaultSharedPreferences(context).edit().putString("plugin_download_ids", JSON.toJSONString(list)).commit();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return committed;
    }

    /**
     * 存储分享平台
     */
    public static boolean saveSharePlatform(Context context, ShareFeedbackModel model) {
        // Requires a model with non-empty type and id; platform is not checked, so a null platform
        // yields the key "share_platform_null". The value joins type, id and timestamp with
        // colons, e.g. type "a", id "5", timestamp 100 gives "a:5:100".
        if (model != null && !TextUtils.isEmpty(model.type) && !TextUtils.isEmpty(model.id)) {
            Logger2.log("AppSharePreferences", "saveSharePlatform" + " share_platform_" + model.platform + "        " + model.type + ":" + model.id + ":" + model.timestamp);
            return getPrefs(context).edit().putString("share_platform_" + model.platform, model.type + ":" + model.id + ":" + model.timestamp).commit();
        }
        return false;
    }

    /**
     * 读取故事信息
     */
    public static StoryModel loadStory(Context context) {
        StoryModel model = null;
        // Reads from AppSharePreferences rather than the download store, and catches any
        // Exception, so a malformed stored story yields null.
        String json = AppSharePreferences.getPrefs(context).getString("story", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                model = JSON.parseObject(json, StoryModel.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return model;
    }

    public static void saveStory(Context context, StoryModel model) {
        // A null model clears the stored story; apply() writes asynchronously, so no success flag
        // is reported.
        if (model == null) {
            AppSharePreferences.getPrefs(context).edit().remove("story").apply();
        } else {
            try {
                AppSharePreferences.getPrefs(context).edit().putString("story", JSON.toJSONString(model)).apply();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 存储聊天界面的icon
     */
    public static void saveChatIcon(Context context, LaunchImageModel model) {
        // Mirrors saveStory under the "chat_icon" key: null removes the entry, anything else is
        // stored as JSON.
        if (model == null) {
            AppSharePreferences.getPrefs(context).edit().remove("chat_icon").apply();
        } else {
            try {
                AppSharePreferences.getPrefs(context).edit().putString("chat_icon", JSON.toJSONString(model)).apply();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 保存启动页信息
     */
    public static void saveLaunchInfo(LaunchImageModel ad) {
        // The storage format is left to AppSharePreferences.putObject; loadLaunchInfo reads the
        // same "launch_info" key back through getObject.
        AppSharePreferences.putObject("launch_info", ad);
    }

    /**
     * 获取启动页信息
     */
    public static LaunchImageModel loadLaunchInfo() {
        return AppSharePreferences.getObject("launch_info", LaunchImageModel.class);
    }

    public static boolean setDefaultScheme(Context context, String scheme) {
        return AppPreferenceStore.getPrefs(context).edit().putString("APP_DEFAULT_SCHEME", scheme).commit();
    }

    public static String getDefaultScheme(Context context) {
        // Returns an empty string rather than null when no scheme has been set.
        return AppPreferenceStore.getPrefs(context).getString("APP_DEFAULT_SCHEME", "");
    }

    public static boolean saveMenuModules(Context context, String modules) {
        // Stores the string exactly as given; it is only checked later, when loadMenuModules
        // parses it as a JSON array of ModuleModel and returns null if that fails.
        return AppPreferenceStore.getPrefs(context).edit().putString("APP_MENU_MODULES", modules).commit();
    }

    public static List<ModuleModel> loadMenuModules(Context context) {
        List<ModuleModel> list = null;
        String json = AppPreferenceStore.getPrefs(context).getString("APP_MENU_MODULES", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseArray(json, ModuleModel.class);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    public static boolean saveMenuModuleTip(Context context, int id, boolean tip) {
        // Each module id gets its own key, e.g. id 7 uses "MENU_MODULE_TIP_7"; getMenuModuleTip
        // defaults to true, so an id never saved reads as true.
        return AppPreferenceStore.getPrefs(context).edit().putBoolean("MENU_MODULE_TIP_" + id, tip).commit();
    }

    public static boolean getMenuModuleTip(Context context, int id) {
        return AppPreferenceStore.getPrefs(context).getBoolean("MENU_MODULE_TIP_" + id, true);
    }


}

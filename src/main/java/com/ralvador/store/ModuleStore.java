/*
 * Static pass-through to AppPreferenceStore with no state of its own: module JSON goes in as the
 * server's raw string and comes back as a ModuleModel list.
 */
package com.ralvador.store;

import android.content.Context;

import com.ralvador.config.AppPreferenceStore;
import com.ralvador.news.model.ModuleModel;

import java.util.List;

/**
 * 侧边栏模块列表（服务器下发的 JSON）和各模块的首次提示。
 * 存储就是 {@link AppPreferenceStore} 的菜单模块项，侧边栏从那里读。
 */
public class ModuleStore {

    public static List<ModuleModel> loadModules(Context context) {
        return AppPreferenceStore.loadMenuModules(context);
    }

    public static void saveModules(Context context, String json) {
        AppPreferenceStore.saveMenuModules(context, json);
    }

    /** 记下某个模块是否还要显示首次提示。 */
    public static void saveFirstTip(Context context, Integer moduleId, boolean show) {
        // Flags are stored per module id.
        AppPreferenceStore.saveMenuModuleTip(context, moduleId, show);
    }
}

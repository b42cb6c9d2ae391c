package com.ralvador.store;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.util.AppSharePreferences;

import java.util.List;

/**
 * 侧边栏模块列表（服务器下发的 JSON，key 与 PreferenceHelper.setModuleList 相同）和各模块的首次提示。
 */
public class ModuleStore {

    private static final String KEY_MODULES = "module_list";

    public static List<ModuleModel> loadModules(Context context) {
        String json = AppSharePreferences.getPrefs(context).getString(KEY_MODULES, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseArray(json, ModuleModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveModules(Context context, String json) {
        AppSharePreferences.getPrefs(context).edit().putString(KEY_MODULES, json).apply();
    }

    /** 记下某个模块是否还要显示首次提示。 */
    public static void saveFirstTip(Context context, Integer moduleId, boolean show) {
        AppSharePreferences.getPrefs(context).edit().putBoolean("module_first_tip_" + moduleId, show).apply();
    }
}

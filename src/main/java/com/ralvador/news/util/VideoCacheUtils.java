package com.ralvador.news.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.AppCore;
import com.ralvador.news.entity.VideoCacheEntity;

import java.io.File;

/**
 * 本地视频与压缩后文件的对应关系（原路径 → 压缩文件），压缩文件不存在时记录作废。
 */
public class VideoCacheUtils {

    private static final String KEY = "video_compress_cache";

    private static SharedPreferences prefs() {
        return AppSharePreferences.getPrefs(AppCore.getApplication());
    }

    private static JSONObject load() {
        try {
            JSONObject object = JSON.parseObject(prefs().getString(KEY, "{}"));
            return object == null ? new JSONObject() : object;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /** 去掉压缩文件已被删除的记录。 */
    public static void init() {
        JSONObject map = load();
        boolean changed = false;
        for (String key : new java.util.ArrayList<>(map.keySet())) {
            String path = map.getString(key);
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                map.remove(key);
                changed = true;
            }
        }
        if (changed) prefs().edit().putString(KEY, map.toJSONString()).apply();
    }

    public static void putCache(String sourcePath, String cachePath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(cachePath)) return;
        JSONObject map = load();
        map.put(sourcePath, cachePath);
        prefs().edit().putString(KEY, map.toJSONString()).apply();
    }

    /** 已压缩过且文件还在时返回记录，否则为 null。 */
    public static VideoCacheEntity getCache(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) return null;
        String cachePath = load().getString(sourcePath);
        if (TextUtils.isEmpty(cachePath) || !new File(cachePath).exists()) return null;
        JSONObject entity = new JSONObject();
        entity.put("cachePath", cachePath);
        return entity.toJavaObject(VideoCacheEntity.class);
    }
}

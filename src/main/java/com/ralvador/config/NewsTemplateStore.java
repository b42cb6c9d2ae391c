/*
 * Keeps two kinds of local data: the read-article table behind the content provider, mapping
 * article id to read position, and per-article body and hot-comment templates stored as JSON
 * objects in preferences. Template saves merge into the stored object instead of replacing it, so
 * earlier entries survive unless the same article id is written again.
 */
package com.ralvador.config;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.util.AppSharePreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已读文章记录（newsids 表：文章 id 与阅读位置）和文章模板的本地保存。
 */
public class NewsTemplateStore {

    /**
     * Each key holds one JSON object whose keys are article ids as strings and whose values are
     * templates.
     */
    private static final String KEY_ITEM_TEMPLATES = "news_item_templates";
    private static final String KEY_HOT_COMMENT_TEMPLATES = "news_hot_comment_templates";

    /** 所有已读文章 id → 阅读位置；读取失败时为 null。 */
    public static ConcurrentHashMap<Integer, Integer> queryIds(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(AppContentProvider.NewsIds.CONTENT_URI,
                    new String[]{"_id", "position"}, null, null, null);
            // Callers must handle null: a missing cursor and a failed query both give null, while
            // an empty table gives an empty map.
            if (cursor == null) return null;
            ConcurrentHashMap<Integer, Integer> ids = new ConcurrentHashMap<>();
            while (cursor.moveToNext()) {
                // A null position is stored as 0; ConcurrentHashMap rejects null values, so this
                // also keeps put from throwing.
                ids.put(cursor.getInt(0), cursor.isNull(1) ? 0 : cursor.getInt(1));
            }
            return ids;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** 记下一篇已读文章和阅读位置（已有时覆盖）。 */
    public static void saveId(Context context, int newsId, int position) {
        ContentValues values = new ContentValues();
        values.put("_id", newsId);
        values.put("position", position);
        context.getContentResolver().insert(AppContentProvider.NewsIds.CONTENT_URI, values);
    }

    /** 只保留 id 最大的 keep 条记录。 */
    public static void trimIds(Context context, int keep) {
        // keep is appended to the URI as if it were a row id, with no selection; the provider
        // decides which rows that removes.
        context.getContentResolver().delete(ContentUris.withAppendedId(AppContentProvider.NewsIds.CONTENT_URI, keep), null, null);
    }

    /** 保存文章 id 对应的正文模板（与已有的合并）。 */
    public static void saveItemTemplates(Context context, Map<Long, String> templates) {
        merge(context, KEY_ITEM_TEMPLATES, templates);
    }

    /** 保存文章 id 对应的热评模板（与已有的合并）。 */
    public static void saveHotCommentTemplates(Context context, Map<Long, String> templates) {
        merge(context, KEY_HOT_COMMENT_TEMPLATES, templates);
    }

    private static void merge(Context context, String key, Map<Long, String> templates) {
        SharedPreferences prefs = AppSharePreferences.getPrefs(context);
        JSONObject stored = null;
        try {
            // A stored value fastjson cannot parse is dropped, and merging starts from an empty
            // object.
            stored = JSON.parseObject(prefs.getString(key, "{}"));
        } catch (RuntimeException ignored) {
        }
        if (stored == null) stored = new JSONObject();
        for (Map.Entry<Long, String> entry : templates.entrySet()) {
            // Ids become string keys and later values win: stored {"5":"a"} merged with {5→"b",
            // 7→"c"} gives {"5":"b","7":"c"}.
            stored.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        // The whole object is rewritten each time, so it grows with every distinct article id
        // saved.
        prefs.edit().putString(key, stored.toJSONString()).apply();
    }
}

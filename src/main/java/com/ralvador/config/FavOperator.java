/*
 * Reads and writes followed matches through the app's content provider and refreshes
 * EmojiCache.favourites after each change by reloading the whole table. Each successful write path
 * in insert, delete and insertAll ends with loadFavourites, so the in-memory list mirrors what the
 * provider holds. The add, addFav, addFavorite, removeFav, removeFavorite and saveFavorites
 * methods only forward to insert, delete and insertAll.
 */
package com.ralvador.config;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.FavModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的比赛（match_favourite 表）的读写。每次修改后刷新 {@link EmojiCache#favourites}。
 */
public class FavOperator {

    /** 读出全部关注；读取失败时为空列表。 */
    public static List<FavModel> loadFavourites(Context context) {
        List<FavModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null cursor or any exception ends reading and returns what was collected so far,
            // possibly empty, but never null.
            cursor = context.getContentResolver().query(AppContentProvider.MatchFavourite.CONTENT_URI,
                    new String[]{"_id", "type"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                FavModel model = new FavModel();
                // The numeric _id is turned back into a string id, so 42 becomes "42".
                model.id = String.valueOf(cursor.getLong(0));
                model.type = cursor.getString(1);
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    private static ContentValues toValues(FavModel model) {
        ContentValues values = new ContentValues();
        // The string id must parse as a long; "abc" throws NumberFormatException, which the
        // callers catch to skip the model.
        values.put("_id", Long.parseLong(model.id));
        values.put("type", model.type);
        return values;
    }

    /** 加入一个关注（已有时覆盖类型）。 */
    public static void insert(Context context, FavModel model) {
        // A null model or id is ignored without touching the provider or the cache.
        if (model == null || model.id == null) return;
        try {
            context.getContentResolver().insert(AppContentProvider.MatchFavourite.CONTENT_URI, toValues(model));
        } catch (NumberFormatException e) {
            // An id that is not a number skips both the insert and the cache refresh.
            return;
        }
        // Reloading rather than appending keeps the cache equal to the table, also when the insert
        // replaced an existing row.
        EmojiCache.favourites = loadFavourites(context);
    }

    public static void add(Context context, FavModel model) {
        insert(context, model);
    }

    public static void addFav(Context context, FavModel model) {
        insert(context, model);
    }

    public static void addFavorite(Context context, FavModel model) {
        insert(context, model);
    }

    /** 取消一个关注。 */
    public static void delete(Context context, long id) {
        // Targets the row by id twice, once in the URI and once in the selection; how the two
        // combine is up to the provider.
        context.getContentResolver().delete(ContentUris.withAppendedId(AppContentProvider.MatchFavourite.CONTENT_URI, id),
                "_id = ?", new String[]{String.valueOf(id)});
        EmojiCache.favourites = loadFavourites(context);
    }

    public static void removeFav(Context context, long id) {
        delete(context, id);
    }

    public static void removeFavorite(Context context, long id) {
        delete(context, id);
    }

    /** 用服务器的列表替换本地关注，返回写入的条数。 */
    public static int insertAll(Context context, List<FavModel> models) {
        ContentResolver resolver = context.getContentResolver();
        // Every existing row is removed before the new list is written, so a null or empty list
        // clears all followed matches.
        resolver.delete(AppContentProvider.MatchFavourite.CONTENT_URI, null, null);
        List<ContentValues> values = new ArrayList<>();
        if (models != null) {
            for (FavModel model : models) {
                try {
                    // A model whose id is not a number is left out; the rest are still written.
                    values.add(toValues(model));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // bulkInsert is skipped when nothing is left, giving 0; otherwise the count is whatever
        // the provider reports.
        int count = values.isEmpty() ? 0 : resolver.bulkInsert(AppContentProvider.MatchFavourite.CONTENT_URI, values.toArray(new ContentValues[0]));
        EmojiCache.favourites = loadFavourites(context);
        return count;
    }

    public static void saveFavorites(Context context, ArrayList<FavModel> models) {
        insertAll(context, models);
    }
}

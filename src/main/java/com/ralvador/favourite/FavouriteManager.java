/*
 * Static helpers over FavOperator for adding and deleting follows. The batch add checks ids only
 * against the in-memory EmojiCache.favourites list, so it skips duplicates only as far as that
 * list reflects the stored follows.
 */
package com.ralvador.favourite;

import android.content.Context;

import com.ralvador.config.EmojiCache;
import com.ralvador.config.FavOperator;
import com.ralvador.news.model.FavModel;

import java.util.List;

/**
 * 关注的比赛/球队的增删，保存在 {@link FavOperator} 的关注表里。
 */
public class FavouriteManager {

    public static void add(Context context, FavModel model) {
        FavOperator.insert(context, model);
    }

    /** 逐个加入还没有关注的，返回新加入的个数。 */
    public static int addFavourites(Context context, List<FavModel> models) {
        if (models == null) return 0;
        int count = 0;
        for (FavModel model : models) {
            // Null models, null ids and already-followed ids are skipped and not counted.
            if (model == null || model.id == null || contains(model.id)) continue;
            FavOperator.insert(context, model);
            count++;
        }
        return count;
    }

    private static boolean contains(String id) {
        List<FavModel> list = EmojiCache.favourites;
        // With no cached list, every id counts as new.
        if (list == null) return false;
        for (FavModel model : list) {
            if (model != null && id.equals(model.id)) return true;
        }
        return false;
    }

    /**
     * A null id is ignored.
     */
    public static void remove(Context context, Long id) {
        if (id != null) FavOperator.delete(context, id);
    }

    public static void removeFavourite(Context context, int id) {
        FavOperator.delete(context, id);
    }
}

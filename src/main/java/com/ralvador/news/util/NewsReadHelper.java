/*
 * Forwards article read state and scroll position to ReadRecordUtils, where one record per article
 * id both marks the article read and holds its last scroll offset as the record's value.
 */
package com.ralvador.news.util;

import android.content.Context;

import com.ralvador.config.NewsTemplateStore;

/**
 * 文章的已读状态和阅读位置，保存在 {@link ReadRecordUtils} 的已读记录里（位置就是记录的值）。
 */
public class NewsReadHelper {

    public static void markRead(Context context, String newsId) {
        ReadRecordUtils.saveId(context, newsId);
    }

    public static void markRead(Context context, long newsId) {
        ReadRecordUtils.saveId(context, newsId);
    }

    public static boolean isRead(String newsId) {
        return ReadRecordUtils.containsId(newsId);
    }

    public static boolean isRead(long newsId) {
        return ReadRecordUtils.containsId(newsId);
    }

    /** 上次读到的位置，没有记录时为 0。 */
    public static int getScrollY(String newsId) {
        // Reads the same record that isRead checks, so saving a position also affects that
        // article's read state as stored there.
        return ReadRecordUtils.getIdValue(newsId);
    }

    public static void saveScrollY(Context context, String newsId, int scrollY) {
        ReadRecordUtils.storeId(context, newsId, scrollY);
    }

    /** 清掉全部已读记录。 */
    public static void clean(Context context) {
        // loadIds runs after trimIds with 0, so ReadRecordUtils reads the ids again once they have
        // been trimmed.
        NewsTemplateStore.trimIds(context, 0);
        ReadRecordUtils.loadIds(context);
    }
}

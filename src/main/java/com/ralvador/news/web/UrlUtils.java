/*
 * Parses a lowercase file extension out of a URL, holds a static article id, and passes time-based
 * clearing of read records on to ReadRecordUtils.
 */
package com.ralvador.news.web;

import com.ralvador.core.AppCore;
import com.ralvador.news.util.ReadRecordUtils;

public class UrlUtils {

    /** 当前网页对应的文章 id（从文章打开时），没有时为 0 */
    private static long sNewsId;

    public static void setNewsId(long newsId) {
        sNewsId = newsId;
    }

    /**
     * Cuts at "#", then "?", then "!", and returns the text after the last dot in lowercase, so
     * "a/b.JPG?x=1#t" gives "jpg".
     */
    public static String getExtension(String url) {
        String str = substringBefore(url, "#");
        str = substringBefore(str, "?");
        str = substringBefore(str, "!");

        return str.substring(str.lastIndexOf(".") + 1).toLowerCase();
    }

    private static String substringBefore(String url, String regxValue) {
        return url.contains(regxValue) ? url.substring(0, url.indexOf(regxValue)) : url;
    }

    public static void clearCache(long timeBefore) {
        // Zero means no cutoff, so nothing is cleared.
        if (timeBefore == 0L) {
            return;
        }

        ReadRecordUtils.clearRecordsBefore(AppCore.getContext(), timeBefore);
    }

}

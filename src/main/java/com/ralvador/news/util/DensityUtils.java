package com.ralvador.news.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * dp 与像素的换算，以及按地址判断图片是不是 GIF（GIF 要显示原图而不是缩略图）。
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPixel(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** 地址（去掉参数后）以 .gif 结尾。 */
    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        int query = url.indexOf('?');
        String path = (query >= 0 ? url.substring(0, query) : url).toLowerCase(Locale.US);
        return path.endsWith(".gif");
    }

    public static boolean isGif(String url) {
        return isGifUrl(url);
    }

    /** GIF 显示角标。 */
    public static boolean isMarkUrl(String url) {
        return isGifUrl(url);
    }

    /** GIF 用大图地址。 */
    public static boolean shouldShowLarge(String url) {
        return isGifUrl(url);
    }

    public static boolean needsLargeImage(String url) {
        return isGifUrl(url);
    }

    public static boolean isLargeImageUrl(String url) {
        return isGifUrl(url);
    }

    public static boolean isVideoUrl(String url) {
        return isGifUrl(url);
    }

    public static boolean hasText(String url) {
        return isGifUrl(url);
    }
}

/*
 * Gathers device and app parameters for ad requests and reports, replaces macros such as __IMEI__
 * in ad URLs, and maps creative URLs to files in the cache directory's ads folder. getParams feeds
 * appendAdParams, which runs expandMacros first, and feeds the alias methods too. getCachePath
 * feeds isCached and resolveVideoUrl. The remaining static methods forward to app utilities so ad
 * code can reach them from one class.
 */
package com.ralvador.ads.sdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 广告请求和上报用的设备参数，广告地址里宏（__IMEI__、__OS__ 等）的替换，以及广告素材的本地缓存路径。
 */
public class AdParamProvider {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static String getImei(Context context) {
        return AppUtils.getDeviceId(context);
    }

    /** 广告用的网络类型（小写）："wifi"、"2g"/"3g"/"4g"/"mobile"，没有网络为 "unknown"（AdsVideoPlayerView 按这些值判断）。 */
    public static String getNetworkType(Context context) {
        // Lower-casing with Locale.US makes the result independent of the device locale; a "none"
        // class is reported as "unknown".
        String type = NetworkUtils.getNetworkClass(context).toLowerCase(Locale.US);
        return "none".equals(type) ? "unknown" : type;
    }

    /** 设备与应用参数：os、osv、mn、net、imei、apvc、platform。 */
    public static Map<String, String> getParams(Context context, int platform) {
        // LinkedHashMap keeps insertion order, so appendAdParams appends keys in the order os,
        // osv, mn, net, imei, apvc, platform.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("mn", Build.MODEL);
        params.put("net", getNetworkType(context));
        params.put("imei", getImei(context));
        params.put("apvc", AppUtils.getVersionName(context));
        params.put("platform", String.valueOf(platform));
        return params;
    }

    public static Map<String, String> getCommonParams(Context context, int platform) {
        return getParams(context, platform);
    }

    public static Map<String, String> getAdParams(Context context, int platform) {
        return getParams(context, platform);
    }

    /** 替换地址里的设备参数宏。 */
    public static String expandMacros(Context context, String url) {
        if (TextUtils.isEmpty(url)) return url;
        // Values other than the fixed "android" and the timestamp are URI-encoded, so spaces or
        // symbols in a model name or version cannot break the URL; __TS__ is the current time in
        // milliseconds at call time.
        return url.replace("__IMEI__", Uri.encode(getImei(context)))
                .replace("__OS__", "android")
                .replace("__OSV__", Uri.encode(Build.VERSION.RELEASE))
                .replace("__NET__", Uri.encode(getNetworkType(context)))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    public static String fillUrlParams(Context context, String url) {
        return expandMacros(context, url);
    }

    /** 替换宏后，把地址里还没有的设备参数加到查询串后面。 */
    public static String appendAdParams(Context context, String url) {
        if (TextUtils.isEmpty(url)) return url;
        // Macros are expanded before parsing so that the query-key check sees the final URL.
        Uri uri = Uri.parse(expandMacros(context, url));
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : getParams(context, DQDAds.getAppPlatform()).entrySet()) {
            // Uri.getQueryParameter returns null only when the key is absent, so a key that is
            // already present, even with an empty value, is kept. For "…?os=ios", os stays ios and
            // the other six keys are appended.
            if (uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    // ---------------- 素材缓存 ----------------

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format(Locale.US, "%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 is unavailable, the name falls back to the decimal hashCode, so each URL
            // still maps to the same file name.
            return String.valueOf(text.hashCode());
        }
    }

    /** 素材的缓存文件路径（按地址的 MD5 命名，保留扩展名）。 */
    public static String getCachePath(Context context, String url) {
        File dir = new File(context.getCacheDir(), "ads");
        if (!dir.exists()) dir.mkdirs();
        String path = Uri.parse(url).getPath();
        String ext = "";
        // The extension is kept only when the last dot comes after the last slash: "/v/clip.mp4"
        // gives ".mp4" and "/v.1/clip" gives none. The query is not part of the path, but the hash
        // covers the full URL.
        if (path != null && path.lastIndexOf('.') > path.lastIndexOf('/')) {
            ext = path.substring(path.lastIndexOf('.'));
        }
        return new File(dir, md5(url) + ext).getAbsolutePath();
    }

    public static boolean isCached(Context context, String url) {
        // The empty check comes first so getCachePath never sees an empty URL; this call also
        // creates the ads folder.
        return !TextUtils.isEmpty(url) && new File(getCachePath(context, url)).exists();
    }

    public static boolean isEnabled(Context context, String url) {
        return isCached(context, url);
    }

    /** 图片已经在 Fresco 磁盘缓存里。 */
    public static boolean isCacheable(String url) {
        // Checks Fresco's disk cache synchronously, so the disk lookup runs on the calling thread;
        // returns false when Fresco is not initialized.
        return !TextUtils.isEmpty(url) && Fresco.hasBeenInitialized()
                && Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url));
    }

    /** 视频已缓存时返回本地路径，否则返回原地址。 */
    public static String resolveVideoUrl(Context context, String url) {
        return isCached(context, url) ? getCachePath(context, url) : url;
    }

    /** 秒数格式化为 mm:ss。 */
    public static String formatDuration(String seconds) {
        return AppUtils.formatVideoTime(seconds);
    }

    public static void setLabelColor(Context context, TextView view, String color, boolean fill) {
        AppUtils.setLabelColor(context, view, color, fill);
    }

    public static void setLabelStyle(Context context, TextView view, String color, boolean fill) {
        AppUtils.setLabelColor(context, view, color, fill);
    }

    public static void setTextColor(Context context, TextView view, String color, boolean fill) {
        AppUtils.setLabelColor(context, view, color, fill);
    }

    public static int dp2px(Context context, float dp) {
        return com.ralvador.news.util.DensityUtils.dip2px(context, dp);
    }

    public static void showToast(Context context, String message) {
        com.ralvador.news.util.ToastUtils.show(context, message);
    }
}

/*
 * String helpers for ads. Ad URLs have their macros expanded by AdParamProvider using the
 * application. Cache file names come from an MD5 of the URL, and server signatures are trimmed.
 */
package com.ralvador.news.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.core.AppCore;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 消息里的广告地址和缓存文件名的处理。
 */
public class AdUtils {

    /** 替换广告地址里的设备参数宏。 */
    public static String convertAd(String ad) {
        return AdParamProvider.expandMacros(AppCore.getApplication(), ad);
    }

    public static String processAd(String ad) {
        // Gives the same result as convertAd.
        return convertAd(ad);
    }

    /** 缓存文件名：地址的 MD5 加上原扩展名。 */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String ext = "";
        String path = Uri.parse(url).getPath();
        // The extension is kept only when the last dot comes after the last slash: /a/b.mp4 keeps
        // .mp4, while /a.b/c keeps nothing. getPath leaves out the query string.
        if (path != null && path.lastIndexOf('.') > path.lastIndexOf('/')) ext = path.substring(path.lastIndexOf('.'));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // BigInteger drops leading zeros and %032x puts them back, so the hash part is always
            // 32 hex digits.
            return String.format(Locale.US, "%032x", new BigInteger(1, digest)) + ext;
        } catch (Exception e) {
            // If hashing fails, the absolute value of the string's hashCode is used instead.
            return Math.abs(url.hashCode()) + ext;
        }
    }

    /** 服务器下发的签名去掉首尾空白后保存。 */
    public static String processSign(String sign) {
        return sign == null ? null : sign.trim();
    }
}

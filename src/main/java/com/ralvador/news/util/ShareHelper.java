package com.ralvador.news.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 网页请求分享文章：payload 是分享信息的 JSON，交给 {@link ShareUtils}。
 */
public class ShareHelper {

    public static void shareArticle(Activity activity, WebView webView, String payload) {
        ShareUtils.share(activity, webView, payload);
    }
}

package com.ralvador.news.web.callback;

import android.webkit.WebView;

/**
 * <p>
 * web 页面的对应各个时期的回调
 * </p>
 */
public interface WebPageCallback {

    /**
     * 页面加载完成
     *
     * @param webView
     * @param url
     */
    void onPageFinished(WebView webView, String url);

    /**
     * 页面加载错误
     * @param webView
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
}

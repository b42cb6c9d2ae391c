package com.ralvador.news.web.callback;

import android.webkit.WebView;

/**
 * 页面内跳转的拦截回调
 */
public interface RedirectCallback {

    /**
     * 返回true表示已处理该url，WebView不再加载
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}

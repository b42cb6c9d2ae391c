/*
 * Runs a script in the given WebView that returns the first video element's currentSrc, falling
 * back to src or an empty string, and passes the result to the callback once the WebView answers.
 * The callback always gets a null MediaPlayer. The URL is null when the page has no video or no
 * source.
 */
package com.ralvador.match.util;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * 取网页里正在播放的视频地址：读取页面第一个 video 元素的 currentSrc。
 */
public class WebViewDataSourceReflect {

    /** 取到地址后回调；网页内部的播放器拿不到，mp 为 null。 */
    public interface WebViewDataSourceReflectCallback {
        void callback(MediaPlayer mp, String url);
    }

    private static final String SCRIPT =
            "(function(){var v=document.querySelector('video');return v?(v.currentSrc||v.src||''):'';})()";

    public static void fetchDataSource(WebView webView, final WebViewDataSourceReflectCallback callback) {
        if (webView == null || callback == null) return;
        webView.evaluateJavascript(SCRIPT, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String url = value;
                // evaluateJavascript returns the script's result JSON-encoded, so a string arrives
                // wrapped in double quotes, and they are stripped here.
                if (url != null && url.length() >= 2 && url.startsWith("\"") && url.endsWith("\"")) {
                    url = url.substring(1, url.length() - 1);
                }
                // A JSON null result arrives as the text null and is mapped back to Java null. An
                // empty string, as when the page has no video, also ends up as null.
                if ("null".equals(url)) url = null;
                callback.callback(null, TextUtils.isEmpty(url) ? null : url);
            }
        });
    }
}

/*
 * Keeps one article WebView in a static field, creates it on the first request and rebinds it to
 * whichever Activity asks next; resetWebView drops it so the next getWebView builds a fresh one.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.MutableContextWrapper;

import com.ralvador.news.view.NestedJsBridgeWebView;

/**
 * 文章详情页复用的 WebView：第一次取时创建，之后一直返回同一个，省去每次创建 WebView 的时间；
 * 页面用完（或内容不能再用）时 resetWebView 丢掉它，下次重新创建。
 */
public class NewsWebViewHolder {

    private static NestedJsBridgeWebView sWebView;

    private NewsWebViewHolder() {
    }

    /** 取复用的 WebView，并让它挂在 activity 上 */
    public static NestedJsBridgeWebView getWebView(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (sWebView == null) {
            // Wrapping the Activity in MutableContextWrapper lets later callers move the same
            // WebView to their Activity by swapping the base context.
            sWebView = new NestedJsBridgeWebView(new MutableContextWrapper(activity));
        } else if (sWebView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) sWebView.getContext()).setBaseContext(activity);
        }
        return sWebView;
    }

    /** 丢掉复用的 WebView */
    public static void resetWebView() {
        // The field is cleared first, so the next getWebView creates a new view whether or not
        // this one is destroyed.
        NestedJsBridgeWebView webView = sWebView;
        sWebView = null;
        // A view that is still in a layout is dropped without destroy and stays with that layout.
        if (webView != null && webView.getParent() == null) {
            webView.destroy();
        }
    }
}

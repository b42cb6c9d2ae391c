/*
 * Declares the methods that page script may call through a WebView JavaScript bridge.
 * JsCallbackAdapter gives each method a default that only logs the method name and arguments at
 * debug level. The two nested subclasses add nothing, so screens override only the calls they
 * handle.
 */
package com.ralvador.news.listener;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 文章、视频网页通过 addJavascriptInterface 调用的方法。页面各自覆盖需要处理的方法；
 * 没有覆盖的调用只记日志。
 */
public class WebViewJsInterface {

    private static final String TAG = "WebViewJsInterface";

    /** 全部方法的默认实现（只记日志）。 */
    public static class JsCallbackAdapter {

        /**
         * Protected so overriding subclasses can log their own unhandled cases. Arrays.toString
         * prints the varargs as a list, so resetHeight(640) logs [640].
         */
        protected void unhandled(String method, Object... args) {
            Log.d(TAG, "js call not handled: " + method + " " + java.util.Arrays.toString(args));
        }

        /**
         * On API 17 and above, only annotated methods are exposed to script, and method
         * annotations are not inherited, so an override must repeat the annotation to stay
         * callable.
         */
        @JavascriptInterface
        public void hideLoading() {
            unhandled("hideLoading");
        }

        @JavascriptInterface
        public void empty() {
            unhandled("empty");
        }

        @JavascriptInterface
        public void resetHeight(int height) {
            unhandled("resetHeight", height);
        }

        @JavascriptInterface
        public void setGalleries(String json) {
            unhandled("setGalleries", json);
        }

        @JavascriptInterface
        public void gallery(String json) {
            unhandled("gallery", json);
        }

        @JavascriptInterface
        public void play(String type, String src, String stream) {
            unhandled("play", type, src, stream);
        }

        /**
         * The bridge picks an overload by argument count: script calling play with four arguments
         * reaches this version, and with three it reaches the one above.
         */
        @JavascriptInterface
        public void play(String type, String src, String stream, String extra) {
            unhandled("play", type, src, stream, extra);
        }

        @JavascriptInterface
        public void startBrowser(String url, int type, String extra) {
            unhandled("startBrowser", url, type, extra);
        }

        @JavascriptInterface
        public void getAuthorization() {
            unhandled("getAuthorization");
        }

        @JavascriptInterface
        public void appShare(String url) {
            unhandled("appShare", url);
        }

        @JavascriptInterface
        public void payMoney(String response) {
            unhandled("payMoney", response);
        }

        @JavascriptInterface
        public void pay(String orderNo, String price) {
            unhandled("pay", orderNo, price);
        }

        @JavascriptInterface
        public void cancel_order(String orderNo) {
            unhandled("cancel_order", orderNo);
        }
    }

    /** 文章页用。 */
    public static class BaseJsInterface extends JsCallbackAdapter {
    }

    /** 视频、滚球页用。 */
    public static class SimpleJsInterface extends JsCallbackAdapter {
    }
}

package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the WebView hook under its shrunk name.
 * It makes the call it wraps.
 */
public class r {

    /** Sets the client on the WebView. */
    public static void a(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}

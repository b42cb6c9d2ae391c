package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the WebView hook. It makes the call it wraps.
 */
public class NBSWebLoadInstrument {

    /** Sets the client on the WebView. */
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}

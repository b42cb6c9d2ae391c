/*
 * A WebChromeClient for a BridgeWebView that forwards progress updates to the default handler,
 * wrapping each one in VdsAgent start and end calls.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class BridgeWebChromeClient extends WebChromeClient {
	private static final String	TAG	= "BridgeWebChromeClient";
    private BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The start and end calls bracket the super call, so both see the same view and progress
        // value.
        VdsAgent.onProgressChangedStart(view, newProgress);
        super.onProgressChanged(view, newProgress);
        VdsAgent.onProgressChangedEnd(view, newProgress);
    }
}

/*
 * WebViewClient for the Cordova page that keeps the newest zoom factor the WebView reports while
 * leaving the base client's handling in place.
 */
package com.ralvador.news.cordova;

import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova页面的WebViewClient，记录网页当前的缩放比例，截长图时用它换算网页高度
 */
public class CordovaWebviewCient extends SystemWebViewClient {

    /**
     * Starts at 1 until the first scale change; getScale returns the last value as stored.
     */
    private float mScale = 1f;

    public CordovaWebviewCient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        mScale = newScale;
    }

    public float getScale() {
        return mScale;
    }
}

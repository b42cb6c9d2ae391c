/*
 * Lets a web page start and stop shake detection and trigger vibration through three JS bridge
 * handlers. shakeStart replaces any running detector with a new one. Its shake callback posts to
 * the WebView and runs the page's onShake(2) script there. shakeStop and the public
 * stopShakeDetection drop the detector. The single shakeDetector field is the shared state, so at
 * most one detector is live per bridge.
 */
package com.ralvador.news.web.handler;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.util.VibratorUtils;
import com.ralvador.news.util.sensor.ShakeDetector;
import com.ralvador.news.util.sensor.ShakeListener;
import com.ralvador.news.web.WebViewController;
import com.ralvador.news.web.WebViewJsBridgeHelper;
import com.alvoro.core.Logger2;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 摇一摇桥接处理器
 */
public class ShakeBridge {

    private WebViewController container;
    private ShakeDetector shakeDetector;

    public ShakeBridge(WebViewController container) {
        this.container = container;
    }

    public void registerHandlers(WebViewJsBridgeHelper jsBridgeHelper) {
        jsBridgeHelper.registerHandler("shakeStart", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                Logger2.log("sssssensor", "shakeStart");
                startShakeDetection();
            }
        });

        jsBridgeHelper.registerHandler("shakeStop", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                Logger2.log("sssssensor", "shakeStop");
                stopShakeDetection();
            }
        });

        jsBridgeHelper.registerHandler("vibrate", new BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                Logger2.log("sssssensor", "vibrate--" + data);
                // Vibrates for 200 ms unless the payload has a time key. If reading that key
                // throws JSONException, the 200 ms default is kept.
                long millis = 200;
                try {
                    if (data.containsKey("time")) {
                        millis = data.getLongValue("time");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VibratorUtils.vibrate(millis);
            }
        });
    }

    private void startShakeDetection() {
        // Stopping first means repeated shakeStart calls never leave an older detector running
        // alongside the new one.
        stopShakeDetection();
        shakeDetector = ShakeDetector.start(1, 300, new ShakeListener() {
            @Override
            protected void onShake(ShakeListener listener) {
                // Posting to the WebView runs the script on the WebView's own thread, whichever
                // thread delivers the shake.
                container.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log("sssssensor", "javascript: onShake(2)");
                        BridgeWebView webView = container.getWebView();
                        webView.loadUrl("javascript: onShake(2)");
                        VdsAgent.loadUrl(webView, "javascript: onShake(2)");
                    }
                });
            }
        });
    }

    public void stopShakeDetection() {
        // Does nothing when no detector is running. Nulling the field makes a second stop a no-op.
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }
}

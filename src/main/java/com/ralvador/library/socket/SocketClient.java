/*
 * Opens one OkHttp WebSocket from the URL and params in SocketManager's config. A listener built
 * with this client and the silent flag receives the socket events. The router dispatches messages
 * and the tracker records the connecting socket.
 */
package com.ralvador.library.socket;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * socket链接者：按 SocketManager 的链接配置用 OkHttp 建立 WebSocket，
 * 收到的消息交给 router 分发，链接状态交给 tracker。
 */
class SocketClient {

    final SocketConnectionTracker tracker;
    final MessageRouter router;
    /**
     * A non-null value makes connect return early, so only one socket is opened at a time.
     */
    WebSocket webSocket;

    private final OkHttpClient mHttpClient = new OkHttpClient();

    SocketClient() {
        tracker = new SocketConnectionTracker(this);
        router = new MessageRouter();
    }

    MessageRouter getRouter() {
        return router;
    }

    SocketConnectionTracker getTracker() {
        return tracker;
    }

    /**
     * 建立链接；已有链接或没有链接地址时不做事。silent 为 true（重连）时链接失败不上报。
     */
    void connect(boolean silent) {
        SocketManager.SocketConfigBuilder config = SocketManager.getInstance().getTracker();
        // Does nothing when a socket already exists, there is no config, or the URL is empty.
        if (webSocket != null || config == null || TextUtils.isEmpty(config.getUrl())) {
            return;
        }
        Uri.Builder builder = Uri.parse(config.getUrl()).buildUpon();
        Map<String, String> params = config.getParams();
        if (params != null) {
            // Each param is appended as a URL-encoded query parameter, so base plus {k: v} becomes
            // base?k=v.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build().toString()).build();
        // The listener is given the silent flag, so a reconnect's failure can go unreported.
        webSocket = mHttpClient.newWebSocket(request, new SocketClientListener(this, silent));
        // The tracker learns of the socket right after creation, before any open event.
        tracker.onConnecting(webSocket);
    }
}

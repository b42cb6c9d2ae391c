/*
 * Singleton that relays connection pause, resume and offline events to every registered
 * AVIMConnectionCallback in registration order.
 */
package com.ralvador.news.chat.im.callback;

import com.avos.avoscloud.im.v2.AVIMClient;

/**
 * 聊天连接状态的分发：按 key 登记回调，连接变化时通知所有回调。
 */
public class ConnectionDispatcher extends CallbackRegistry<AVIMConnectionCallback> {

    private static final ConnectionDispatcher INSTANCE = new ConnectionDispatcher();

    public static ConnectionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Each relay iterates a snapshot, so a callback may unregister itself mid-delivery; callbacks
     * run on the caller's thread with no lock held.
     */
    public void onConnectionPaused(AVIMClient client) {
        for (AVIMConnectionCallback callback : callbacks()) callback.onConnectionPaused(client);
    }

    public void onConnectionResume(AVIMClient client) {
        for (AVIMConnectionCallback callback : callbacks()) callback.onConnectionResume(client);
    }

    public void onClientOffline(AVIMClient client, int code) {
        for (AVIMConnectionCallback callback : callbacks()) callback.onClientOffline(client, code);
    }
}

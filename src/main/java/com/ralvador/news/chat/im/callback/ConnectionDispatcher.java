package com.ralvador.news.chat.im.callback;

import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天连接状态的分发：按 key 登记回调，连接变化时通知所有回调。
 */
public class ConnectionDispatcher {

    private static final ConnectionDispatcher INSTANCE = new ConnectionDispatcher();

    private final Map<Object, AVIMConnectionCallback> mCallbacks = new LinkedHashMap<>();

    public static ConnectionDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object key, AVIMConnectionCallback callback) {
        mCallbacks.put(key, callback);
    }

    public synchronized void unregister(Object key) {
        mCallbacks.remove(key);
    }

    private synchronized List<AVIMConnectionCallback> callbacks() {
        return new ArrayList<>(mCallbacks.values());
    }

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

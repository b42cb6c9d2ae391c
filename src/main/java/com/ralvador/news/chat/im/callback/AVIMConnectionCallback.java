/*
 * Connection-state listener that ConnectionDispatcher stores; it fans pause, resume and offline
 * events out to each one.
 */
package com.ralvador.news.chat.im.callback;

import com.avos.avoscloud.im.v2.AVIMClient;

/**
 * 聊天客户端的连接变化。
 */
public interface AVIMConnectionCallback {

    void onConnectionPaused(AVIMClient client);

    void onConnectionResume(AVIMClient client);

    /** 在别处登录等原因被下线。 */
    void onClientOffline(AVIMClient client, int code);
}

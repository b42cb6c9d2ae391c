/*
 * Listener for chat-room connection outcomes; pause and resume pass the affected ChatClient.
 */
package com.ralvador.news.chat.im;

/**
 * 聊天室连接状态的回调。
 */
public interface ConnectionCallback {

    void onConnectionSuccess();

    void onConnectionFail();

    void onConnectionPaused(ChatClient client);

    void onConnectionResume(ChatClient client);
}

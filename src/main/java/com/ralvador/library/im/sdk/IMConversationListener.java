/*
 * Main-thread callbacks for a channel's online count, push errors and new messages.
 */
package com.ralvador.library.im.sdk;

/**
 * 聊天室的在线人数、错误和新消息。
 */
public interface IMConversationListener {

    void onUserCountUpdate(int onlineCount);

    void onError(int errorCode, String errorMsg);

    void omMessageReceived(ImMessage message);
}

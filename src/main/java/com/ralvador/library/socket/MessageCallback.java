/*
 * Receives each socket message of a registered type, with its body.
 */
package com.ralvador.library.socket;

/**
 * 类型分发回调
 */
public interface MessageCallback {
    void onMessage(String msgType, SocketMessage.MessageBody body);
}

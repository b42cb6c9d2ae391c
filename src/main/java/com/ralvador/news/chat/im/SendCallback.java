/*
 * Send-outcome listener, generic in message type; both methods receive the sent message.
 */
package com.ralvador.news.chat.im;

/**
 * 发送消息的结果回调。
 */
public interface SendCallback<T> {

    void onSendSuccess(T message);

    void onSendFail(T message);
}

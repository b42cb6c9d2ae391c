/*
 * Receives the server-confirmed id and send time of a message.
 */
package com.ralvador.library.im.sdk;

/**
 * 发送成功后由服务器确认的消息编号和时间写回本地消息。
 */
public interface IMMessageListener {

    void setMessageId(int messageId);

    void setTimestamp(long timestamp);
}

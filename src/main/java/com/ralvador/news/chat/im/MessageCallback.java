/*
 * Receives chat-room messages in three kinds: ordinary MessageModel, gift messages and system
 * messages, each through its own method.
 */
package com.ralvador.news.chat.im;

import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.MessageModel;

/**
 * 聊天室收到消息的回调：普通消息、礼物消息、系统消息。
 */
public interface MessageCallback {

    void onMessageReceived(MessageModel message);

    void onGiftMessageReceived(AVIMGiftMessage message);

    void onSystemMessageReceived(AVIMSystemMessage message);
}

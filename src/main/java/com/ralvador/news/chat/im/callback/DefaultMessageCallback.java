/*
 * Receiver stored by ChatMessageDispatcher: each method matches one dispatch method, and each gets
 * the message with its conversation and client.
 */
package com.ralvador.news.chat.im.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 按类型分发的聊天消息：普通消息、系统消息和两种礼物消息。
 */
public interface DefaultMessageCallback {

    void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);

    void onSystemMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);

    void onGiftMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);

    /**
     * Fed by dispatchParsedGiftMessage, separately from onGiftMessage.
     */
    void onParsedGiftMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}

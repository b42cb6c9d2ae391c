/*
 * Process-wide registry that hands each chat message to every registered DefaultMessageCallback.
 * The caller picks which dispatch method fits the message; this class never inspects the message
 * itself.
 */
package com.ralvador.news.chat.im.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 聊天消息的分发：各聊天客户端按自己的 key 登记回调，收到的消息按类型交给所有回调。
 */
public class ChatMessageDispatcher extends CallbackRegistry<DefaultMessageCallback> {

    /**
     * Created eagerly at class load, so getInstance needs no locking and never returns null.
     */
    private static final ChatMessageDispatcher INSTANCE = new ChatMessageDispatcher();

    public static ChatMessageDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * The snapshot is taken under the lock, but callbacks run outside it on the caller's thread.
     * An exception thrown by one callback stops delivery to the callbacks after it.
     */
    public void dispatchMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (DefaultMessageCallback callback : callbacks()) callback.onMessage(message, conversation, client);
    }

    public void dispatchSystemMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (DefaultMessageCallback callback : callbacks()) callback.onSystemMessage(message, conversation, client);
    }

    public void dispatchGiftMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (DefaultMessageCallback callback : callbacks()) callback.onGiftMessage(message, conversation, client);
    }

    /** 已经解析成礼物消息的礼物。 */
    public void dispatchParsedGiftMessage(AVIMMessage giftMessage, AVIMConversation conversation, AVIMClient client) {
        // Same loop as the other dispatch methods, ending in onParsedGiftMessage instead of
        // onGiftMessage.
        for (DefaultMessageCallback callback : callbacks()) callback.onParsedGiftMessage(giftMessage, conversation, client);
    }
}

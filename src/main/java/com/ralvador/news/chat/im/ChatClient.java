/*
 * Defines the shared contract for one chat-room connection. A subclass is built with an Android
 * context, a conversation id and a client id. Callers then set a message callback, connect, send
 * and query history, and finally close.
 */
package com.ralvador.news.chat.im;

import android.content.Context;

import com.ralvador.news.model.MessageModel;

public abstract class ChatClient {

    protected Context context;

    protected String clientId;

    protected String conversationId;

    /**
     * Stores the three values as given; subclasses read them when they connect and when they
     * filter incoming events.
     */
    public ChatClient(Context context, String conversationId, String clientId) {
        this.context = context;
        this.clientId = clientId;
        this.conversationId = conversationId;
    }

    public abstract void setMessageCallback(MessageCallback messageCallback);

    public abstract void connect(ConnectionCallback connectionCallback, QueryCallback queryCallback);

    public abstract void resume();

    public abstract void sendMessage(final MessageModel message, final SendCallback<MessageModel> callback);

    public abstract void joinConversation(final QueryCallback queryCallback);

    public abstract void queryHistory(long timestamp, int limit, final QueryCallback callback);

    public abstract void close();
}

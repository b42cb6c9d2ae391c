/*
 * Implements the chat client on the LeanCloud realtime SDK. connect() registers this instance with
 * two shared dispatchers, one for incoming messages and one for connection state, then opens the
 * AVIM client for the clientId through AVIMManager. Once the client is open, joinConversation()
 * joins the conversation, starts the history query and reports success. The message handlers act
 * only on events whose conversation id and client id match this instance, and close() unregisters
 * both dispatchers and closes the client.
 */
package com.ralvador.news.chat.im;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;
import com.ralvador.event.MessageHolder;
import com.ralvador.news.chat.im.callback.AVIMConnectionCallback;
import com.ralvador.news.chat.im.callback.ChatMessageDispatcher;
import com.ralvador.news.chat.im.callback.ConnectionDispatcher;
import com.ralvador.news.chat.im.callback.DefaultMessageCallback;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AVIMManager;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.NetworkUtils;
import com.alvoro.core.Logger2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LeanCloudChatClient extends ChatClient {

    /**
     * Set only when open2 succeeds; joinConversation() and close() check it.
     */
    private AVIMClient imClient;

    /**
     * Set by joinConversation(), and required by sendMessage() and queryHistory().
     */
    private AVIMConversation conversation;

    private MessageCallback messageCallback;
    private ConnectionCallback connectionCallback;

    public LeanCloudChatClient(Context context, String cid, String clientId) {
        super(context, cid, clientId);

    }

    @Override
    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void connect(final ConnectionCallback onConnectionAction, final QueryCallback queryCallback) {

        connectionCallback = onConnectionAction;
        // Registered under this instance; close() unregisters it.
        ChatMessageDispatcher.getInstance().register(this, new DefaultMessageCallback() {

            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
                // The dispatcher is shared, so both the conversation id and the client id must
                // match before anything is delivered.
                if (message != null
                        && TextUtils.equals(conv.getConversationId(), conversationId)
                        && TextUtils.equals(clientId, client.getClientId())) {

                    // Typed messages of type 2 are cast to AVIMGiftMessage and delivered as gifts.
                    // Everything else becomes a MessageModel via MessageModel.parse(message, 1),
                    // is posted on the event bus and is delivered.
                    if (message instanceof AVIMTypedMessage
                            && ((AVIMTypedMessage) message).getMessageType() == 2) {
                        if(messageCallback != null)
                            messageCallback.onGiftMessageReceived((AVIMGiftMessage) message);
                    } else {
                        if(messageCallback != null) {
                            MessageModel messageModel = MessageModel.parse(message, 1);
                            EventBus.getDefault().post(new MessageHolder(messageModel));
                            messageCallback.onMessageReceived(messageModel);
                        }
                    }
                }

            }

            @Override
            public void onSystemMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
                if (message != null
                        && TextUtils.equals(conv.getConversationId(), conversationId)
                        && TextUtils.equals(clientId, client.getClientId())) {

                    if(messageCallback != null) {
                        // The cast assumes the dispatcher routes only AVIMSystemMessage instances
                        // to this handler.
                        messageCallback.onSystemMessageReceived((AVIMSystemMessage) message);
                    }
                }
            }

            @Override
            public void onGiftMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
                AVIMGiftMessage giftMsg = (AVIMGiftMessage) message;
                Logger2.log( "AVIM", "收到礼物--Wrapper--onGiftMessage");
                Logger2.log( "AVIM", "收到礼物--" + conv.getConversationId() + "==" + conversationId);
                Logger2.log( "AVIM", "收到礼物--" + clientId + "==" + client.getClientId());
                Logger2.log( "AVIM", "收到礼物--" + giftMsg.getUsername() + "==" + clientId);
                // Besides the id checks, gifts whose username equals this clientId are skipped, so
                // a sender does not see its own gift come back.
                if (message != null
                        && TextUtils.equals(conv.getConversationId(), conversationId)
                        && TextUtils.equals(clientId, client.getClientId())
                        && !giftMsg.getUsername().equals(clientId)) {
                        if(messageCallback != null) {
                            messageCallback.onGiftMessageReceived(giftMsg);
                        }
                }

            }

            @Override
            public void onParsedGiftMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
                AVIMGiftMessage giftMsg = (AVIMGiftMessage) message;
                if (message != null
                        && TextUtils.equals(conv.getConversationId(), conversationId)
                        && TextUtils.equals(clientId, client.getClientId())
                        && !giftMsg.getUsername().equals(clientId)) {
                    if(messageCallback != null) {
                        messageCallback.onGiftMessageReceived(giftMsg);
                    }
                }

            }

        });

        // Registered under this instance next to the message dispatcher; close() unregisters both.
        ConnectionDispatcher.getInstance().register(this, new AVIMConnectionCallback() {
            @Override
            public void onConnectionPaused(AVIMClient client) {
                if(connectionCallback != null) {

                    connectionCallback.onConnectionPaused(LeanCloudChatClient.this);
                }
            }

            @Override
            public void onConnectionResume(AVIMClient client) {
                if(connectionCallback != null) {
                    // The conversation is joined again with no query callback, so no history is
                    // fetched on resume. The join itself reports through onConnectionSuccess or
                    // onConnectionFail.
                    joinConversation(null);
                    connectionCallback.onConnectionResume(LeanCloudChatClient.this);
                }
            }

            @Override
            public void onClientOffline(AVIMClient client, int i) {

            }
        });

        // Opens the client for this clientId. If the connection callback is null or no client came
        // back, the result is ignored. On error, failure is reported and a stat URL tagged
        // open_fail with the conversation id is requested.
        AVIMManager.getInstance(clientId).open2(clientId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if(connectionCallback == null || avimClient == null)
                    return;
                if(e != null) {
                    e.printStackTrace();
                    connectionCallback.onConnectionFail();
                    AppService.startUARequestUrl(context, AppGlobals.ApiUrls.statHost + "200?type=chatroom_connect_fail_open_fail" + "&conv_id=" + conversationId);
                } else {
                    imClient = avimClient;

                    // The queryCallback from connect() is passed on, so the first join also loads
                    // history.
                    joinConversation(queryCallback);
                }
            }
        });
    }

    /**
     * 加入聊天室
     */
    @Override
    public void joinConversation(final QueryCallback queryCallback) {
        // Returns silently when the client is not open or the conversation id is empty, so no
        // callback fires in that case.
        if(imClient == null || TextUtils.isEmpty(conversationId))
            return;
        conversation = imClient.getConversation(conversationId);
        Logger2.log("jdoe", "conversation.getMembers().toString()" + conversation.getMembers().toString());
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // The join result is reported only while a connection callback is set.
                if(connectionCallback != null) {

                    if(e == null) {
                        Logger2.log( "chtchat", "AVIM--加入聊天室成功："+clientId+"==>"+conversationId);

                        if(queryCallback != null) {
                            // History is queried from one millisecond before now. The query starts
                            // before success is reported, so its results can arrive after
                            // onConnectionSuccess.
                            queryHistory(System.currentTimeMillis() - 1L, 0, queryCallback);
                        }
                        connectionCallback.onConnectionSuccess();
                    } else {
                        Logger2.log( "chtchat", "AVIM--加入聊天室失败："+clientId+"==>"+conversationId+"， "+e.getMessage());
                        // A failed join is recorded with a stat URL tagged join_fail before
                        // failure is reported.
                        AppService.startUARequestUrl(context, AppGlobals.ApiUrls.statHost + "200?type=chatroom_connect_fail_join_fail" + "&conv_id=" + conversationId);
                        connectionCallback.onConnectionFail();
                    }
                }
            }
        });
    }

    @Override
    public void resume() {

        // unsupported
    }

    @Override
    public void sendMessage(final MessageModel message, final SendCallback<MessageModel> callback) {

        if(conversation == null) {
            if(callback != null)
                callback.onSendFail(message);
            return;
        }
        // The body is message.generateMessage(), wrapped in a plain AVIMMessage tagged with this
        // conversation id.
        AVIMMessage msg = new AVIMMessage();
        msg.setContent(message.generateMessage());
        msg.setConversationId(conversationId);

        conversation.sendMessage(msg, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // With no callback the send result is dropped; the error text is logged only in
                // debug builds.
                if(callback == null)
                    return;
                if(e != null) {
                    if(AppCore.isDebug()){
                        Logger2.logInfo("jdoe", "leancloud 你发不出消息：" + e.getMessage());
                    }
                    callback.onSendFail(message);
                } else {
                    callback.onSendSuccess(message);
                }
            }
        });
    }

    @Override
    public void queryHistory(long timestamp, int limit, final QueryCallback callback) {

        // Returns without calling anything when there is no conversation or no callback.
        if(conversation == null || callback == null)
            return;

        // When NetworkUtils.getWifiStatus returns 2, no query is made and failure is reported at
        // once.
        if(2 == NetworkUtils.getWifiStatus(context))
        {
            callback.onQueryFail();
            return;
        }
        // Asks for 20 messages with no message id and the given timestamp as the starting point.
        conversation.queryMessages(null, timestamp, 20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {

                if(e != null) {
                    callback.onQueryFail();
                } else {

                    List<MessageModel> models = convertMessages(list);
                    callback.onQuerySuccess(models);
                }
            }
        });
    }

    @Override
    public void close() {

        // Unregisters from both dispatchers first, then clears the conversation so sendMessage()
        // fails at once afterwards. The client is closed through AVIMManager only if open2 had
        // succeeded.
        ChatMessageDispatcher.getInstance().unregister(this);
        ConnectionDispatcher.getInstance().unregister(this);
        conversation = null;
        messageCallback = null;

        if(imClient != null) {
            AVIMManager.close(clientId);
        }
    }

    /**
     * Keeps messages whose JSON body has no lctype key or has lctype 0, and parses each kept
     * message with MessageModel.parse. One try wraps the whole loop, so a bad body stops
     * conversion. For example, with three messages where the second is malformed, only the first
     * is returned.
     */
    @NonNull
    private List<MessageModel> convertMessages(List<AVIMMessage> avimMessages) {
        List<MessageModel> result = new ArrayList<>();
        try {
            for(int i = 0; i < avimMessages.size(); i++) {
                AVIMMessage avimMessage = avimMessages.get(i);
                JSONObject jsonObject = JSON.parseObject(avimMessage.getContent());
                int lcType = 0;
                if(jsonObject.containsKey("lctype")) {
                    lcType = jsonObject.getIntValue("lctype");
                }

                if(lcType == 0) {
                    result.add(MessageModel.parse(avimMessage));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}

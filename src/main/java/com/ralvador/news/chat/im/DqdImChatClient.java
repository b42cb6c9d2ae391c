/*
 * Implements the chat client over the app's own socket SDK. connect() stores the callbacks, builds
 * the client options and connects the shared IMSocket. On session success, openChat() takes the
 * channel for the numeric conversation id, installs a listener that parses live messages by their
 * _lctype field, and polls recent messages into the query callback. sendMessage() and
 * queryHistory() act only after that channel is set. close() removes the session listener and
 * network registration and sets every callback to null.
 */
package com.ralvador.news.chat.im;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralvador.event.MessageHolder;
import com.ralvador.library.im.sdk.IMChannel;
import com.ralvador.library.im.sdk.IMConversationListener;
import com.ralvador.library.im.sdk.IMMessagesCallback;
import com.ralvador.library.im.sdk.IMSendMessageCallback;
import com.ralvador.library.im.sdk.IMSocket;
import com.ralvador.library.im.sdk.ImMessage;
import com.ralvador.library.im.sdk.config.IMClientConfig;
import com.ralvador.library.im.sdk.config.ImSdkConfig;
import com.ralvador.library.im.sdk.listener.IMSessionListener;
import com.ralvador.news.chat.ConversationHelper;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AdUtils;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.network.NetworkCallback;
import com.ralvador.news.util.network.NetworkMonitor;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DqdImChatClient extends ChatClient {

    /**
     * Login host, read from the global API settings when the client is built.
     */
    private String host = AppGlobals.ApiUrls.authHost;
    private MessageCallback messageCallback;
    /**
     * Channel set by openChat(). It is null until the session connects and again after close(),
     * and sendMessage() and queryHistory() test it.
     */
    private IMChannel imConversation;
    /**
     * Numeric user id, passed into the socket options and into the gift and system events posted
     * on the event bus.
     */
    private int userId;
    /**
     * These are kept in fields so the session and poll listeners, which run later, can report
     * back; close() sets them to null.
     */
    private ConnectionCallback connectionCallback = null;
    private QueryCallback queryCallback = null;

    /**
     * userId stays in this class, while context, conversation id and client id go to ChatClient.
     */
    public DqdImChatClient(Context context, int userId, String conversationId, String clientId) {
        super(context, conversationId, clientId);

        this.userId = userId;
    }

    @Override
    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void connect(ConnectionCallback connectionCallback, QueryCallback queryCallback) {
        this.connectionCallback = connectionCallback;
        this.queryCallback = queryCallback;

        Logger2.logText("jdoe1", " && imMessages && = initClient");
        // The static SDK log level is set first and then read back into the builder below.
        ImSdkConfig.logLevel = 2;
        IMClientConfig imClientOptions = new IMClientConfig.ImClientOptionsBuilder()
                .setClientType(1002)//客户端类型
                .setHost(host)//登录host
                .setPort(8787)//登录端口
                .setTimeout(10000)//socket超时
                .setUserId(userId)//用户id
                .setUserAgent(AppSharePreferences.getUserAgent64(context))
                .setLogLevel(ImSdkConfig.logLevel)// SDK日志级别
                .setDebug(false) // 是否输出网络日志
                .setDeviceId(AppUtils.getUuid(context)) // 设备唯一标识
                .build();
        Logger2.logInfo("jdoe1", "host " + host + "mUid " + userId + "userAgent " + AppSharePreferences.getUserAgent64(context) + " DEBUG false UUID" + AppUtils.getUuid(context));
        Logger2.log("jdoe1", "想connect。。。。");
        // The session listener is registered under the conversation id, and close() removes it
        // with the same key. Only connect success and connect failure are acted on.
        IMSocket.getInstance(context).connect(imClientOptions, new IMSessionListener() {
            @Override
            public void onSessionConnectSuccess(IMSocket imSocket) {
                Logger2.log("jdoe1", "onSessionConnectSuccess" + hashCode());
                openChat();
                if (DqdImChatClient.this.connectionCallback != null) {
                    // Success is reported after openChat() sets imConversation.
                    DqdImChatClient.this.connectionCallback.onConnectionSuccess();
                }
            }

            @Override
            public void onSessionConnectFailed(IMSocket imSocket) {
                Logger2.log("jdoe1", "onSessionConnectFailed" + hashCode());
                if (DqdImChatClient.this.connectionCallback != null) {
                    DqdImChatClient.this.connectionCallback.onConnectionFail();
                }
            }

            @Override
            public void onSessionResume(IMSocket imSocket) {

            }

            @Override
            public void onSessionPaused(IMSocket imSocket) {

            }

            @Override
            public void onSessionClosed(IMSocket imSocket) {
            }
        }, conversationId);

        // Registered with this instance as key; close() unregisters it with the same key.
        NetworkMonitor.getInstance().register(this, new NetworkCallback() {
            @Override
            public void onResult(boolean isWifi, boolean isMobile, boolean isConnected, String macAddress) {
            }
        });

    }
    /**
     * Called from the session-success callback. Converts the conversation id with Lang.toInt,
     * fetches that channel from the shared socket, attaches the live message listener, and starts
     * a poll whose result goes to the query callback stored by connect().
     */
    private void openChat() {
        Logger2.logInfo("jdoe", "22 && imMessages && = openChat  " + conversationId);
        final int conversationIdValue = Lang.toInt(conversationId);
        imConversation = IMSocket.getInstance(context).getChannel(conversationIdValue);
        imConversation.setConversationListener(new IMConversationListener() {
            @Override
            public void onUserCountUpdate(int onlineCount) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only error code 4 with non-empty text is shown to the user as a prompt; any
                // other error is ignored.
                if(4==errorCode && !TextUtils.isEmpty(errorMsg)){
                    PromptUtils.showPrompt(context, errorMsg);
                }
            }

            @Override
            public void omMessageReceived(ImMessage imMessage) {
                Logger2.log("jdoe", "444 omMessageReceived。。。。" + imMessage.channelId + "==" + Lang.toInt(conversationId));
                // The socket is shared, so messages whose channel id differs from this
                // conversation are ignored.
                if (imMessage.channelId == Lang.toInt(conversationId)) {
                    String content = imMessage.content;
                    Logger2.logInfo("jdoe", "DqdIMClient imMessage " + content);

                    try {
                        // The content is JSON, and _lctype picks the branch: 2 is parsed as a
                        // gift, 115 as a system message, 0 as a chat message, and any other value
                        // is dropped. A malformed payload lands in one of the two catch blocks
                        // below and that message is skipped.
                        int lcType = NBSJSONObjectInstrumentation.init(content).optInt("_lctype");
                        if (lcType == 2) {

                            Logger2.log("chtchat--自营", "礼物收到--" + content);
                            AVIMGiftMessage giftMsg = JSON.parseObject(content, AVIMGiftMessage.class);

                            // A gift whose username equals this clientId is skipped. Other gifts
                            // are posted on the event bus even when no message callback is set.
                            if (!TextUtils.equals(giftMsg.getUsername(), clientId)) {
                                EventBus.getDefault().post(new ConversationHelper.GiftMessageItem(giftMsg, conversationIdValue + "", userId + ""));
                                if (messageCallback != null) {
                                    Logger2.log("chtchat--自营", "AVIM：收到消息");
                                    messageCallback.onGiftMessageReceived(giftMsg);
                                }
                            }
                        } else if (lcType == 115) {
                            AVIMSystemMessage msg = JSON.parseObject(content, AVIMSystemMessage.class);
                            // The ad inside the system message is replaced by AdUtils.processAd's
                            // result before posting. System messages are not filtered by sender.
                            msg.setAd(AdUtils.processAd(msg.getAd()));
                            EventBus.getDefault().post(new ConversationHelper.SystemMessageItem(msg, conversationIdValue + "", userId + ""));

                            Logger2.log("chtchat--自营", "AVIM：收到System Message");
                            if (messageCallback != null) {
                                messageCallback.onSystemMessageReceived(msg);
                            }
                        } else if (lcType == 0) {
                            MessageModel messageModel = MessageModel.parseContent(content);
                            // The id and timestamp come from the socket envelope, not the JSON
                            // body; the timestamp string is turned into a long with Lang.toLong.
                            messageModel.setMessageId(imMessage.messageId);
                            messageModel.setTimestamp(Lang.toLong(imMessage.timestamp));

                            // Own messages are skipped, and other messages are posted on the event
                            // bus only when a message callback is set.
                            if (!TextUtils.equals(messageModel.getUserName(), clientId)) {
                                if (messageCallback != null) {

                                    EventBus.getDefault().post(new MessageHolder(messageModel));
                                    messageCallback.onMessageReceived(messageModel);
                                }
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).pollMessages(new IMMessagesCallback() {
            @Override
            public void onSuccess(List<ImMessage> imMessages) {
                Logger2.log("jdoe", "Polling-onSuccess。。。。");
                // A null or empty poll result is reported as a query failure, not as an empty
                // success.
                if (imMessages == null || imMessages.size() == 0) {
                    if (queryCallback != null) {
                        queryCallback.onQueryFail();
                    }
                    return;
                }
                Logger2.logInfo("jdoe", " && imMessages && = " + imMessages.toString());
                // Conversion drops entries whose type is above 0, so the list passed on can be
                // shorter than the poll result.
                List<MessageModel> result = convertMessages(imMessages);
                if (queryCallback != null) {
                    queryCallback.onQuerySuccess(result);
                }

            }

            @Override
            public void onFailed() {
                Logger2.log("jdoe", "Polling-onFailed。。。。");
                if (queryCallback != null) {
                    queryCallback.onQueryFail();
                }
            }
        },
                20);
    }

    @Override
    public void sendMessage(final MessageModel message, final SendCallback<MessageModel> callback) {
        // Without an open channel the message is not sent and the callback reports failure.
        if (imConversation == null) {
            if (callback != null) {
                callback.onSendFail(message);
            }
        } else {
            Logger2.logInfo("jdoe", "sendMessage message " + message.generateMessage());
            // The payload is message.generateMessage(), and both outcomes hand the caller's own
            // MessageModel back to the callback.
            imConversation.sendMessage(new IMSendMessageCallback() {
                @Override
                public void onSuccess(String data) {
                    Logger2.log("jdoe", "send onSuccess:" + data);
                    if (callback != null) {
                        callback.onSendSuccess(message);
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    Logger2.log("jdoe", "send onFailed:" + errorMsg);
                    if (callback != null) {
                        callback.onSendFail(message);
                    }
                }
            }, message.generateMessage());
        }
    }

    /**
     * When the channel is not open, nothing happens and no callback fires. Otherwise it asks the
     * channel for messages with 100 and the caller's limit, then converts the results the same way
     * as the poll.
     */
    @Override
    public void queryHistory(long timestamp, int limit, final QueryCallback callback) {
        if (imConversation != null) {
            imConversation.queryMessages(new IMMessagesCallback() {
                @Override
                public void onSuccess(List<ImMessage> imMessages) {

                    List<MessageModel> result = convertMessages(imMessages);
                    if (callback != null) {
                        callback.onQuerySuccess(result);
                    }
                    Log.e("自营", "拉历史：" + "result = [" + Lang.join(result, ", ", true, new Lang.StringConverter<MessageModel>() {
                        @Override
                        public String convert(MessageModel o) {
                            return "" + o.messageId;
                        }
                    }) + "]");
                    Logger2.log("jdoe1", "resetTime omMessageReceived:" + result.size());
                }

                @Override
                public void onFailed() {
                    Logger2.log("jdoe1", "resetTime onFailed:");
                    if (callback != null) {
                        callback.onQueryFail();
                    }
                }

            }, 100, limit);

        }
    }

    /**
     * Empty: this client attaches to its channel in openChat() instead.
     */
    @Override
    public void joinConversation(QueryCallback queryCallback) {

    }

    /**
     * Turns socket messages into chat models, keeping only those whose _lctype converts to 0 or
     * less. Each entry has its own try, so a bad JSON body skips just that entry. A null list
     * gives an empty list.
     */
    @NonNull
    private List<MessageModel> convertMessages(List<ImMessage> imMessages) {
        List<MessageModel> result = new ArrayList<>();
        if (imMessages != null) {
            for (int i = 0; i < imMessages.size(); i++) {
                try {
                    ImMessage imMessage = imMessages.get(i);
                    String imMessage1 = imMessage.content;
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(imMessage1);
                    int lcType = Lang.toInt(jsonObject.optString("_lctype"));
                    if (lcType <= 0) {
                        MessageModel messageModel = MessageModel.parseContent(imMessage1);
                        Logger2.logText("DqdIMClient", "  messageModel message = " + messageModel.getMessage() + ", msgId = " + imMessage.messageId);
                        messageModel.setTimestamp(Lang.toLong(imMessage.timestamp));
                        messageModel.setMessageId(imMessage.messageId);
                        result.add(messageModel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Destroys the shared socket rather than reconnecting, and any exception from destroy() is
     * logged and swallowed. It does not clear imConversation or the callbacks.
     */
    @Override
    public void resume() {

        if (IMSocket.getInstance(context) != null) {
            try {
                Logger2.log("jdoe", "----------------jin ru----------------");
                IMSocket.getInstance(context).destroy();
            } catch (Exception e) {
                Logger2.log("jdoe", "----------------关闭了 exception----------------");
            }
        }
    }

    @Override
    public void close() {
        // Locks on the class, so closes from several instances run one at a time against the
        // shared socket and monitor. Afterwards the null checks in the listeners skip the cleared
        // callbacks.
        synchronized (DqdImChatClient.class){
            IMSocket.getInstance(context).removeSessionListener(conversationId);
            NetworkMonitor.getInstance().unregister(this);
            imConversation = null;
            messageCallback = null;
            connectionCallback = null;
            queryCallback = null;
            Logger2.log("jdoe", "----------------关闭了----------------");
        }
    }
}

/*
 * Connects this app to the AVOSCloud instant-messaging SDK and routes incoming messages to the
 * app. init sets up the SDK, registers the gift and system message classes with their handlers and
 * a default handler for everything else, and installs a connection listener. open2 and close log a
 * client in and out. The static openStatusMap is shared by open2, close and the connection
 * listener, and decides whether open2 talks to the server or reports success at once. Every
 * received message goes to ChatMessageDispatcher, and most also go to the EventBus, so init must
 * run before any client is opened.
 */
package com.ralvador.news.util;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.ralvador.news.chat.ConversationHelper;
import com.ralvador.news.chat.im.callback.ChatMessageDispatcher;
import com.ralvador.news.chat.im.callback.ConnectionDispatcher;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.ralvador.news.util.ApiConfig.AppConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AVIMManager {

    /**
     * Client id to client. Only a successful open in open2 adds an entry, and close reads it here,
     * so a client that never opened cleanly is never closed by this class.
     */
    private static Map<String, AVIMClient> clientMap = new HashMap<>();

    /**
     * Open flags, stored under "avim_open_" plus the client id. A missing entry reads as closed.
     */
    private static Map<String, Boolean> openStatusMap = new HashMap<>();

    private static final class SingletonHolder {
        private static final AVIMManager instance = new AVIMManager();
    }

    private AVIMManager() {

    }

    /**
     * Returns the one shared instance, whatever clientId is given. All state is static, so the
     * instance only gives access to open2.
     */
    public static AVIMManager getInstance(String clientId) {
        return SingletonHolder.instance;
    }

    /**
     * The callback always gets exactly one done call: after the server replies, or at once if the
     * flag already says open.
     */
    public void open2(final String clientId, final AVIMClientCallback callback) {
        Logger2.logObject("chtchat", "AVIM开始open：" + clientId);

        // On the already-open path this library instance is the one passed to the callback, not
        // the clientMap entry.
        final AVIMClient client = AVIMClient.getInstance(clientId);
        if(!isOpen(clientId)) {
            AVIMClient.getInstance(clientId).open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient client, AVIMException e) {
                    // The flag and map change only on success. A failed open leaves the client
                    // marked closed, so the next open2 tries again, and the callback still gets
                    // the error.
                    if(e == null) {
                        Logger2.logObject("chtchat", clientId + "AVIM登录成功");
                        setOpen(clientId, true);
                        clientMap.put(clientId, client);
                    }
                    if(callback != null) {
                        callback.done(client, e);
                    }
                }
            });
        } else {
            Logger2.logObject("chtchat","AVIM之前已经登录了");
            if(callback != null) {
                callback.done(client, null);
            }
        }

    }

    /**
     * Static, so it works without getInstance. It does nothing unless the flag says open and open2
     * stored a client.
     */
    public static void close(String clientId) {
        AVIMClient client = clientMap.get(clientId);
        if(isOpen(clientId) && client != null) {
            Logger2.logObject("chtchat",clientId + "---AVIM真退出登录");
            // A null callback means the result is not awaited. The flag is cleared right away, not
            // when the server answers.
            client.close(null);
            setOpen(clientId, false);
        }
    }

    public static boolean isOpen(String clientId) {
        Boolean aBoolean = openStatusMap.get("avim_open_" + clientId);
        return aBoolean == null ? false : aBoolean;
    }

    public static void setOpen(String clientId, boolean status) {
        openStatusMap.put("avim_open_" + clientId, status);
    }

    /**
     * Default handler for every message class without its own handler. It reads "_lctype" from the
     * JSON content, and a missing key or bad JSON gives "0". A value of 3 is treated as a gift:
     * the content is parsed into AVIMGiftMessage and sent on. Any other value goes out as a plain
     * MessageItem.
     */
    private static AVIMMessageHandler messageHandler = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            super.onMessage(message, conversation, client);
            if(message != null) {
                String lctype = getJsonValue(message.getContent(), "_lctype", "0");
                if (Lang.toInt(lctype) == 3) { //接收到礼物
                    Logger2.logObject("收到AVIM消息，礼物：" , AppUtils.toJson(message));

                    // If the parse gives null, the message is dropped: nothing is posted or
                    // dispatched.
                    AVIMGiftMessage giftMessage = AppUtils.fromJson(message.getContent(), AVIMGiftMessage.class);
                    if(giftMessage != null) {
                        EventBus.getDefault().post(new ConversationHelper.GiftMessageItem(giftMessage, conversation.getConversationId(), client.getClientId()));

                        ChatMessageDispatcher.getInstance().dispatchParsedGiftMessage(giftMessage, conversation, client);
                    }

                } else {
                    Logger2.logObject("收到AVIM消息，普通：" , AppUtils.toJson(message));
                    EventBus.getDefault().post(new ConversationHelper.MessageItem(message, conversation.getConversationId(), client.getClientId()));
                    ChatMessageDispatcher.getInstance().dispatchMessage(message, conversation, client);
                }
            }

        }
    };

    /**
     * Acts only on messages whose getMessageType() is 2. The cast on the EventBus line holds only
     * because this handler is registered for AVIMGiftMessage alone.
     */
    private static AVIMTypedMessageHandler<AVIMGiftMessage> giftMessageHandler = new AVIMTypedMessageHandler() {

        @Override
        public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            super.onMessage(message, conversation, client);
            if(message != null && message.getMessageType() == 2) {
                Logger2.logObject("chtchat", "AVIM: 收到礼物");
                ChatMessageDispatcher.getInstance().dispatchGiftMessage(message, conversation, client);
                EventBus.getDefault().post(new ConversationHelper.GiftMessageItem((AVIMGiftMessage)message, conversation.getConversationId(), client.getClientId()));
            }
        }
    };

    /**
     * The ad is converted before dispatch, so ChatMessageDispatcher always gets the converted
     * value.
     */
    private static AVIMTypedMessageHandler<AVIMSystemMessage> systemMessageHandler = new AVIMTypedMessageHandler() {

        @Override
        public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            super.onMessage(message, conversation, client);
            if(message != null && message instanceof AVIMSystemMessage) {
                AVIMSystemMessage systemMessage = (AVIMSystemMessage) message;
                systemMessage.setAd(AdUtils.convertAd(systemMessage.getAd()));
                ChatMessageDispatcher.getInstance().dispatchSystemMessage(message, conversation, client);
            }
        }
    };

    /**
     * Returns the key's value as a string. It returns defaultValue when the content is not valid
     * JSON, the key is missing, or getString fails. For example, content {"_lctype":3} with key
     * "_lctype" gives "3".
     */
    public static String getJsonValue(String content, String key, String defaultValue) {
        JSONObject json = null;
        try {
            json = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }

        if(json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Each message class is registered with the SDK before its handler is set. Messages of any
     * other class reach messageHandler.
     */
    public static void init(Application application) {
        AVOSCloud.initialize(application, AppConfig.AvosKeys.avAppId, AppConfig.AvosKeys.avAppKey);
        Logger2.log("TAG","=========== id = " + AppConfig.AvosKeys.avAppId);

        AVIMMessageManager.registerAVIMMessageType(AVIMGiftMessage.class);
        AVIMMessageManager.registerMessageHandler(AVIMGiftMessage.class, giftMessageHandler);

        AVIMMessageManager.registerAVIMMessageType(AVIMSystemMessage.class);
        AVIMMessageManager.registerMessageHandler(AVIMSystemMessage.class, systemMessageHandler);

        /** 自定义 messsage hanlder,用于处理接收各种消息 **/
        AVIMMessageManager.registerDefaultMessageHandler(messageHandler);

        // Keeps openStatusMap in line with the live connection. Paused and offline mark the client
        // closed, so a later open2 really reconnects. Resume marks it open again before the
        // dispatcher is told, so the dispatcher's listeners already see it as open.
        AVIMClient.setClientEventHandler(new AVIMClientEventHandler() {
            @Override
            public void onConnectionPaused(AVIMClient avimClient) {
                Logger2.logObject("chtchat","AVIM - onConnectionPaused");
                ConnectionDispatcher.getInstance().onConnectionPaused(avimClient);
                setOpen(avimClient.getClientId(), false);
            }

            @Override
            public void onConnectionResume(AVIMClient avimClient) {
                Logger2.logObject("chtchat","AVIM - onConnectionResume");
                setOpen(avimClient.getClientId(), true);
                ConnectionDispatcher.getInstance().onConnectionResume(avimClient);
            }

            @Override
            public void onClientOffline(AVIMClient avimClient, int errorCode) {
                Logger2.logObject("chtchat","AVIM - onClientOffline");
                ConnectionDispatcher.getInstance().onClientOffline(avimClient, errorCode);
                setOpen(avimClient.getClientId(), false);
            }
        });
    }
}

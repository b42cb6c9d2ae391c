/*
 * Manages one chat conversation for one client id over the AVIM SDK. The constructor gets the
 * client, registers for connection events and opens the client. When the static pendingCallback is
 * already set, it instead prepares reopenCallback to open later. A successful open runs onOpened,
 * which fetches the conversation and joins it. The join result reaches the listener as
 * onInitSuccess or onInitFailed. Once the conversation is set, queryMessages, sendMessage and
 * fetchMemberCount send their results to the listener. release unregisters, drops the listener and
 * closes the client.
 */
package com.ralvador.news.chat;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationMemberCountCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.ralvador.core.service.AppService;
import com.ralvador.news.chat.im.callback.AVIMConnectionCallback;
import com.ralvador.news.chat.im.callback.ConnectionDispatcher;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.util.AppGlobals;
import com.alvoro.core.Logger2;

import java.util.List;

public class ConversationHelper {

    private AVIMClient client;

    private AVIMConversation conversation;

    private AVIMConversationClientCallback listener;

    private String conversationId;

    private String clientId;

    private Context context;

    /**
     * Static, so it is shared by every instance; if it is non-null at construction, opening the
     * client is deferred to reopenCallback.
     */
    private static AVIMClientCallback pendingCallback;

    /**
     * Reset by each constructor; while pendingCallback is set, it holds a callback that calls
     * openClient when invoked.
     */
    private static AVIMClientCallback reopenCallback;

    /**
     * 监听网络变化，在 resume 的时候自动加入聊天室
     */
    private AVIMConnectionCallback connectionCallback = new AVIMConnectionCallback() {
        @Override
        public void onClientOffline(AVIMClient avimClient, int err) {
            listener.onKickOffLine(avimClient, err);
        }

        @Override
        public void onConnectionPaused(AVIMClient client) {
            if (listener != null) {
                listener.onConnectionPaused(client);
            }
        }

        @Override
        public void onConnectionResume(AVIMClient client) {
            // After a reconnect the join is done again before the listener is told;
            // joinConversation does nothing until onOpened has set conversation.
            joinConversation();
            if (listener != null) {
                listener.onConnectionResume(client);
            }
        }
    };

    public ConversationHelper(Context context, AVIMConversationClientCallback listener, String conversationId, String clientId) {
        this.listener = listener;
        this.client = AVIMClient.getInstance(clientId);
        // Registered before opening so pause and resume events reach connectionCallback; release
        // undoes this.
        ConnectionDispatcher.getInstance().register(this, connectionCallback);
        this.conversationId = conversationId;
        this.clientId = clientId;
        this.context = context;
        // Cleared first so no reopen prepared by an earlier instance is left behind.
        reopenCallback = null;
        if (pendingCallback != null) {
            reopenCallback = new AVIMClientCallback() {

                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    openClient();
                }};
        } else {
            openClient();
        }
    }

    public void onOpened() {
        // Runs after a successful open; joining this handle is what produces onInitSuccess or
        // onInitFailed.
        conversation = client.getConversation(conversationId);
        Logger2.log("AVIMConversationHelper", conversation.getMembers().toString());
        joinConversation();
    }

    private void joinConversation() {
        if (conversation != null) {
            Logger2.log("\u7b54\u9898111", "open\u6210\u529f--" + conversationId);
            Logger2.log("\u7b54\u9898111", "\u51c6\u5907join\u804a\u5929\u5ba4\u3002\u3002\u3002" + conversationId);
            conversation.join(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (listener != null) {
                        if (e == null) {
                            Logger2.log("\u7b54\u9898111", "join\u804a\u5929\u5ba4\u6210\u529f\u3002\u3002" + conversationId);
                            listener.onInitSuccess();
                        } else {
                            Logger2.log("\u7b54\u9898111", "join\u804a\u5929\u5ba4\u5931\u8d25\u3002\u3002" + e.getMessage());
                            // A join failure is reported to the stats host with the conversation
                            // id before the listener is told.
                            AppService.startUARequestUrl(context, AppGlobals.ApiUrls.statHost + "200?type=chatroom_connect_fail_join_fail&conv_id=" + conversationId);
                            listener.onInitFailed();
                        }
                    }
                }
            });
        }
    }

    public void queryMessages(long position) {
        if (conversation != null && listener != null) {
            // Asks for at most 20 messages relative to position, with no message id; results reach
            // listener.onQuery via queryCallback. Nothing happens before onOpened or after
            // release.
            conversation.queryMessages(null, position, 20, queryCallback);
        }
    }

    private AVIMMessagesQueryCallback queryCallback = new AVIMMessagesQueryCallback() {

        @Override
        public void done(List<AVIMMessage> avimMessages, AVIMException e) {
            if (listener != null) {
                listener.onQuery(avimMessages, e);
            }
        }

    };

    private AVIMMessagesQueryCallback queryHeadCallback = new AVIMMessagesQueryCallback() {

        @Override
        public void done(List<AVIMMessage> avimMessages, AVIMException e) {
            if (listener != null) {
                listener.onQueryForHead(avimMessages, e);
            }
        }

    };

    public void sendMessage(final AVIMMessage message) {
        // Dereferences conversation, so this must not be called before onOpened has run.
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                Logger2.log("\u7b54\u9898111", "\u53d1\u9001\u6d88\u606f\u3002\u3002\u3002\u3002" + (e == null ? "OK" : e.getMessage()));
                if (listener != null) {
                    if (e == null) {
                        listener.onSendSuccess(message);
                    } else if(e.getAppCode() == 1000){
                        listener.onSendSuccess(message);
                    } else {
                        listener.onSendFailed(message);
                    }
                }
            }
        });
    }

    private AVIMClientCallback openCallback = new AVIMClientCallback() {

        @Override
        public void done(AVIMClient arg0, AVIMException e) {
            // After release the listener is null, so a late open result reports nothing and
            // onOpened does not run.
            if (listener != null) {
                if (e != null) {
                    Logger2.log("\u7b54\u9898111", "open\u5931\u8d25--" + e.getMessage());
                    e.printStackTrace();
                    listener.onInitFailed();
                    // An open failure is reported to the stats host with type
                    // chatroom_connect_fail_open_fail and the conversation id.
                    AppService.startUARequestUrl(context, AppGlobals.ApiUrls.statHost + "200?type=chatroom_connect_fail_open_fail&conv_id=" + conversationId);
                } else {
                    // 每次重连之后需要重新 join
                    if (isReady()) {
                        // isReady returns true in every case, so each successful open leads to
                        // onOpened and a new join.
                        Logger2.log("\u7b54\u9898111", "open\u6210\u529f\uff01");
                        onOpened();
                    }
                }
            }
        }
    };

    public void openClient() {
        Logger2.log("\u7b54\u9898111", "\u51c6\u5907open\u3002\u3002\u3002\u3002");
        client.open(openCallback);
    }

    public void fetchMemberCount() {
        // Requires conversation to be set; the count reaches the listener without any check of e.
        conversation.getMemberCount(new AVIMConversationMemberCountCallback() {
            @Override
            public void done(Integer integer, AVIMException e) {
                if (listener != null) {
                    listener.onMemberNumber(integer);
                }
            }
        });
    }

    // 关闭 client 同时移除连接状态监听器
    public void release() {
        // Unregistering and dropping the listener before closing means neither the close result
        // nor any late callback reaches the owner. The close reuses openCallback, which does
        // nothing once the listener is null.
        ConnectionDispatcher.getInstance().unregister(this);
        listener = null;
        if (client != null) {
            client.close(openCallback);
        }
    }

    public boolean isReady() {
        return true;
    }

    /**
     * A holder for a gift message with its display title and content.
     */
    public static class GiftMessageItem {

        public String title;
        public String content;
        public AVIMGiftMessage giftMessage;

        public GiftMessageItem(AVIMGiftMessage giftMessage, String title, String content){
            this.giftMessage = giftMessage;
            this.title = title;
            this.content = content;
        }
    }

    /**
     * A holder for a chat message with its display title and content.
     */
    public static class MessageItem {

        public AVIMMessage message;
        public String title;
        public String content;

        public MessageItem(AVIMMessage message, String title, String content){
            this.message = message;
            this.title = title;
            this.content = content;
        }
    }

    /**
     * A holder for a system message with its display title and content.
     */
    public static class SystemMessageItem {

        public AVIMSystemMessage systemMessage;
        public String title;
        public String content;

        public SystemMessageItem(AVIMSystemMessage systemMessage, String title, String content){
            this.systemMessage = systemMessage;
            this.title = title;
            this.content = content;
        }
    }

    /**
     * A mutable int holder that callers can share and update.
     */
    public static class MessageCounter {
        public int count;
    }

}

/**
 * Stand-in for the LeanCloud IM SDK (not served): a conversation as one client sees it. Members
 * and messages of a conversation id are kept in the process and shared by all clients; a sent
 * message reaches the other open members through AVIMMessageManager.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationMemberCountCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AVIMConversation {

    /** App code of a request made by a client that is not open. */
    public static final int CODE_CLIENT_NOT_OPEN = 4001;

    private static final Map<String, Set<String>> sMembers = new HashMap<>();
    private static final Map<String, List<AVIMMessage>> sMessages = new HashMap<>();

    private final AVIMClient mClient;
    private final String mConversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        mClient = client;
        mConversationId = conversationId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    /** The client ids that joined the conversation. */
    public List<String> getMembers() {
        synchronized (sMembers) {
            return new ArrayList<>(members());
        }
    }

    /** Joins the conversation. */
    public void join(final AVIMConversationCallback callback) {
        final AVIMException error = checkOpen();
        if (error == null) {
            synchronized (sMembers) {
                members().add(mClient.getClientId());
            }
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }

    /** Counts the members. */
    public void getMemberCount(final AVIMConversationMemberCountCallback callback) {
        final int count;
        synchronized (sMembers) {
            count = members().size();
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(count, null);
            }
        });
    }

    /** Sends the message to the conversation; the other open members receive it. */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        final AVIMException error = checkOpen();
        final List<String> receivers = new ArrayList<>();
        if (error == null) {
            message.setConversationId(mConversationId);
            message.markSent(mClient.getClientId(), UUID.randomUUID().toString(), System.currentTimeMillis());
            synchronized (sMessages) {
                List<AVIMMessage> messages = sMessages.get(mConversationId);
                if (messages == null) {
                    messages = new ArrayList<>();
                    sMessages.put(mConversationId, messages);
                }
                messages.add(message);
            }
            synchronized (sMembers) {
                receivers.addAll(members());
            }
            receivers.remove(mClient.getClientId());
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
                for (String clientId : receivers) {
                    AVIMClient receiver = AVIMClient.getInstance(clientId);
                    if (receiver.isOpen()) {
                        AVIMMessageManager.dispatchMessage(message, receiver.getConversation(mConversationId), receiver);
                    }
                }
            }
        });
    }

    /**
     * Finds up to limit messages sent before the timestamp (all when it is 0 or less), oldest
     * first. The message id is not needed to page here.
     */
    public void queryMessages(String messageId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> found = new ArrayList<>();
        synchronized (sMessages) {
            List<AVIMMessage> messages = sMessages.get(mConversationId);
            if (messages != null) {
                for (AVIMMessage message : messages) {
                    if (timestamp <= 0 || message.getTimestamp() < timestamp) {
                        found.add(message);
                    }
                }
            }
        }
        final List<AVIMMessage> page = new ArrayList<>(found.subList(Math.max(0, found.size() - limit), found.size()));
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(page, null);
            }
        });
    }

    private Set<String> members() {
        Set<String> members = sMembers.get(mConversationId);
        if (members == null) {
            members = new LinkedHashSet<>();
            sMembers.put(mConversationId, members);
        }
        return members;
    }

    private AVIMException checkOpen() {
        return mClient.isOpen() ? null : new AVIMException(CODE_CLIENT_NOT_OPEN, "client " + mClient.getClientId() + " is not open");
    }
}

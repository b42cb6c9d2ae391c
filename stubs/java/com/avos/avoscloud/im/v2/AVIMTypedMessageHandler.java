package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK (not served): gets the messages of one registered type.
 */
public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

    /** A message of the type arrived in a conversation of the client. */
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }
}

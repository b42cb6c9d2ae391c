package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK (not served): gets the messages no typed handler takes.
 */
public class AVIMMessageHandler {

    /** A message arrived in a conversation of the client. */
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}

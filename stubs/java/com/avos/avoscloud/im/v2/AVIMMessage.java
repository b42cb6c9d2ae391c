package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK (not served): one chat message. The conversation fills in
 * sender, id and times when the message is sent.
 */
public class AVIMMessage {

    private String mContent;
    private String mConversationId;
    private String mFrom;
    private String mMessageId;
    private long mTimestamp;
    private long mReceiptTimestamp;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    /** The client id of the sender. */
    public String getFrom() {
        return mFrom;
    }

    public String getMessageId() {
        return mMessageId;
    }

    /** When the message was sent, in milliseconds. */
    public long getTimestamp() {
        return mTimestamp;
    }

    /** When the message was delivered, in milliseconds. */
    public long getReceiptTimestamp() {
        return mReceiptTimestamp;
    }

    /** Marks the message as sent by the client now. */
    void markSent(String from, String messageId, long timestamp) {
        mFrom = from;
        mMessageId = messageId;
        mTimestamp = timestamp;
        mReceiptTimestamp = timestamp;
    }
}

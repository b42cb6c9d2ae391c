package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK (not served): a message of an app-defined type (the type
 * number the subclass gives; 0 when it gives none).
 */
public class AVIMTypedMessage extends AVIMMessage {

    private final int mMessageType;

    public AVIMTypedMessage() {
        this(0);
    }

    protected AVIMTypedMessage(int messageType) {
        mMessageType = messageType;
    }

    /** The message's type number. */
    public int getMessageType() {
        return mMessageType;
    }
}

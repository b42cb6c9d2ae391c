package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's MiPushMessage (the SDK is not served): one push message,
 * a pass-through message or a notification the user saw.
 */
public class MiPushMessage implements Serializable {

    private final String mContent;
    private final int mNotifyId;
    private final boolean mNotified;

    public MiPushMessage(String content, int notifyId, boolean notified) {
        mContent = content;
        mNotifyId = notifyId;
        mNotified = notified;
    }

    /** The message body the server sent. */
    public String getContent() {
        return mContent;
    }

    /** The id of the notification that showed the message. */
    public int getNotifyId() {
        return mNotifyId;
    }

    /** Whether the message was shown as a notification (else it was passed through). */
    public boolean isNotified() {
        return mNotified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + mContent + ", notifyId=" + mNotifyId + ", notified=" + mNotified + "}";
    }
}

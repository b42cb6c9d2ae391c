package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Stand-in for the LeanCloud IM SDK (not served): a conversation request finished (e is null on success).
 */
public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}

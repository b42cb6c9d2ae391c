package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

/**
 * Stand-in for the LeanCloud IM SDK (not served): the member count of a conversation (e is null on success).
 */
public abstract class AVIMConversationMemberCountCallback {

    public abstract void done(Integer memberCount, AVIMException e);
}

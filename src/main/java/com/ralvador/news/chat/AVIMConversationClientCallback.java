/*
 * Callbacks for a chat-room conversation client. They report init success or failure and the
 * member count. They also carry history query results, with the messages and any exception passed
 * together, plus connection pause, resume, kick-offline and the outcome of each sent message.
 */
package com.ralvador.news.chat;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

/**
 * 聊天室会话的状态：加入结果、人数、历史消息、连接变化。
 */
public interface AVIMConversationClientCallback {

    void onInitSuccess();

    void onInitFailed();

    void onMemberNumber(int number);

    void onQuery(List<AVIMMessage> messages, AVIMException e);

    void onQueryForHead(List<AVIMMessage> messages, AVIMException e);

    void onConnectionPaused(AVIMClient client);

    void onConnectionResume(AVIMClient client);

    void onKickOffLine(AVIMClient client, int errorCode);

    void onSendSuccess(AVIMMessage message);

    void onSendFailed(AVIMMessage message);
}

/*
 * Reports one chat-history fetch as either a MessageModel list or a failure.
 */
package com.ralvador.news.chat.im;

import com.ralvador.news.model.MessageModel;

import java.util.List;

/**
 * 拉取聊天记录的回调。
 */
public interface QueryCallback {

    void onQuerySuccess(List<MessageModel> messages);

    void onQueryFail();
}

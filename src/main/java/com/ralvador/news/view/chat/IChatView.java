package com.ralvador.news.view.chat;

import com.ralvador.news.model.MessageModel;

/**
 * 聊天列表里的一条消息控件。
 */
public interface IChatView {

    /** 显示一条消息 */
    void setupView(MessageModel model);
}

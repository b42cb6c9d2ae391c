package com.ralvador.news.view.chat;

import com.ralvador.news.model.MessageModel;

/**
 * 聊天列表里的一条消息控件。
 */
public interface IChatView {

    /** 显示一条消息 */
    void setupView(MessageModel model);

    /** 点击头像、昵称等的回调 */
    void setChatViewListener(IChatViewListener listener);
}

package com.ralvador.news.event;

import com.ralvador.news.model.NewsAuthorModel;

/**
 * 通过 EventBus 发送的事件.
 */
public class RefreshEvent {

    public int type;
    public NewsAuthorModel account;
    public boolean success;
}

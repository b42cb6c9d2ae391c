package com.ralvador.news.event;

import com.ralvador.news.model.NewsSubscriptionListModel;

/**
 * 关注(type 1)或取关(type 2)订阅号后发出; thread 是被关注的订阅号, userId 是它的用户 id.
 * 它也是一个 RefreshEvent(account 即 thread), 订阅号列表、搜索和我的关注按它更新关注按钮.
 */
public class CommentPublishedEvent extends RefreshEvent {

    public NewsSubscriptionListModel thread;
    public String userId;

    public CommentPublishedEvent() {
    }

    public CommentPublishedEvent(int type, NewsSubscriptionListModel thread, boolean success) {
        this.type = type;
        this.thread = thread;
        this.account = thread;
        this.success = success;
        this.userId = thread != null ? thread.getUser_id() : null;
    }
}

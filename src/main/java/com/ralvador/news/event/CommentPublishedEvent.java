package com.ralvador.news.event;

import com.ralvador.news.model.NewsSubscriptionListModel;

/**
 * 关注(type 1)或取关(type 2)订阅号后发出; thread 是被关注的订阅号, userId 是它的用户 id.
 */
public class CommentPublishedEvent {

    public NewsSubscriptionListModel thread;
    public int type;
    public String userId;
    public boolean success;

    public CommentPublishedEvent() {
    }

    public CommentPublishedEvent(int type, NewsSubscriptionListModel thread, boolean success) {
        this.type = type;
        this.thread = thread;
        this.success = success;
        this.userId = thread != null ? thread.getUser_id() : null;
    }
}

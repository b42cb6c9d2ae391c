/*
 * Three public fields that nothing here sets; a subclass constructor or the sender fills type,
 * account and success.
 */
package com.ralvador.news.event;

import com.ralvador.news.model.NewsSubscriptionListModel;

/**
 * 通过 EventBus 发送的事件.
 */
public class RefreshEvent {

    public int type;
    public NewsSubscriptionListModel account;
    public boolean success;
}

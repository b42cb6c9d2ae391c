/*
 * Carries a type code for the refresh. The no-argument form leaves it 0.
 */
package com.ralvador.event;


/**
 * 通过 EventBus 发送的事件.
 */
public class SubscriptionRefreshEvent {

    public int type;

    public SubscriptionRefreshEvent() {
    }

    public SubscriptionRefreshEvent(int type) {
        this.type = type;
    }

}

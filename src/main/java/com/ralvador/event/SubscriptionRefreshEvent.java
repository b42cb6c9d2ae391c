package com.ralvador.event;


public class SubscriptionRefreshEvent {

    public int type;

    public SubscriptionRefreshEvent() {
    }

    public SubscriptionRefreshEvent(int type) {
        this.type = type;
    }

}

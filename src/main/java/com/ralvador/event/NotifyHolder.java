/*
 * Wraps one NotifyEntity; the no-argument constructor leaves notify null.
 */
package com.ralvador.event;

import com.ralvador.news.entity.NotifyEntity;

public class NotifyHolder {

    public NotifyEntity notify;

    public NotifyHolder() {
    }

    public NotifyHolder(NotifyEntity notify) {
        this.notify = notify;
    }
}

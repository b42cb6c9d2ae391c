/*
 * Carries the new follow state, plus a refresh flag that stays false unless the two-argument
 * constructor sets it.
 */
package com.ralvador.event;


/**
 * 通过 EventBus 发送的事件.
 */
public class FollowChangedEvent {

    public boolean isFollow;
    public boolean shouldRefresh;

    public FollowChangedEvent() {
    }

    public FollowChangedEvent(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public FollowChangedEvent(boolean isFollow, boolean shouldRefresh) {
        this.isFollow = isFollow;
        this.shouldRefresh = shouldRefresh;
    }

}

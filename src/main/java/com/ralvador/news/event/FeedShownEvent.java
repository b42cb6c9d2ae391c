/*
 * Carries one shown flag, which the no-argument constructor leaves false.
 */
package com.ralvador.news.event;


/**
 * 通过 EventBus 发送的事件.
 */
public class FeedShownEvent {

    public boolean shown;

    public FeedShownEvent() {
    }

    public FeedShownEvent(boolean shown) {
        this.shown = shown;
    }

}

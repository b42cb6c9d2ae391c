package com.ralvador.news.event;


public class FeedShownEvent {

    public boolean shown;

    public FeedShownEvent() {
    }

    public FeedShownEvent(boolean shown) {
        this.shown = shown;
    }

}

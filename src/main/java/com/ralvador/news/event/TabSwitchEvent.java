package com.ralvador.news.event;

/**
 * 首页底部再次点中的 tab 位置; 即 NewsTabEvent / FavouriteChangedEvent 的 type, 订阅它们的页面都会收到.
 */
public class TabSwitchEvent extends NewsTabEvent {

    public int position;

    public TabSwitchEvent() {
    }

    public TabSwitchEvent(int position) {
        this.position = position;
        this.type = position;
    }
}

package com.ralvador.news.event;

/**
 * 首页底部切换到的 tab 位置.
 */
public class TabSwitchEvent {

    public int position;

    public TabSwitchEvent() {
    }

    public TabSwitchEvent(int position) {
        this.position = position;
    }
}

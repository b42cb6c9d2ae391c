/*
 * Plain carrier of two strings; the no-argument constructor leaves both null so a sender can fill
 * them later.
 */
package com.ralvador.news.event;

/**
 * 点击了弹窗广告, 带广告类型和要切换到的 tab.
 */
public class AdEvent {

    public String adType;
    public String tabId;

    public AdEvent() {
    }

    public AdEvent(String adType, String tabId) {
        this.adType = adType;
        this.tabId = tabId;
    }
}

package com.ralvador.news.util.stats;

/**
 * 事件上报的简写入口，按参数个数交给 {@link SensorsTracker} 的对应方法。
 */
public class EventTracker extends SensorsTracker {

    /** 页面点击（如切换底部 tab）。 */
    public static void track(StatEvent event) {
        trackClick(event);
    }

    public static void track(StatEvent event, String eventName, String pageName, String elementName, String pageId) {
        trackBasic(event, eventName, pageName, elementName, pageId);
    }

    public static void track(StatEvent event, String eventName, String pageName, String elementName, String pageId, String status) {
        trackWithStatus(event, eventName, pageName, elementName, pageId, status);
    }

    public static void track(StatEvent event, String eventName, String pageName, String elementName, String pageId, String index, String elementId) {
        trackWithIds(event, eventName, pageName, elementName, pageId, index, elementId);
    }

    public static void reportEvent(StatEvent event, String eventName, String pageName, String elementName, String pageId) {
        trackBasic(event, eventName, pageName, elementName, pageId);
    }

    public static void reportItemEvent(StatEvent event, String eventName, String pageName, String pageId, String elementName, String elementId, int position) {
        trackWithIndex(event, eventName, pageName, pageId, elementName, elementId, position);
    }

    public static void trackEvent(StatEvent event, String eventName, String pageName, String elementName, String pageId, String index, String elementId, float duration) {
        trackWithDuration(event, eventName, pageName, elementName, pageId, index, elementId, duration);
    }
}

package com.ralvador.news.util;

/**
 * 统计上报的另一个入口，与 stats 包里的同名类相同。
 */
public class StatsReporter {

    public static class EventTracker extends com.ralvador.news.util.stats.EventTracker {

        public static void report(com.ralvador.news.util.stats.StatEvent event, String eventName, String pageName, String elementName, String pageId, String index, String elementId) {
            trackWithIds(event, eventName, pageName, elementName, pageId, index, elementId);
        }
    }

    public static class ReportBuilder extends com.ralvador.news.util.stats.ReportBuilder {
    }
}

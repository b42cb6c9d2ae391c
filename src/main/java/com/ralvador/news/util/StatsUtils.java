package com.ralvador.news.util;

/**
 * 统计类的别名入口。
 */
public class StatsUtils {

    public static class SensorsTracker extends com.ralvador.news.util.stats.SensorsTracker {
    }

    public static class StatEvent extends com.ralvador.news.util.stats.StatEvent {
    }
}

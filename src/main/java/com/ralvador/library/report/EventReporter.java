package com.ralvador.library.report;

/**
 * 统计上报，与 {@link com.ralvador.library.analytics.EventReporter} 相同。
 */
public class EventReporter extends com.ralvador.library.analytics.EventReporter {
}

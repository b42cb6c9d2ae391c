/*
 * Sends timing events to EventReporter as JSON properties. record uses the given event name and
 * adds a duration only when start is positive. recordPageStart reuses record with start 0, so only
 * the end time is sent. recordPageTime sends under one fixed event name and always includes the
 * duration.
 */
package com.ralvador.news.util;

import com.ralvador.library.analytics.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动和页面加载耗时的统计，交给统计上报。
 */
public class ApmTracker {

    private static final ApmTracker INSTANCE = new ApmTracker();

    public static ApmTracker getInstance() {
        return INSTANCE;
    }

    /** 记录一次耗时：name 为事件名，start/end 为毫秒时间戳。 */
    public void record(String page, String name, long start, long end) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page", page);
            properties.put("start", start);
            properties.put("end", end);
            // A start of 0 means no duration: record(p, n, 1000, 1600) adds a duration of 600,
            // while a start of 0 adds none.
            if (start > 0) properties.put("duration", end - start);
        } catch (JSONException ignored) {
        }
        // A JSON failure is ignored, and the event is still sent with whatever properties were set
        // before it.
        EventReporter.track(name, properties);
    }

    /** 页面开始加载。 */
    public void recordPageStart(String name, String page, long time) {
        // The arguments arrive in a different order from record, so name and page are swapped back
        // here.
        record(page, name, 0L, time);
    }

    /** 页面加载结束；status 为 "1" 成功，"0" 失败。 */
    public void recordPageTime(String status, String page, long start, long end) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("status", status);
            properties.put("page", page);
            properties.put("duration", end - start);
        } catch (JSONException ignored) {
        }
        EventReporter.track("dqd_apm_page_time", properties);
    }
}

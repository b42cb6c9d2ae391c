/*
 * Sends a page_stay analytics event carrying the article id, the referrer and the stay duration.
 */
package com.ralvador.news.util;

import com.ralvador.library.analytics.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章页停留时长的上报。
 */
public class PageStayReporter {

    public static void report(long durationMs, String newsId, String refer) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("news_id", newsId);
            properties.put("refer", refer);
            // Milliseconds become fractional seconds, e.g. 2500 ms is reported as 2.5.
            properties.put("event_duration", durationMs / 1000f);
        } catch (JSONException ignored) {
        }
        // The event is sent even if a put failed, with whatever properties were added.
        EventReporter.track("page_stay", properties);
    }
}

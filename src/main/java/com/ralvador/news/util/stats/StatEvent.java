/*
 * Mutable, chainable holder for the page and element details of one analytics event, read by
 * SensorsTracker.fillPageInfo. fromPage or fromContext supplies the page, the mark and with
 * methods set the action or add string extras, and each chaining method returns the same instance.
 */
package com.ralvador.news.util.stats;

import android.content.Context;

import com.ralvador.news.IStatPage;

import java.util.HashMap;
import java.util.Map;

public class StatEvent {
    public IStatPage page;
    public String action;
    public String area;
    public String title;
    public String href;
    /**
     * -1 means no index, and fillPageInfo skips the position property for it.
     */
    public int index = -1;
    public String keyName; //按键区分
    public long loadTime = 0; //页面加载时长
    public String pageName; //页面名称
    public long startTime; //页面打开时间
    public long timestamp;
    public long duration; //页面停留时长
    public long endTime; //请求耗时（上报为 request_time）
    /**
     * Extras are written into the event after the fixed properties, so they win on a shared key;
     * putting the same key twice keeps the last value.
     */
    public Map<String, String> extras = new HashMap<>();
    public String status; //键值组合，状态上报

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static StatEvent fromPage(IStatPage page) {
        StatEvent event = new StatEvent();
        event.page = page;
        return event;
    }

    public static StatEvent fromContext(Context context) {
        if (context instanceof IStatPage)
            return fromPage((IStatPage) context);
        return new StatEvent();
    }

    public StatEvent withAction(String action) {
        this.action = action;
        return this;
    }

    public StatEvent markClick() {
        this.action = "click";
        return this;
    }

    public StatEvent markPageDown() {
        this.action = "pagedown";
        return this;
    }

    public StatEvent markRefresh() {
        this.action = "refresh";
        return this;
    }

    public StatEvent markEventDuration() {
        this.action = "event_duration";
        return this;
    }

    public StatEvent withIndex(int index) {
        this.index = index;
        // A negative index is stored but not added to extras: withIndex(2) sends position "2" and
        // index_position "2", while withIndex(-5) still sends position "-5" but no index_position.
        if (index >= 0) {
            put("index_position", index + "");
        }
        return this;
    }

    public StatEvent put(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public StatEvent withPageId(String pageId) {
        return put("page_id", pageId);
    }

    public StatEvent withElementName(String elementName) {
        return put("element_name", elementName);
    }

    public StatEvent withElementId(String elementId) {
        return put("element_id", elementId);
    }
}

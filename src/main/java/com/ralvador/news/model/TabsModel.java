/*
 * Describes one tab by its tab, title, type and url strings, each with a getter and setter, plus a
 * switch_refresh flag that has a getter only.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TabsModel implements Serializable {

    public String tab;
    public String title;
    public String type;
    public String url;
    /** 切到这个标签时是否强制刷新 */
    public boolean switch_refresh;

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * switch_refresh has no setter, so it changes only by direct field assignment; it is false
     * until set.
     */
    public boolean getSwitch_refresh() {
        return switch_refresh;
    }

}

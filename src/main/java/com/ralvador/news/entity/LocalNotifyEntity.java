/*
 * Describes one local notification: an int id, a long time, title, content and link text, and a
 * depends_begin to depends_end pair of longs labelled by depends_type.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class LocalNotifyEntity implements Serializable {

    public int id;
    /**
     * time is a long, and this class applies no unit or time zone to it.
     */
    public long time;
    public String title;
    public String content;
    public String link;
    /**
     * depends_begin and depends_end default to 0 when unset, so a caller cannot tell an empty
     * range from one that was never set.
     */
    public long depends_begin;
    public long depends_end;
    public String depends_type;

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public long getDepends_begin() {
        return depends_begin;
    }

    public long getDepends_end() {
        return depends_end;
    }

    public String getDepends_type() {
        return depends_type;
    }

}

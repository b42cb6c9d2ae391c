/*
 * Holds a video's thumb, url and id as strings, read through getters only.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ThreadVideoModel implements Serializable {

    public String thumb;
    public String url;
    public String id;

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

}

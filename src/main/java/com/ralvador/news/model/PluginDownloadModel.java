/*
 * Serializable pair of a long downloadId and a type string, read through two getters.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class PluginDownloadModel implements Serializable {

    public long downloadId;
    public String type;

    public long getDownloadId() {
        return downloadId;
    }

    public String getType() {
        return type;
    }

}

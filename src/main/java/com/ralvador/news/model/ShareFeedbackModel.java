package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ShareFeedbackModel implements Serializable {

    public String type;
    public String id;
    public String platform;
    public String timestamp;
    public String status;
    public int api;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setApi(int api) {
        this.api = api;
    }

}

package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TimeLineListEntity implements Serializable {

    public String type;
    public TimeLineEntity reply;
    public TimeLineEntity comment;
    public String scheme;
    public String topic;
    public ArticleEntity article;

    public String getType() {
        return type;
    }

}

package com.ralvador.news.entity;

import java.io.Serializable;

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

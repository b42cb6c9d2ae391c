package com.ralvador.news.entity;

import java.io.Serializable;

public class TimeLineEntity implements Serializable {

    public TopicEntity topic;
    public String type;
    public TimeLineGroupEntity article;
    public TimeLineGroupEntity weibo;
    public TimeLineGroupEntity twitter;
    public TimeLineGroupEntity instagram;
    public String created_at;
    public String content;
    public String up;
    public String scheme;
    public String id;
    public String location_id;
    public String comment_id;
}

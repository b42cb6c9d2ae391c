package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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

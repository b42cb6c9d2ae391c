package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TopicEntity implements Serializable {

    public String scheme;
    public String id;
    public UserEntity author;
    public String content;
    public String created_topic_time;
    public GroupEntity group;
    public String total_replies;
    public String up;

    public String getId() {
        return id;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_topic_time() {
        return created_topic_time;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public String getTotal_replies() {
        return total_replies;
    }

    public String getUp() {
        return up;
    }

}

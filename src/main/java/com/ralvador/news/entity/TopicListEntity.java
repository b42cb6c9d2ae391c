package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TopicListEntity implements Serializable {

    public List<TopicEntity> data;
    public Integer current_page;
    public Integer last_page;

    public List<TopicEntity> getData() {
        return data;
    }

    public Integer getCurrent_page() {
        return current_page;
    }

    public Integer getLast_page() {
        return last_page;
    }

}

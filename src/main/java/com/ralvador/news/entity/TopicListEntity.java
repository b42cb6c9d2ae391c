package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class TopicListEntity implements Serializable {

    public List<TopicEntity> data;
    public int current_page;
    public int last_page;

    public List<TopicEntity> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

}

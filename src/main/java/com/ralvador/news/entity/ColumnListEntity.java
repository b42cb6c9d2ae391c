package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnListEntity implements Serializable {

    public int id;
    public boolean is_follow;
    public String title;
    public String description;
    public String avatar;
    public List<NewsEntity> data;
    public String banner;

    public List<NewsEntity> getData() {
        return data;
    }

    public String getBanner() {
        return banner;
    }

}

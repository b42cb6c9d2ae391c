/*
 * Server column record with id, follow state, title, description, avatar, banner and its news
 * list. Only data and banner have getters.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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

/*
 * Serializable wrapper around a single NewsGsonModel held in the public field news, returned
 * unchanged by its getter.
 */
package com.ralvador.news.entity;

import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ZhanbaoEntity implements Serializable {

    public NewsGsonModel news;

    public NewsGsonModel getNews() {
        return news;
    }

}

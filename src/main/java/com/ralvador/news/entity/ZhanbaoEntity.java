package com.ralvador.news.entity;

import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;

public class ZhanbaoEntity implements Serializable {

    public NewsGsonModel news;

    public NewsGsonModel getNews() {
        return news;
    }

}

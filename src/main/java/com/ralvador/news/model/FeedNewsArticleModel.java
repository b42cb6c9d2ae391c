package com.ralvador.news.model;

import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;
import java.util.List;

public class FeedNewsArticleModel implements Serializable {

    public List<NewsGsonModel> list;
    public String title;
    public String jump_title;
    public String jump_url;
    public String jump_scheme;
}

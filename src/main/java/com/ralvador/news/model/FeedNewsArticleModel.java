/*
 * A block of news articles with a title and a jump target given as title, URL and scheme.
 */
package com.ralvador.news.model;

import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FeedNewsArticleModel implements Serializable {

    public List<NewsGsonModel> list;
    public String title;
    public String jump_title;
    public String jump_url;
    public String jump_scheme;
}

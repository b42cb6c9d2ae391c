/*
 * Groups two NewsGsonModel lists, with data nesting another NewsHotModel of the same shape.
 */
package com.ralvador.news.model;

import com.ralvador.news.model.gson.NewsGsonModel;

import java.util.List;

public class NewsHotModel {
    public List<NewsGsonModel> articles;
    public List<NewsGsonModel> unique_articles;
    public NewsHotModel data;
}

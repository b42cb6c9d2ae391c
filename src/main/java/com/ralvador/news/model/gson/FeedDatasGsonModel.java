/*
 * One page of feed items from server JSON: the entries in data and a next value.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FeedDatasGsonModel implements Serializable {

    public String next;
    public List<FeedGsonModel> data;
}

/*
 * One page of history: a list of per-day hot-news groups and the cursor for the next page.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class HistoryNewsModel implements Serializable {

    public List<HotNewsModel> list;
    public String next;

    public List<HotNewsModel> getList() {
        return list;
    }

    public String getNext() {
        return next;
    }

}

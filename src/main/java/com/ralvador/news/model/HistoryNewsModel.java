package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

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

package com.ralvador.news.model.gson;

import java.io.Serializable;
import java.util.List;

public class FeedDatasGsonModel implements Serializable {

    public String next;
    public List<FeedGsonModel> data;
}

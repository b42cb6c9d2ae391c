package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class FeedModel implements Serializable {

    public String next;
    public List<FeedListModel> feedlist;

    public List<FeedListModel> getFeedlist() {
        return feedlist;
    }

}

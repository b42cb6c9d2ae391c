package com.ralvador.news.model;

import java.io.Serializable;

public class ThreadVideoModel implements Serializable {

    public String thumb;
    public String url;
    public String id;

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

}

package com.ralvador.news.model.gson;

import java.io.Serializable;

public class CoterieTabModel implements Serializable {

    public String name;
    public int count;
    public String url;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

}

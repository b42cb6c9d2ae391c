package com.ralvador.news.entity;

import java.io.Serializable;

public class AdsWhiteListEntity implements Serializable {

    public String scheme;
    public String title;

    public String getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

}

package com.ralvador.news.entity;

import java.io.Serializable;

public class PendantItemModel implements Serializable {

    public String url;
    public int width;
    public int height;
    public String type;
    public String title;
    public String scheme;
    public int level;
}

package com.ralvador.news.model;

import java.io.Serializable;

public class ShareItemModel implements Serializable {

    public String name;
    public int image;

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

}

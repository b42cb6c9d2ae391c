package com.ralvador.news.model;

import java.io.Serializable;

public class HotWordModel implements Serializable {

    public String color;
    public String word;

    public String getColor() {
        return color;
    }

    public String getWord() {
        return word;
    }

}

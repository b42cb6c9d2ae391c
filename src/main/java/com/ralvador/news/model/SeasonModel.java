package com.ralvador.news.model;

import java.io.Serializable;

public class SeasonModel implements Serializable {

    public String title;
    public String url;
}

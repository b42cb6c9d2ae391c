package com.ralvador.news.model;

import java.io.Serializable;

public class NewsTemplateModel implements Serializable {

    public String url;
}

package com.ralvador.news.entity;

import java.io.Serializable;

public class PendantEntity implements Serializable {

    public String status;
    public String icon;
    public String url;
}

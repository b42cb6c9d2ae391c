package com.ralvador.news.entity;

import java.io.Serializable;

public class TimeLineGroupEntity implements Serializable {

    public String title;
    public String id;
}

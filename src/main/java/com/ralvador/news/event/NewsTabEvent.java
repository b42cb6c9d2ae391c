package com.ralvador.news.event;


public class NewsTabEvent {

    public int type;
}

package com.ralvador.news.event;

import com.ralvador.news.model.NewsAuthorModel;

public class RefreshEvent {

    public int type;
    public NewsAuthorModel account;
    public boolean success;
}

package com.ralvador.news.event;


public class FavouriteChangedEvent {

    public int type;
}

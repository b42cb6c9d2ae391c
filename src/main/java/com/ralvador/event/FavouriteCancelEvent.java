package com.ralvador.event;


public class FavouriteCancelEvent {

    public int type;
}

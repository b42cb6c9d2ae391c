package com.ralvador.news.event;


public class InviteCallbackEvent {

    public int id;
    public boolean success;
}

/*
 * Public fields only, with no constructor logic; each starts at its default (null, 0 or false)
 * until the sender sets it.
 */
package com.ralvador.news.event;

import com.ralvador.news.model.gson.CoterieModel;

/**
 * 通过 EventBus 发送的事件.
 */
public class FollowChangeEvent {

    public String target;
    public int state;
    public CoterieModel model;
    public int action;
    public String message;
    public boolean success;
}

package com.ralvador.news.event;

import com.ralvador.news.model.RelationshipModel;

public class FollowChangeEvent {

    public String target;
    public int state;
    public RelationshipModel model;
    public int action;
    public String message;
    public boolean success;
}

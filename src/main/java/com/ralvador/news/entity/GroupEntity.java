package com.ralvador.news.entity;

import java.io.Serializable;

public class GroupEntity implements Serializable {

    public String title;
    public String username;
    public String id;

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

}

package com.ralvador.news.entity;

import java.io.Serializable;

public class FollowEntity implements Serializable {

    public boolean follow;

    public boolean isFollow() {
        return follow;
    }

}

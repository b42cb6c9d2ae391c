package com.ralvador.news.entity;

import java.io.Serializable;

public class CommentReturnEntity implements Serializable {

    public ErrorEntity error;
    public String up;
    public String id;

    public ErrorEntity getError() {
        return error;
    }

    public String getUp() {
        return up;
    }

    public String getId() {
        return id;
    }

}

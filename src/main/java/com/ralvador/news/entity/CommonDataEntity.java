package com.ralvador.news.entity;

import java.io.Serializable;

public class CommonDataEntity<T> implements Serializable {

    public CommentNewListEntity data;

    public CommentNewListEntity getData() {
        return data;
    }

}

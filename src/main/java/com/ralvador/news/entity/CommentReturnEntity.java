/*
 * Carries the reply to a comment action: an ErrorEntity plus up and id strings, each read through
 * a plain getter.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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

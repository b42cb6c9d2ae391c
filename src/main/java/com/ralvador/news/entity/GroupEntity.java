/*
 * Holds a group row with title, username and id. It implements the adapter library's
 * MultiItemEntity, so a multi-type list adapter can ask each item which layout to use.
 */
package com.ralvador.news.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class GroupEntity implements Serializable, MultiItemEntity {

    /**
     * All three fields are read-only through getters and stay null when missing.
     */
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

    /** 列表里只有一种行（类型 0）。 */
    @Override
    public int getItemType() {
        return 0;
    }
}

/*
 * Describes one page of favourites: the FavouriteEntity rows in data, the paging numbers last_page
 * and current_page, and a next string.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FavouritesListEntity implements Serializable {

    public List<FavouriteEntity> data;
    /**
     * Both page numbers are ints, so when they are never set they read as 0. Page 0 of 0 therefore
     * looks the same as no paging information.
     */
    public int last_page;
    public int current_page;
    public String next;

    public List<FavouriteEntity> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public String getNext() {
        return next;
    }

}

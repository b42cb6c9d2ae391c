/*
 * Server article record holding share title and URL, thumbnail, id, jump, title, scheme and
 * description, all as strings. Only title has a setter; the other fields change only through their
 * public fields.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ArticleEntity implements Serializable {

    public String share_title;
    public String share_url;
    public String thumb;
    public String id;
    public String jump;
    public String title;
    public String scheme;
    public String description;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getId() {
        return id;
    }

    public String getJump() {
        return jump;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only mutator in this class.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getScheme() {
        return scheme;
    }

    public String getDescription() {
        return description;
    }

}

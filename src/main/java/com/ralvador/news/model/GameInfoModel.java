/*
 * Describes a game entry: title, id, comment, icon, image, download URL and scheme. Every field
 * has a getter and none has a setter, so values come from parsing or direct field writes.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class GameInfoModel implements Serializable {

    public String title;
    public String id;
    public String comment;
    public String icon;
    public String download_url;
    public String image;
    public String scheme;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getImage() {
        return image;
    }

    public String getScheme() {
        return scheme;
    }

}

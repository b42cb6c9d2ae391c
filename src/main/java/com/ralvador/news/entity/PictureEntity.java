/*
 * Describes one image: its int height and width and its url.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class PictureEntity implements Serializable {

    /**
     * height and width stay 0 when unset, so a ratio calculated from them needs a check for
     * nonzero values.
     */
    public int height;
    public int width;
    public String url;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

}

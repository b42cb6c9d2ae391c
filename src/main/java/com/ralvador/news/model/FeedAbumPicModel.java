/*
 * One picture or video in a feed album, with width and height; setUrl is its only setter.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FeedAbumPicModel implements Serializable {

    public String url;
    public int width;
    public int height;
    /**
     * Read through getIs_video, a name that keeps the JSON key unchanged.
     */
    public boolean is_video;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean getIs_video() {
        return is_video;
    }

}

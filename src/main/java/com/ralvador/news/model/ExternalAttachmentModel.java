/*
 * One attachment of an external post: an image URL with width and height.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ExternalAttachmentModel implements Serializable {

    public boolean is_video;
    public String url;
    public int width;
    public int height;
    /**
     * video_url and is_video have no getters and are read as public fields.
     */
    public String video_url;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}

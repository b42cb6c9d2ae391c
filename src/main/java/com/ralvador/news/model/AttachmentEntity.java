/*
 * Public fields hold a server attachment, image or video, for JSON mapping. Getters and setters
 * cover only some of the fields, and getItemType returns a constant for a multi-item list adapter.
 */
package com.ralvador.news.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class AttachmentEntity implements Serializable, MultiItemEntity {

    /**
     * is_video and image_id have no accessors, and static_url has only a setter, so code that
     * reads them uses the public fields directly.
     */
    public boolean is_video;
    public int width;
    public int height;
    public String thumb;
    public String image_id;
    public String url;
    public String type;
    public String mime;
    public String large;
    public String file_name;
    public String static_url;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getMime() {
        return mime;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setStatic_url(String static_url) {
        this.static_url = static_url;
    }

    /** 列表里只有一种行（类型 0）。 */
    @Override
    public int getItemType() {
        // Because this is a constant, every attachment maps to the same row layout in the adapter.
        return 0;
    }
}

/*
 * Describes one picture or video cell, with a path, video size and duration, file and bucket data,
 * type, id, source, thumb and orientation. It is a MultiItemEntity so it can sit in a multi-type
 * adapter list. fileName, bucketId and orientation have setters only, and content, isVideo and
 * videoUrl have no accessors, so those are used as plain fields.
 */
package com.ralvador.news.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ThumbModel implements Serializable, MultiItemEntity {

    public String path;
    public String content;
    public boolean isVideo;
    public int videoWidth;
    public int videoHeight;
    public int duration;
    public int videoSize;
    public String videoUrl;
    public String videoType;
    public String fileName;
    public int bucketId;
    /**
     * Stored and returned by getType and setType but kept apart from getItemType, which ignores
     * it, so setting type does not change the cell layout.
     */
    public int type;
    public int id;
    public String source;
    public String thumb;
    public int orientation;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    /** 发布页的图片格子只有一种布局（占位格也是） */
    @Override
    public int getItemType() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}

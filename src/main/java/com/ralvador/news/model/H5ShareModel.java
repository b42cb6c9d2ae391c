/*
 * Share settings with a title, content, URL, thumbnail and the flags setDef, is_immediately,
 * is_picture and is_showBtn. parse builds an instance from a JSON string with fastjson, which maps
 * JSON keys to these fields by name. It returns null on failure instead of passing the exception
 * on.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class H5ShareModel implements Serializable {

    public String share_thumb_url;
    public boolean setDef;
    public boolean is_immediately;
    public boolean is_picture;
    public String title;
    public String content;
    public String url;
    public boolean is_showBtn;

    public boolean isSetDef() {
        return setDef;
    }

    public boolean isIs_immediately() {
        return is_immediately;
    }

    public boolean isIs_picture() {
        return is_picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIs_showBtn() {
        return is_showBtn;
    }

    /**
     * 解析网页传来的分享参数, 解析失败时返回 null.
     */
    public static H5ShareModel parse(String json) {
        try {
            // Any exception from fastjson is caught below, so malformed input never reaches the
            // caller as an exception.
            return com.alibaba.fastjson.JSON.parseObject(json, H5ShareModel.class);
        } catch (Exception e) {
            // The exception is dropped, so callers see only null and must check for it before use.
            return null;
        }
    }

}

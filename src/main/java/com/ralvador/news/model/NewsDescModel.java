/*
 * Serializable holder of strings, flags and a comment count, plus a nested DescAuthor. Serializing
 * it also serializes author, which requires DescAuthor to implement Serializable as well.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsDescModel implements Serializable {

    public boolean collected;
    public String share;
    public String template;
    public boolean is_redirect_h5;
    public String url;
    public int comments_total;
    public String account_name;
    public String account_bg_image;
    public String description;
    public boolean share_miniprogram;
    public String miniprogram_id;
    public String miniprogram_path;
    public String miniprogram_thumb;
    public String title;
    public String thumb;
    public boolean show_comments;
    /**
     * Null until assigned; getAuthor returns it unchanged.
     */
    public NewsDescModel.DescAuthor author;

    /**
     * collected is the only field with a setter; all the others are assigned directly.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isShow_comments() {
        return show_comments;
    }

    public NewsDescModel.DescAuthor getAuthor() {
        return author;
    }

    /**
     * NewsDescModel 的一部分, 字段名即 JSON 键名.
     */
    public static class DescAuthor implements Serializable {
        /**
         * All four author fields are strings, level included.
         */
        public String medal_url;
        public String level;
        public String icon;
        public String user_id;

        public String getMedal_url() {
            return medal_url;
        }

        public String getLevel() {
            return level;
        }

        public String getIcon() {
            return icon;
        }

        public String getUser_id() {
            return user_id;
        }

    }

}

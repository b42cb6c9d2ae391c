/*
 * Holds a news item: scheme, avatar, aid, title, description, litpic and an is_follow flag. avatar
 * and is_follow have setters but no getters, so they are read through the public fields. title,
 * description and litpic have both a getter and a setter.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsEntity implements Serializable {

    public String scheme;
    public String avatar;
    /**
     * aid is a String id and can only be read through getAid.
     */
    public String aid;
    public String title;
    public String description;
    public String litpic;
    public boolean is_follow;

    /**
     * Only overwrites the local value; nothing else is notified.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

}

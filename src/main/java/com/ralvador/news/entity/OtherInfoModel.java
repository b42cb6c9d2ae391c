/*
 * Holds display details for a profile page: name, info, en_name, page_title, avatar and
 * nationality_img, all Strings exposed through getters.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class OtherInfoModel implements Serializable {

    public String name;
    public String info;
    public String en_name;
    public String page_title;
    public String avatar;
    public String nationality_img;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNationality_img() {
        return nationality_img;
    }

}

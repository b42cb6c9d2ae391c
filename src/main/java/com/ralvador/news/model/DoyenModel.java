/*
 * An avatar URL and an int medal id from the server, read through two plain getters.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class DoyenModel implements Serializable {

    public String avatar;
    public int medal_id;

    public String getAvatar() {
        return avatar;
    }

    public int getMedal_id() {
        return medal_id;
    }

}

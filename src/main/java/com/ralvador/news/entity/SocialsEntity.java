/*
 * Holds one linked social account's avatar and nickname; UserEntity counts an entry as bound only
 * when its nickname is non-null and non-empty.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SocialsEntity implements Serializable {

    public String avatar;
    public String nickname;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}

package com.ralvador.news.entity;

import java.io.Serializable;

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

package com.ralvador.news.entity;

import java.io.Serializable;

public class UserCheckEntity implements Serializable {

    public boolean logined;
    public UserEntity user;

    public UserEntity getUser() {
        return user;
    }

}

package com.ralvador.news.model;

import java.io.Serializable;

public class AVIMGiftMessage implements Serializable {

    public String username;

    public String getUsername() {
        return username;
    }

}

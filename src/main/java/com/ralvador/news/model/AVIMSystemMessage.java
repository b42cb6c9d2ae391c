package com.ralvador.news.model;

import java.io.Serializable;

public class AVIMSystemMessage implements Serializable {

    public String ad;
    public String pk_message;
    public String message_img;

    public String getAd() {
        return ad;
    }

    public String getPk_message() {
        return pk_message;
    }

    public String getMessage_img() {
        return message_img;
    }

}

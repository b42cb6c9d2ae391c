/*
 * A typed IM message built with type 4 through the superclass constructor. It carries ad text, a
 * pk message and an image field; only ad has a setter.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 聊天室里的系统消息(公告、广告), 自定义消息类型 4, 与礼物消息(2)区分; 字段名即消息内容的 JSON 键名.
 */
public class AVIMSystemMessage extends com.avos.avoscloud.im.v2.AVIMTypedMessage implements Serializable {

    public String ad;
    public String pk_message;
    public String message_img;

    public AVIMSystemMessage() {
        super(4);
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getPk_message() {
        return pk_message;
    }

    public String getMessage_img() {
        return message_img;
    }

}

/*
 * A typed IM message whose constructor passes type 2 to the superclass; username is its only own
 * field.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 聊天室里的礼物消息, 自定义消息类型 2; 字段名即消息内容的 JSON 键名.
 */
public class AVIMGiftMessage extends com.avos.avoscloud.im.v2.AVIMTypedMessage implements Serializable {

    public String username;

    public AVIMGiftMessage() {
        super(2);
    }

    public String getUsername() {
        return username;
    }

}

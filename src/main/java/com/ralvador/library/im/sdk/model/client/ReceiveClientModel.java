/*
 * Acknowledges a pushed message by its msgId, sent together with the connection's aid.
 */
package com.ralvador.library.im.sdk.model.client;

/**
 * 收到推送后的确认(command 18)消息体.
 */
public class ReceiveClientModel {

    public String aid;
    public String msgId;

    public ReceiveClientModel setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public ReceiveClientModel setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }
}

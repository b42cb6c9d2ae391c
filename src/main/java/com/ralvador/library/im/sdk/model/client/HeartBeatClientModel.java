/*
 * Body of a heartbeat request: the connection's aid and the client type string, each set through
 * chained setters.
 */
package com.ralvador.library.im.sdk.model.client;

/**
 * 心跳请求的消息体.
 */
public class HeartBeatClientModel {

    public String aid;
    public String appId;

    public HeartBeatClientModel setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public HeartBeatClientModel setAppId(String appId) {
        this.appId = appId;
        return this;
    }
}

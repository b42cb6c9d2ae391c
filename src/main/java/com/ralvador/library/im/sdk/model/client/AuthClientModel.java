/*
 * Fields are serialized by name into the body of the auth request. aid carries a previously
 * assigned connection id, and appId, uid, uuid and userAgent mirror IMClientConfig.
 */
package com.ralvador.library.im.sdk.model.client;

/**
 * 鉴权请求(command 12)的消息体.
 */
public class AuthClientModel {

    public String appId;
    public int uid;
    public String userAgent;
    public String uuid;
    public String aid;

    public AuthClientModel setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AuthClientModel setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public AuthClientModel setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public AuthClientModel setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public AuthClientModel setAid(String aid) {
        this.aid = aid;
        return this;
    }
}

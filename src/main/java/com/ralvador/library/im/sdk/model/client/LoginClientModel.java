/*
 * Body of a login request: aid and client type string, set through chained setters that return
 * this.
 */
package com.ralvador.library.im.sdk.model.client;

/**
 * 登录请求(command 14)的消息体.
 */
public class LoginClientModel {

    public String aid;
    public String appId;

    public LoginClientModel setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public LoginClientModel setAppId(String appId) {
        this.appId = appId;
        return this;
    }
}

package com.ralvador.news.entity;

import java.io.Serializable;

public class WeiChatAccessTokenEntity implements Serializable {

    public String openid;
    public String expires_in;
    public String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getAccess_token() {
        return access_token;
    }

}

/*
 * Serializable holder for an openid, an expiry and an access token, all kept as strings, including
 * the expiry, with one plain getter per field.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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

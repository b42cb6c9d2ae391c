/*
 * Carries the token, its expiry and the open id, all as strings. The empty constructor leaves all
 * three null.
 */
package com.ralvador.event;

/**
 * 微信授权换到的 access_token.
 */
public class WeChatTokenEvent {

    public String accessToken;
    public String expiresIn;
    public String openId;

    public WeChatTokenEvent() {
    }

    public WeChatTokenEvent(String accessToken, String expiresIn, String openId) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.openId = openId;
    }
}

/*
 * The token, platform, open id and expiry from a platform login.
 */
package com.ralvador.core.social.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SocialInfo implements Serializable {

    public String accessToken;
    public String platform;
    public String openId;
    public String expiresIn;
}

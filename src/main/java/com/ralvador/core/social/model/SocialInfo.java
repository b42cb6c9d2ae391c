package com.ralvador.core.social.model;

import java.io.Serializable;

public class SocialInfo implements Serializable {

    public String accessToken;
    public String platform;
    public String openId;
    public String expiresIn;
}

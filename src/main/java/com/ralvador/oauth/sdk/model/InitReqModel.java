package com.ralvador.oauth.sdk.model;

import java.io.Serializable;

public class InitReqModel implements Serializable {

    public String appKey;
    public String appIcon;
    public String appName;
    public String appSecret;
    public boolean sandbox;
}

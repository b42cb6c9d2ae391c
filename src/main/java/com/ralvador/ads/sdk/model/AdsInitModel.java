package com.ralvador.ads.sdk.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class AdsInitModel implements Serializable {

    public Object app;
    public Object initCaller;
    public String UA;
    public String UUID;
    public String UUIDX;
    public int appPlatform;
    public boolean DEBUG;
    public String dabPath;
    public String dapPath;
    public String dapDefault;
}

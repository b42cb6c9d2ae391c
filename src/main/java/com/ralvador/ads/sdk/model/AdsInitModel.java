package com.ralvador.ads.sdk.model;

import java.io.Serializable;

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

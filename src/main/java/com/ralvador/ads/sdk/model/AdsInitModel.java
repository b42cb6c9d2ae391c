package com.ralvador.ads.sdk.model;

import android.app.Application;

import com.ralvador.ads.sdk.DQDAds;

/**
 * 广告 SDK 的初始化参数, 交给 DQDAds.init.
 */
public class AdsInitModel {

    public Application app;
    public DQDAds.AdsInitCaller initCaller;
    /** 请求头 User-Agent. */
    public String UA;
    /** 请求头 UUID. */
    public String UUID;
    /** 请求头 UUIDX. */
    public String UUIDX;
    /** 广告 key 的第一段, 0 表示用默认平台. */
    public int appPlatform;
    /** 调试模式下才使用下面的地址. */
    public boolean DEBUG;
    public String dabPath;
    public String dapPath;
    public String dapDefault;
}

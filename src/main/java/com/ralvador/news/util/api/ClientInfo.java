package com.ralvador.news.util.api;

import com.ralvador.news.util.AppGlobals;

/**
 * 客户端信息, 拼在接口参数里.
 */
public class ClientInfo {

    /**
     * 客户端版本号, 即安装包的 versionName; 本类在启动(AppInitializer 填好版本)之后才第一次用到.
     */
    public static String VERSION = AppGlobals.AppConfig.versionName;
}

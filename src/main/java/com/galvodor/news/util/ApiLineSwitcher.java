/*
 * Chooses the API host by setting or clearing one system property and mirrors the choice in the
 * two public strings. The online, beta and test switches are identical.
 */
package com.galvodor.news.util;

import com.ralvador.news.util.ApiConfig;

/**
 * 调试用的接口线路切换。线路就是系统属性 {@value ApiConfig#HOST_PROPERTY}：
 * 正式、预发布、测试线路都用代码自带的默认域名，自定义线路把 {@link #apiUrl} 写进这个属性，
 * 下次启动应用时生效。
 */
public class ApiLineSwitcher {

    /** 当前的接口地址和数据地址（用于显示；自定义线路时先写入 apiUrl）。 */
    public static String apiUrl = ApiConfig.Hosts.apiHost;
    public static String dataUrl = ApiConfig.Hosts.dataHost;

    private static void useDefault() {
        System.clearProperty(ApiConfig.HOST_PROPERTY);
        apiUrl = ApiConfig.Hosts.apiHost;
        dataUrl = ApiConfig.Hosts.dataHost;
    }

    public static void useOnline() {
        useDefault();
    }

    public static void useBeta() {
        useDefault();
    }

    public static void useTest() {
        useDefault();
    }

    /** 使用 apiUrl 作为接口服务器（数据接口也走它）。 */
    public static void useCustom() {
        // A null or blank apiUrl falls back to the defaults instead of writing an empty host.
        if (apiUrl == null || apiUrl.trim().isEmpty()) {
            useDefault();
            return;
        }
        // The property and dataUrl both get the trimmed text, while apiUrl itself keeps any
        // surrounding spaces.
        System.setProperty(ApiConfig.HOST_PROPERTY, apiUrl.trim());
        dataUrl = apiUrl.trim();
    }
}

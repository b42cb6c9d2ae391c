package com.ralvador.news.util;

/**
 * 接口域名的简写入口，值与 {@link AppGlobals.ApiUrls} 相同（都经过 {@link ApiConfig#host(String)}）。
 */
public class ApiUrls extends AppGlobals.ApiUrls {

    public static class Hosts extends AppGlobals.ApiUrls {
    }
}

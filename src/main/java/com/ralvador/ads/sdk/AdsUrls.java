package com.ralvador.ads.sdk;

/**
 * ads sdk url常量
 *
 */

public class AdsUrls {
    /**
     * Mutable so init() can override the paths in debug mode. Each path must end in "/" because
     * names are appended directly.
     */
    public static String apiBaseUrl = "https://ap.adplatform.example/";
    public static String staticBaseUrl = "https://ap-static.adplatform.example/ap-api/default/";
    public static String dabBaseUrl = "https://dab.adplatform.example/";
}

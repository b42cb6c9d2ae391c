/*
 * Holds the three base URLs the ad SDK builds its request addresses from, each passed through
 * ApiConfig.host; DQDAds.init can replace them when debugging.
 */
package com.ralvador.ads.sdk;

/**
 * ads sdk url常量
 *
 */

public class AdsUrls {
    public static String apiBaseUrl = com.ralvador.news.util.ApiConfig.host("https://ap.adplatform.example/");
    public static String staticBaseUrl = com.ralvador.news.util.ApiConfig.host("https://ap-static.adplatform.example/ap-api/default/");
    public static String dabBaseUrl = com.ralvador.news.util.ApiConfig.host("https://dab.adplatform.example/");
}

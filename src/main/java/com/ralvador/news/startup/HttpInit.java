/*
 * Both HTTP setup hooks have empty bodies, so calling them changes nothing.
 */
package com.ralvador.news.startup;

public class HttpInit {
    public static void init(android.content.Context appCtx) { }

    public static void configureClient(okhttp3.OkHttpClient.Builder builder) { }
}

// Stand-in for OkGo (com.lzy.okgo, not served by any registry): entry point for requests, holding one OkHttp client.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 请求入口。
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** GET 请求。 */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}

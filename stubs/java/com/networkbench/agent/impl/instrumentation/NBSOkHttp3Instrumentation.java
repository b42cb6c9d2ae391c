package com.networkbench.agent.impl.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the OkHttp hooks. They make the calls they wrap.
 */
public class NBSOkHttp3Instrumentation {

    /** A new client builder. */
    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }

    /** The client's call for the request. */
    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}

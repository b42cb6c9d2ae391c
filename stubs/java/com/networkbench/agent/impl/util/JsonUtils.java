package com.networkbench.agent.impl.util;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: json and thread helpers.
 */
public class JsonUtils {

    private static final Gson sGson = new Gson();

    /** The map as a json object. */
    public static JsonElement mapToJson(Map<String, Object> map) {
        return sGson.toJsonTree(map);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

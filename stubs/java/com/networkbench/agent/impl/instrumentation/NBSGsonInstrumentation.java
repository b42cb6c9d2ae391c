package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the Gson hook. It makes the call it wraps.
 */
public class NBSGsonInstrumentation {

    /** Parses the json into the given type with the Gson. */
    public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}

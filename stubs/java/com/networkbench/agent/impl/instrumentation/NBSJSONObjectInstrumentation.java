package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the JSONObject hook. It makes the call
 * it wraps.
 */
public class NBSJSONObjectInstrumentation {

    /** Parses the text into a JSONObject. */
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}

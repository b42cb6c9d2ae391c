package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the JSONArray hooks under their shrunk
 * name. They make the calls they wrap.
 */
public class i {

    /** Parses the text into a JSONArray. */
    public static JSONArray a(String json) throws JSONException {
        return new JSONArray(json);
    }

    /** The array as json text. */
    public static String a(JSONArray array) {
        return array.toString();
    }
}

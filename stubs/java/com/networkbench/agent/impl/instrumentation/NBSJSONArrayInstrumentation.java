package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the JSONArray hooks. They make the calls they wrap.
 */
public class NBSJSONArrayInstrumentation {

    /** Parses the text into a JSONArray. */
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    /** The array as json text. */
    public static String toString(JSONArray array) {
        return array.toString();
    }
}

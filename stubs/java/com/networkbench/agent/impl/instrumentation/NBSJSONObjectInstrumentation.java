package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the JSONObject hooks. They make the calls
 * they wrap.
 */
public class NBSJSONObjectInstrumentation {

    /** Parses the text into a JSONObject. */
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    /** The object as json text. */
    public static String toString(JSONObject object) {
        return object.toString();
    }
}

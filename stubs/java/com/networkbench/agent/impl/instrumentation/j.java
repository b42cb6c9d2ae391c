package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the JSONObject hooks under their shrunk
 * name (NBSJSONObjectInstrumentation is the same hook). They make the calls they wrap.
 */
public class j {

    /** Parses the text into a JSONObject. */
    public static JSONObject a(String json) throws JSONException {
        return NBSJSONObjectInstrumentation.init(json);
    }

    /** The object as json text. */
    public static String a(JSONObject object) {
        return object.toString();
    }
}

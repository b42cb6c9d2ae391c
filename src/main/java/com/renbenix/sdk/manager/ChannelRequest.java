/*
 * Asks the server for the channel of an app. The app id is wrapped in a JSON object, serialized
 * into a single "data" form field and sent as a Volley POST to the configured channel URL through
 * the shared request manager. The reply reaches the supplied listener or error listener later,
 * after this method has returned.
 */
package com.renbenix.sdk.manager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.renbenix.sdk.config.ServerConfig;
import com.renbenix.sdk.net.PostRequest;
import com.renbenix.sdk.net.RequestBase;
import com.renbenix.sdk.net.RequestManager;
import com.renbenix.sdk.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询渠道请求
 */
@NBSInstrumented
public class ChannelRequest extends RequestBase {

    public void requestChannel(String appId, Response.Listener listener, Response.ErrorListener errorListener) {

        JSONObject params = new JSONObject();
        try {
            params.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same debug tag and message text as the app-info request, so both requests
        // appear together when the log is filtered by that tag.
        Logger2.debug("jone1", "channel request param:" + NBSJSONObjectInstrumentation.toString(params));
        Map<String, String> request = new HashMap<String, String>();
        PostRequest req;
        try {
            // As with the app-info request, the JSON travels as text inside the "data" form field.
            request.put("data", NBSJSONObjectInstrumentation.toString(params));
            req = new PostRequest(Request.Method.POST, ServerConfig.getInstance().channelUrl, request, listener, errorListener);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
            req = null;
        }
        RequestManager.getInstance().addRequest(req, this);
    }
}

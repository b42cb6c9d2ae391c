/*
 * Builds a JSON body with the SDK version, app id, device name, OS version, platform and business
 * type, and places its string form in a single "data" form field. It then hands a Volley POST for
 * the configured app-info URL to the shared request manager. The method returns before any reply;
 * the outcome arrives later through the caller's listener or error listener.
 */
package com.renbenix.sdk.manager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.renbenix.sdk.config.SdkConfig;
import com.renbenix.sdk.config.ServerConfig;
import com.renbenix.sdk.net.PostRequest;
import com.renbenix.sdk.net.RequestManager;
import com.renbenix.sdk.util.DeviceInfo;
import com.renbenix.sdk.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询APP信息
 */
@NBSInstrumented
public class AppInfoRequest {
    /**
     * 查询APP信息
     */
    public void requestAppInfo(String appId,String businessType, Response.Listener listener, Response.ErrorListener errorListener) {

        // If a put throws a JSONException, the remaining keys are skipped and the body is sent
        // with only the keys added before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("version", SdkConfig.getVersion());
            params.put("appId", appId);
            params.put("deviceName", DeviceInfo.getDeviceName());
            // Concatenating with "" turns the OS version into a string, whatever type the helper
            // returns.
            params.put("osVersion", DeviceInfo.getOsVersion() + "");
            params.put("devideType", "android");
            params.put("businessType",businessType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.debug("jone1","channel request param:"+NBSJSONObjectInstrumentation.toString(params));
        Map<String, String> request = new HashMap<String, String>();
        PostRequest req;
        try {
            // The server receives the JSON as text inside one form field, not as a raw JSON
            // request body.
            request.put("data", NBSJSONObjectInstrumentation.toString(params));
            req = new PostRequest(Request.Method.POST, ServerConfig.getInstance().appInfoUrl, request, listener, errorListener);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
            req = null;
        }
        RequestManager.getInstance().addRequest(req, this);
    }
}

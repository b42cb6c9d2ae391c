/*
 * Runs HTTP requests on behalf of the web page through the app's Volley-based HttpTools and passes
 * the response or an error code back to the page. execute parses the first argument and calls
 * buildRequest; the ad flag is 0 for "htmlRequest" and 1 for "adRequest". buildRequest flattens
 * the page's param object into a string map, adds ad parameters when the flag is set, and hands an
 * H5RequestModel to performRequest. performRequest appends the map to the URL for GET or sends it
 * as form fields for POST, adds the app's headers, and queues the request under this instance's
 * tag. Errors reach the page as JSON with code 1001 (timeout), 1002 (other) or 1003 (parse).
 */
package com.ralvador.news.cordova.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.TimeoutError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.ads.sdk.AdParamsHelper;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.model.H5RequestModel;
import com.ralvador.news.util.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HttpBridgePlugin extends CordovaPlugin {
    /**
     * The creation time makes the tag differ between plugin instances, so requests from each
     * instance are queued under their own tag in HttpTools.
     */
    private final String requestTag = "WebViewJsBridgeHelper"+ System.currentTimeMillis();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws org.json.JSONException {
        // Actions other than the two cases still return true and send no reply.
        switch (action) {
            case "htmlRequest": {
                try {
                    JSONObject object = args.getJSONObject(0);

                    // The org.json object is converted to a string and re-parsed with fastjson,
                    // because the rest of the class works on fastjson objects.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString());
                    handleRequest(jsonObject, callbackContext);
                } catch (com.alibaba.fastjson.JSONException e) {
                    callbackContext.error("share failed");
                }
                break;
            }
            // The ad URL is passed through AdParamsHelper here before buildRequest runs with ad
            // set to 1.
            case "adRequest":
                try {
                    JSONObject object = args.getJSONObject(0);

                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString());
                    String url = jsonObject.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        url = AdParamsHelper.processUrl(AppCore.getApplication(), url);
                        jsonObject.put("url", url);
                    }
                    buildRequest(jsonObject, callbackContext, 1);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    /**
     * Page requests use ad flag 0, so no ad parameters are merged and the response is forwarded
     * unchanged.
     */
    private void handleRequest(com.alibaba.fastjson.JSONObject jsonObject, CallbackContext callbackContext) {
        buildRequest(jsonObject, callbackContext, 0);
    }

    /**
     * Any fastjson error while reading fields is only logged; performRequest still runs with
     * whatever the model holds, and its own checks reject a missing URL or method.
     */
    private void buildRequest(com.alibaba.fastjson.JSONObject jsonObject, CallbackContext callbackContext, int ad) {
        H5RequestModel requestModel = new H5RequestModel();
        try {
            requestModel.setMethod(jsonObject.getString("method"));
            requestModel.setUrl(jsonObject.getString("url"));
            com.alibaba.fastjson.JSONObject param = jsonObject.getJSONObject("param");
            // The existing query string of the URL is parsed only so that ad parameters already
            // present there are not added a second time.
            String[] parts = requestModel.getUrl().split("\\?");
            Map<String, String> queryParams = new HashMap<>();
            if (parts.length > 1) {
                queryParams = AppUtils.parseQueryParams(parts[1]);
            }
            if (param != null) {
                Map<String, String> requestParams = new HashMap<>();
                // Each array value becomes indexed keys; for example ids: [3, 5] gives ids[0]=3
                // and ids[1]=5, and a null array lookup skips the key.
                for (String key : param.keySet()) {
                    if (key == null)
                        continue;
                    try {
                        com.alibaba.fastjson.JSONArray array = param.getJSONArray(key);
                        if (array == null)
                            continue;
                        for (int i = 0; i < array.size(); i++) {
                            String format = key + "[" + i + "]";
                            requestParams.put(format, array.getString(i));
                        }
                    } catch (Exception e) {
                        // When the array lookup throws, the value is stored under its plain key in
                        // string form; for example page: 2 gives page=2.
                        requestParams.put(key, param.get(key).toString());
                    }
                }
                // Ad parameters are merged only for ad requests with a non-empty param object, and
                // keys already given by the page or the URL query take precedence.
                if (ad == 1 && !param.isEmpty()) {
                    Map<String,String> adParam = com.ralvador.ads.sdk.AdParamProvider.getAdParams(AppCore.getApplication(), 1);
                    if (adParam != null && !adParam.isEmpty()) {
                        for (String key: adParam.keySet()) {
                            if (requestParams.containsKey(key)) {
                                continue;
                            };
                            if (queryParams.containsKey(key)) {
                                continue;
                            }
                            // Ad values are URL-encoded as UTF-8 here, and an empty or failed
                            // value becomes an empty string so the key is still sent.
                            String urlencodeValue = adParam.get(key);
                            if (TextUtils.isEmpty(urlencodeValue)) {
                                urlencodeValue = "";
                            } else {
                                try {
                                    urlencodeValue = URLEncoder.encode(urlencodeValue, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    urlencodeValue = "";
                                    e.printStackTrace();
                                }
                            }
                            requestParams.put(key, urlencodeValue);
                        }
                    }
                    String url = requestModel.getUrl();
                    requestModel.setUrl(AdParamsHelper.processUrl(AppCore.getApplication(), url));
                }
                // For POST the whole param object is also sent as JSON text under the key "param",
                // next to the flattened fields.
                if (!TextUtils.isEmpty(requestModel.getMethod()) && "post".equalsIgnoreCase(requestModel.getMethod())) {
                    requestParams.put("param", param.toString());
                }
                requestModel.setParam(requestParams);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        // Called even when parsing threw partway, so the page always gets either a response or an
        // error.
        performRequest(requestModel, callbackContext, ad);
    }

    private void performRequest(H5RequestModel model, final CallbackContext callbackContext, final int ad) {
        // A missing model, URL or method fails right away with "request failed", without queuing
        // anything.
        if (model == null || TextUtils.isEmpty(model.getUrl()) || TextUtils.isEmpty(model.getMethod())) {
            if (callbackContext != null) {
                callbackContext.error("request failed");
            }
            return;
        }
        String url = model.getUrl();
        Map<String, String> params = model.getParam();
        // For GET, each entry is appended as it stands in map iteration order; entries with an
        // empty key are skipped and do not advance index.
        if ("get".equalsIgnoreCase(model.getMethod()) && params != null && !params.isEmpty()) {
            int index = 0;
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(key)) continue;
                if (TextUtils.isEmpty(value)) {
                    if (index == 0 && !model.getUrl().contains("?")) {
                        url += "?" + key + "=";
                    } else {
                        url += "&" + key + "=";
                    }
                } else {
                    if (index == 0 && !model.getUrl().contains("?")) {
                        url += "?" + key + "=" + value;
                    } else {
                        url += "&" + key + "=" + value;
                    }
                }
                index++;
            }
        }
        // request method: 1 = POST, 0 = GET
        StringRequest gsonRequest = new StringRequest(
                "post".equalsIgnoreCase(model.getMethod()) ? 1 : 0,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Empty responses send no reply at all, so the page's callback is not
                        // called in that case.
                        if (callbackContext != null && !TextUtils.isEmpty(response)) {
                            if (ad == 1) {
                                com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                                try {
                                    result.put("code", 0);
                                    // Ad responses are wrapped as {code: 0, data: array}; a body
                                    // that is not a JSON array becomes code 1003 but is still sent
                                    // through success.
                                    result.put("data", JSON.parseArray(response));
                                } catch (com.alibaba.fastjson.JSONException e) {
                                    e.printStackTrace();
                                    result.put("code", 1003);
                                }
                                callbackContext.success(result.toString());
                            } else {
                                callbackContext.success(response);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error reply contains only a code, chosen by the Volley error type,
                        // and no message text.
                        JSONObject object = new JSONObject();
                        try {
                            if (error instanceof ParseError) {
                                object.put("code", 1003);
                            } else if (error instanceof TimeoutError) {
                                object.put("code", 1001);
                            } else {
                                object.put("code", 1002);
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                        if(callbackContext != null) {
                            callbackContext.error(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString());
                        }
                    }
                }
        );;
        // Caching is turned off so that each page call reaches the network.
        gsonRequest.setShouldCache(false);
        gsonRequest.addHeaders(AppUtils.getRequestHeaders(AppCore.getApplication()));
        // Form parameters are attached only for POST; GET already carries them in the URL.
        if (params != null && !params.isEmpty() && "post".equalsIgnoreCase(model.getMethod())) {
            gsonRequest.setParams(params);
        }
        HttpTools.getInstance().addRequest(gsonRequest, requestTag);
    }

}

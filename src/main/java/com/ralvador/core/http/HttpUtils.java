/*
 * Static helpers for the HTTP layer. They build URLs by filling "{key}" placeholders or appending
 * query parameters, and they hand results and errors to an HttpTools.HttpCallback only while the
 * request's context is still alive. They also log requests when AppCore.isDebug() is true.
 */
package com.ralvador.core.http;

import com.android.volley2.error.VolleyError;
import com.ralvador.core.AppCore;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.Map;
import java.util.Set;

class HttpUtils {
    public static String replacePlaceholders(String url, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Every "{key}" occurrence is replaced by the converted value, so "/user/{id}"
                // with id=7 becomes "/user/7". Keys without a placeholder leave the URL unchanged.
                url = url.replace("{" + entry.getKey() + "}", Lang.toParamValue(entry.getValue()));
            }
        }
        return url;
    }

    public static void deliverError(String action, HttpTools.RequestParams requestParams, VolleyError error, HttpTools.HttpCallback httpCallback) {
        error.printStackTrace();
        ErrorEntity errorEntity = AppUtils.parseError(error);
        if (errorEntity == null) {
            errorEntity = new ErrorEntity();
            // When AppUtils.parseError yields nothing, an entity is built from the HTTP status
            // code, or from -999 if there was no network response at all.
            errorEntity.setErrCode(error.networkResponse != null ? error.networkResponse.statusCode : -999);
            errorEntity.setMessage(error.getMessage());
        }
        if (requestParams.isContextAlive()) {
            httpCallback.onFinish(false, null, errorEntity);
        }
    }

    public static String appendParams(String action, Map<String, String> params) {
        if (params != null) {
            StringBuilder sb = new StringBuilder("");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("&" + entry.getKey() + "=" + Lang.toParamValue(entry.getValue()));
            }
            if (sb.length() != 0) {
                // The leading "&" is dropped, then the rest is joined according to how the action
                // already looks. "/list" with a=1,b=2 gives "/list?a=1&b=2", "/list?x=0" gives
                // "/list?x=0&a=1&b=2", and "/list?" gives "/list?a=1&b=2". An empty map leaves the
                // action as it is.
                String param = sb.substring(1).toString();
                if (action.endsWith("?")) {
                    action += param;
                } else if (action.contains("?")) {
                    action += "&" + param;
                } else {
                    action += "?" + param;
                }
            }
        }
        return action;
    }

    public static <T> void deliverResponse(HttpTools.RequestParams params, T response, HttpTools.HttpCallback<T> callback) {
        if (params.isContextAlive() && callback != null) {
            callback.onFinish(true, response, null);
        }
    }

    public static void logParams(Map<String, String> params) {
        if (params != null) {
            try {
                Set<String> keys = params.keySet();
                for (String t : keys) {
                    // Concatenating with "" lets null values print as "null".
                    String para = "" + params.get(t);
                    logMessage(t + "==>" + para);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void logRequest(String action, HttpTools.RequestParams params) {
        if (AppCore.isDebug()) {
            logMessage("-------------------请求：" + action);
            logMessage("---post参数：");
            logParams(params.params);
            logMessage("---header：");
            logParams(params.headers);
        }
    }

    public static void logMessage(String content) {
        Logger2.log("http", content);
    }
}

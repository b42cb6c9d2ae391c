/*
 * Sends fire-and-forget stat requests with the app's usual headers through the shared HttpTools
 * queue. The reply or error is only logged with a tag.
 */
package com.ralvador.news.util;

import android.text.TextUtils;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.alvoro.core.Logger2;

import java.util.Map;

/**
 * APP 端上报数据
 */

public class ReportUtils {
    /**
     * Passes no referer, so no Referer header is added.
     */
    private static void report(String url ,String tag) {
        postReport(url, tag, null);
    }

    private static void postReport(String url, final String tag, final String referer) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logResponse(response);
            }

            private void logResponse(String response) {
                Logger2.log("ReportUtils", tag + " onResponse: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.log("ReportUtils", tag + " onErrorResponse: " + error);
            }
        });
        // The app's header map gets an optional Referer before all headers are copied onto the
        // request. JSON Content-Type is then set on its own.
        Map<String, String> headers = AppUtils.getHeaders(AppCore.getApplication());
        if(!TextUtils.isEmpty(referer)) {
            headers.put("Referer",referer);
        }
        request.addHeaders(headers);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        HttpTools.getInstance().add(request);
    }

    /**
     * The URL is statHost + "socket/" + kind. The logs are tagged "doSocket".
     */
    public static void reportSocket(String kind) {
        report(ApiConfig.Hosts.statHost
                + "socket/"+kind,"doSocket");
    }
}

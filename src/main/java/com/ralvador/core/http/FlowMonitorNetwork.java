/*
 * Times each request made through Volley's BasicNetwork and reports it for analytics. The caller's
 * start time arrives in the "header-for-sensor" header, which is taken out of the header map
 * before the request is handed on. Once super.performRequest returns, a nonzero start time yields
 * a "FlowMonitor" event with status code, elapsed milliseconds, URL and body size.
 */
package com.ralvador.core.http;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.error.VolleyError;
import com.android.volley2.toolbox.BasicNetwork;
import com.android.volley2.toolbox.HttpStack;
import com.ralvador.library.analytics.EventReporter;
import com.alvoro.core.Lang;

import org.json.JSONObject;

public class FlowMonitorNetwork extends BasicNetwork {
    public FlowMonitorNetwork(HttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        String time = request.getAllHeaders().get("header-for-sensor");
        request.getAllHeaders().remove("header-for-sensor");

        NetworkResponse networkResponse = super.performRequest(request);

        long start = time != null ? Lang.toLong(time) : 0;
        // Example: a header of 1000 and a clock of 1350 give 350. A missing header gives start 0
        // and duration -1, so no event is sent. If super.performRequest throws, nothing is
        // reported.
        long duration = start != 0 ? System.currentTimeMillis() - start : -1;

        if (duration != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("StatusCode", networkResponse.statusCode);
                jsonObject.put("Duration", duration);
                jsonObject.put("Domain", request.getUrl());
                jsonObject.put("ResponseSize", networkResponse.data != null ? networkResponse.data.length : 0);
                EventReporter.track("FlowMonitor", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return networkResponse;
    }
}

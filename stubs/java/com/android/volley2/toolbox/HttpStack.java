// Stand-in for the volley2 library's HttpStack (a Volley fork no registry serves): sends one request and returns the Apache response.
package com.android.volley2.toolbox;

import com.android.volley2.Request;
import com.android.volley2.error.AuthFailureError;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 发送请求的 HTTP 实现。
 */
public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}

// Stand-in for the volley2 library's BasicNetwork (a Volley fork no registry serves): runs a request on an HttpStack and reads the whole response.
package com.android.volley2.toolbox;

import com.android.volley2.Cache;
import com.android.volley2.Network;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.error.AuthFailureError;
import com.android.volley2.error.NetworkError;
import com.android.volley2.error.NoConnectionError;
import com.android.volley2.error.ServerError;
import com.android.volley2.error.TimeoutError;
import com.android.volley2.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 通过 HttpStack 执行请求，读出完整响应体；状态码不在 2xx 时抛出对应的错误。
 */
public class BasicNetwork implements Network {
    private final HttpStack mHttpStack;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    /** 执行请求；超时或连不上时按请求的重试策略再试。 */
    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return performOnce(request);
            } catch (TimeoutError | NoConnectionError e) {
                request.getRetryPolicy().retry(e);
            }
        }
    }

    private NetworkResponse performOnce(Request<?> request) throws VolleyError {
        Map<String, String> additionalHeaders = new HashMap<String, String>();
        Cache.Entry entry = request.getCacheEntry();
        if (entry != null && entry.etag != null) {
            additionalHeaders.put("If-None-Match", entry.etag);
        }
        HttpResponse httpResponse;
        try {
            httpResponse = mHttpStack.performRequest(request, additionalHeaders);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : httpResponse.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        if (statusCode == 304) {
            if (entry == null) {
                return new NetworkResponse(304, null, headers, true);
            }
            Map<String, String> merged = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            merged.putAll(entry.responseHeaders);
            merged.putAll(headers);
            return new NetworkResponse(304, entry.data, merged, true);
        }
        byte[] data;
        try {
            data = httpResponse.getEntity() != null
                    ? readEntity(request, httpResponse.getEntity()) : new byte[0];
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        }
        NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers, false);
        if (statusCode < 200 || statusCode > 299) {
            if (statusCode == 401 || statusCode == 403) {
                throw new AuthFailureError(networkResponse);
            }
            throw new ServerError(networkResponse);
        }
        return networkResponse;
    }

    /** 读出响应体，请求实现了 ProgressListener 时报告进度。 */
    private byte[] readEntity(Request<?> request, HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        if (in == null) {
            return new byte[0];
        }
        long total = entity.getContentLength();
        Response.ProgressListener progress = request instanceof Response.ProgressListener
                ? (Response.ProgressListener) request : null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            long transferred = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                transferred += count;
                if (progress != null) {
                    progress.onProgress(transferred, total);
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}

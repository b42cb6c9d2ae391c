// Stand-in for the volley2 library's NetworkResponse (a Volley fork no registry serves): status, body and headers of one response.
package com.android.volley2;

import java.util.Collections;
import java.util.Map;

/**
 * 一次网络请求的原始结果。
 */
public class NetworkResponse {
    /** HTTP 状态码 */
    public final int statusCode;
    /** 响应体 */
    public final byte[] data;
    /** 响应头 */
    public final Map<String, String> headers;
    /** 是否为 304 未修改 */
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.notModified = notModified;
    }
}

// Stand-in for the volley2 library's VolleyError (a Volley fork no registry serves): base of all request errors.
package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * 请求错误的基类，服务器有响应时带 networkResponse。
 */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}

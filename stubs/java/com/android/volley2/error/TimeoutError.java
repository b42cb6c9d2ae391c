// Stand-in for the volley2 library's TimeoutError (a Volley fork no registry serves): the request timed out.
package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * 请求超时。
 */
public class TimeoutError extends VolleyError {
    public TimeoutError() {
    }

    public TimeoutError(NetworkResponse response) {
        super(response);
    }

    public TimeoutError(String message) {
        super(message);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}

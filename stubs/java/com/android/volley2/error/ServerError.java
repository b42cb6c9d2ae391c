// Stand-in for the volley2 library's ServerError (a Volley fork no registry serves): the server answered with an error status.
package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * 服务器返回错误状态码。
 */
public class ServerError extends VolleyError {
    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError(String message) {
        super(message);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }
}

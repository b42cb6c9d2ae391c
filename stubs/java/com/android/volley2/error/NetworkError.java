// Stand-in for the volley2 library's NetworkError (a Volley fork no registry serves): the connection failed while sending or reading.
package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * 网络错误。
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}

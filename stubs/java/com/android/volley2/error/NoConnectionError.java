// Stand-in for the volley2 library's NoConnectionError (a Volley fork no registry serves): no connection could be opened.
package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * 无法建立连接。
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }

    public NoConnectionError(String message) {
        super(message);
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}

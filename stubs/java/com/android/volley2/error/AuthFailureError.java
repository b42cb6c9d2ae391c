// Stand-in for the volley2 library's AuthFailureError (a Volley fork no registry serves): the server refused the credentials (401/403).
package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * 认证失败 (401/403)。
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}

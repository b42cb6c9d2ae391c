// Stand-in for the volley2 library's ParseError (a Volley fork no registry serves): the response could not be parsed.
package com.android.volley2.error;

import com.android.volley2.NetworkResponse;

/**
 * 响应解析失败。
 */
public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(String message) {
        super(message);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}

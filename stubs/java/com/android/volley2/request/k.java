// Stand-in for the volley2 library's string request under its obfuscated name k (a Volley fork no registry serves): the same as StringRequest.
package com.android.volley2.request;

import com.android.volley2.Response;

/**
 * StringRequest 的另一个名字。
 */
public class k extends StringRequest {

    public k(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public k(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
}

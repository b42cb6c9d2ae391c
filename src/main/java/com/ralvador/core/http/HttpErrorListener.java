/*
 * Volley error callback that logs each failed request with its error under the HttpErrorListener
 * tag; subclasses add their own handling.
 */
package com.ralvador.core.http;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.alvoro.core.Logger2;

/**
 * 请求失败的回调（即 volley 的 ErrorListener）；子类先调用 super 记下失败，再处理界面。
 */
public class HttpErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.error("HttpErrorListener", "request failed", error);
    }
}

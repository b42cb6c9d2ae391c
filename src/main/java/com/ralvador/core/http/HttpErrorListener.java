package com.ralvador.core.http;

import com.android.volley2.Response;

/**
 * 请求失败的回调（即 volley 的 ErrorListener）。
 */
public interface HttpErrorListener extends Response.ErrorListener {
}

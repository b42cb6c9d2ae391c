// Stand-in for the volley2 library's Network (a Volley fork no registry serves): performs one request.
package com.android.volley2;

import com.android.volley2.error.VolleyError;

/**
 * 执行网络请求的接口。
 */
public interface Network {
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}

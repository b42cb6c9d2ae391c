// Stand-in for the volley2 library's raw-bytes request (obfuscated as a_2; a Volley fork no registry serves): delivers the body bytes.
package com.android.volley2.request;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.toolbox.HttpHeaderParser;

/**
 * 以原始字节返回响应体的 GET 请求。
 */
public class a_2 extends Request<a_2.a_3> {
    private Response.Listener<a_3> mListener;

    public a_2(String url, Response.Listener<a_3> listener, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<a_3> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new a_3(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(a_3 response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 响应体。
     */
    public static class a_3 {
        /** 响应体 */
        public final byte[] a;

        public a_3(byte[] data) {
            a = data;
        }
    }
}

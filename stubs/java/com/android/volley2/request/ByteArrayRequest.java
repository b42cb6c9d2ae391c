// Stand-in for the volley2 library's raw-bytes request (a Volley fork no registry serves): delivers the body bytes.
package com.android.volley2.request;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.toolbox.HttpHeaderParser;

/**
 * 以原始字节返回响应体的 GET 请求。
 */
public class ByteArrayRequest extends Request<ByteArrayRequest.ResponseBody> {
    private Response.Listener<ResponseBody> mListener;

    public ByteArrayRequest(String url, Response.Listener<ResponseBody> listener, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<ResponseBody> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new ResponseBody(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(ResponseBody response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 响应体。
     */
    public static class ResponseBody {
        /** 响应体 */
        public final byte[] data;

        public ResponseBody(byte[] data) {
            this.data = data;
        }
    }
}

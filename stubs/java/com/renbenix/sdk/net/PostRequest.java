package com.renbenix.sdk.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK):
 * a form POST whose answer is handed on as text.
 */
public class PostRequest extends Request<String> {

    private final Map<String, String> mParams;
    private final Response.Listener<String> mListener;

    @SuppressWarnings("unchecked")
    public PostRequest(int method, String url, Map<String, String> params, Response.Listener listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

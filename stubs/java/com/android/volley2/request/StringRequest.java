// Stand-in for the volley2 library's StringRequest (a Volley fork no registry serves): delivers the response body as a string.
package com.android.volley2.request;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 以字符串返回响应体的请求，按响应头的字符集解码。
 */
public class StringRequest extends Request<String> {
    private Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /** GET 请求。 */
    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(0, url, listener, errorListener);
    }

    /** GET 请求；命中缓存时先把缓存的内容交给 cacheListener。 */
    public StringRequest(String url, Response.Listener<String> listener, Response.OnCacheListener<String> cacheListener,
            Response.ErrorListener errorListener) {
        this(0, url, listener, cacheListener, null, errorListener);
    }

    /** 带缓存回调和 304 回调的请求。 */
    public StringRequest(int method, String url, Response.Listener<String> listener, Response.OnCacheListener<String> cacheListener,
            Response.OnNotModifyListener notModifyListener, Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener);
        this.cacheListener = cacheListener;
        this.notModifyListener = notModifyListener;
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void cancel(String tag) {
        super.cancel(tag);
        mListener = null;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return parseString(response);
    }

    /** 按响应头的字符集把响应体解成字符串。 */
    static Response<String> parseString(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}

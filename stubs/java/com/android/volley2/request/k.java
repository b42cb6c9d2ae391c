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

    /** GET 请求；命中缓存时先把缓存的内容交给 cacheListener。 */
    public k(String url, Response.Listener<String> listener, Response.OnCacheListener<String> cacheListener,
            Response.ErrorListener errorListener) {
        this(0, url, listener, cacheListener, null, errorListener);
    }

    /** 带缓存回调和 304 回调的请求。 */
    public k(int method, String url, Response.Listener<String> listener, Response.OnCacheListener<String> cacheListener,
            Response.OnNotModifyListener notModifyListener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cacheListener = cacheListener;
        this.notModifyListener = notModifyListener;
    }
}

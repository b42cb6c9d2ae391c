// Stand-in for the volley2 library's Response (a Volley fork no registry serves): a parsed result or an error, and the listener types.
package com.android.volley2;

import com.android.volley2.error.VolleyError;

/**
 * 解析后的结果，成功时带结果和缓存条目，失败时带错误。
 */
public class Response<T> {

    /** 成功回调 */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** 失败回调 */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** 进度回调 */
    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }

    /** 命中缓存时先回调缓存的结果 */
    public interface OnCacheListener<T> {
        void onResponse(T response);
    }

    /** 服务器返回 304 时回调 */
    public interface OnNotModifyListener {
        void onResponse();
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}

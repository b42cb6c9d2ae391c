// Stand-in for the volley2 library's cache-clearing request (ClearCacheRequest; a Volley fork no registry serves).
package com.android.volley2.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley2.Cache;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;

/**
 * 清空缓存的请求：队列处理它时清空缓存，然后在主线程执行 callback，不发网络请求。
 */
public class ClearCacheRequest extends Request<Object> {
    private final Cache mCache;
    private final Runnable mCallback;
    private boolean mCleared;

    public ClearCacheRequest(Cache cache, Runnable callback) {
        super(0, null, null);
        mCache = cache;
        mCallback = callback;
    }

    /** 第一次被队列询问时清空缓存；总是返回 true，所以不会走网络。 */
    @Override
    public synchronized boolean isCanceled() {
        if (!mCleared) {
            mCleared = true;
            mCache.clear();
            if (mCallback != null) {
                new Handler(Looper.getMainLooper()).post(mCallback);
            }
        }
        return true;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(Object response) {
    }
}

// Stand-in for the volley2 library's Request (a Volley fork no registry serves): one HTTP request, its headers, form params, tag and delivery.
package com.android.volley2;

import com.android.volley2.error.AuthFailureError;
import com.android.volley2.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求的基类：子类解析响应并分发结果。方法码 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD,
 * 5 OPTIONS, 6 TRACE, 7 PATCH, -1 旧式(有 body 时 POST)。
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /** 优先级，高的先发 */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private final int mMethod;
    private final String mUrl;
    private Response.ErrorListener mErrorListener;
    private Object mTag;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private Map<String, String> mParams;
    private boolean mShouldCache = true;
    private boolean mShouldRefresh;
    private boolean mCanceled;
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private int mSequence;
    private Priority mPriority = Priority.NORMAL;
    private Cache.Entry mCacheEntry;

    /** 命中缓存时的回调 */
    protected Response.OnCacheListener<T> cacheListener;
    /** 服务器返回 304 时的回调 */
    protected Response.OnNotModifyListener notModifyListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    /** 请求方法码。 */
    public int getMethod() {
        return mMethod;
    }

    /** 请求地址。 */
    public String getUrl() {
        return mUrl;
    }

    /** 缓存的键，即 URL。 */
    public String getCacheKey() {
        return mUrl;
    }

    /** 设置标签，cancelAll 按标签取消。 */
    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /** 加一个请求头。 */
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /** 加入一组请求头，同名的覆盖。 */
    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    /** 子类可以提供自己的请求头。 */
    protected Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    /** 要发送的全部请求头（可修改）：子类 getHeaders 的值加上 addHeader 加入的。 */
    public Map<String, String> getAllHeaders() {
        try {
            Map<String, String> own = getHeaders();
            if (own != null && own != mHeaders) {
                for (Map.Entry<String, String> entry : own.entrySet()) {
                    if (!mHeaders.containsKey(entry.getKey())) {
                        mHeaders.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return mHeaders;
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    /** 加一个表单参数。 */
    public void addParam(String key, String value) {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        mParams.put(key, value);
    }

    /** 请求体的类型。 */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /** 请求体：表单参数按 UTF-8 编码；没有参数时 POST/PUT/PATCH 为空数组，其余为 null。 */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return mMethod == 1 || mMethod == 2 || mMethod == 7 ? new byte[0] : null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                encoded.append('=');
                encoded.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + DEFAULT_PARAMS_ENCODING, uee);
        }
    }

    /** 旧式 POST 的请求体类型，同 getBodyContentType()。 */
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /** 旧式 POST 的请求体，同 getBody()。 */
    public byte[] getPostBody() throws AuthFailureError {
        return getBody();
    }

    /** 设置优先级。 */
    public Request<?> setPriority(Priority priority) {
        mPriority = priority;
        return this;
    }

    public Priority getPriority() {
        return mPriority;
    }

    /** 设置超时和重试策略。 */
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** 本次尝试的超时毫秒数。 */
    public int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    /** 是否缓存响应。 */
    public Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    /** 命中未过期的缓存后是否仍然请求网络。 */
    public Request<?> setShouldRefresh(boolean shouldRefresh) {
        mShouldRefresh = shouldRefresh;
        return this;
    }

    public boolean shouldRefresh() {
        return mShouldRefresh;
    }

    /** 取消请求，之后不再分发结果。 */
    public void cancel(String tag) {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** 缓存中的旧条目，用于条件请求，没有时为 null。 */
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    void setSequence(int sequence) {
        mSequence = sequence;
    }

    /** 把原始响应解析成结果，在工作线程调用。 */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** 分发成功结果，在主线程调用。 */
    protected abstract void deliverResponse(T response);

    /** 分发错误，在主线程调用。 */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /** 分发缓存中的结果，在主线程调用。 */
    void deliverCache(T response) {
        if (cacheListener != null) {
            cacheListener.onResponse(response);
        }
    }

    /** 分发 304，在主线程调用；没有回调时返回 false。 */
    boolean deliverNotModified() {
        if (notModifyListener == null) {
            return false;
        }
        notModifyListener.onResponse();
        return true;
    }

    /** 优先级高的在前，相同时先加入的在前。 */
    @Override
    public int compareTo(Request<T> other) {
        return mPriority == other.mPriority ? mSequence - other.mSequence
                : other.mPriority.ordinal() - mPriority.ordinal();
    }

    /**
     * 默认策略：10 秒超时，不重试。
     */
    private static final class DefaultRetryPolicy implements RetryPolicy {
        @Override
        public int getCurrentTimeout() {
            return 10000;
        }

        @Override
        public int getCurrentRetryCount() {
            return 0;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            throw error;
        }
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + mUrl + " " + mSequence;
    }
}

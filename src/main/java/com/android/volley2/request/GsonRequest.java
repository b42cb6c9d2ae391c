/*
 * Decodes a JSON response body with fastjson into T, either through a Class or, when a
 * TypeReference was given, through its generic type. Constructors pick the HTTP method (0 when
 * none is passed), optional headers and params, and the inherited cache and not-modified
 * listeners. parseNetworkResponse hands the raw response to parseListener when one is set, and
 * otherwise decodes the bytes with the charset from the response headers. getParams and getHeaders
 * return the stored maps and fall back to Request's defaults when they are null. cancel drops the
 * listener and the parse hook.
 */
package com.android.volley2.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.error.AuthFailureError;
import com.android.volley2.error.ParseError;
import com.android.volley2.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * GsonRequest
 * 使用FastJson解析json
 */
public class GsonRequest<T> extends Request<T> {
	/**
	 * Null in the TypeReference constructors; parseNetworkResponse reads it only when
	 * typeReference is null.
	 */
	private final Class<T> responseClass;
	/**
	 * A non-null value selects generic decoding. For example, TypeReference<List<Foo>> keeps the
	 * element type that a plain Class cannot carry.
	 */
	private TypeReference<T> typeReference;
	/**
	 * Kept by reference, not copied, so addParam puts into the caller's own map when one was
	 * passed.
	 */
	private Map<String, String> params;
	private final Map<String, String> headers;
	private Response.Listener<T> listener;
	/**
	 * When set, it replaces the built-in charset and JSON steps entirely.
	 */
	private OnParseNetworkResponseListener<T> parseListener;

	public GsonRequest(String url, Class<T> clz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Method 0 is GET, so with headers null getHeaders sends these params as headers.
		super(0, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = null;
		this.listener = listener;
	}

	public GsonRequest(String url, Class<T> clz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			OnParseNetworkResponseListener parseListener) {
		super(0, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = null;
		this.listener = listener;
		this.parseListener = parseListener;
	}

	/**
	 * These method-taking constructors are the ones that store a headers map; a null map passed
	 * here still falls back as getHeaders describes.
	 */
	public GsonRequest(int method, String url, Class<T> clz,
			Map<String, String> headers, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = headers;
		this.listener = listener;
	}

	public GsonRequest(int method, String url, Class<T> clz,
			Map<String, String> headers, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			OnParseNetworkResponseListener parseListener) {
		super(method, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = headers;
		this.listener = listener;
		this.parseListener = parseListener;
	}

	/**
	 * TypeReference constructors without a params argument leave params null until setParams or
	 * addParam supplies a map.
	 */
	public GsonRequest(int method, String url, TypeReference<T> typeReference,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.typeReference = typeReference;
		this.responseClass = null;
		this.headers = null;
		this.listener = listener;
	}
	
	public GsonRequest(String url, TypeReference<T> typeReference,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.typeReference = typeReference;
		this.headers = null;
		this.responseClass = null;
		this.listener = listener;
	}
	
	public GsonRequest(String url, TypeReference<T> typeReference,
			Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.typeReference = typeReference;
		this.headers = null;
		this.responseClass = null;
		this.listener = listener;
		this.params = params;
	}
	
	public GsonRequest(String url, Class<T> clz, Map<String, String> params,
			Response.Listener<T> listener, Response.OnCacheListener<T> cacheListener, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = null;
		this.listener = listener;
		// cacheListener, and notModifyListener in later constructors, are fields inherited from
		// Request and are only stored here.
		this.cacheListener = cacheListener;
	}

	public GsonRequest(int method, String url, TypeReference<T> typeReference,
			Response.Listener<T> listener, Response.OnCacheListener<T> cacheListener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.typeReference = typeReference;
		this.responseClass = null;
		this.headers = null;
		this.listener = listener;
		this.cacheListener = cacheListener;
	}
	
	public GsonRequest(String url, TypeReference<T> typeReference,
			Response.Listener<T> listener, Response.OnCacheListener<T> cacheListener, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.typeReference = typeReference;
		this.headers = null;
		this.responseClass = null;
		this.listener = listener;
		this.cacheListener = cacheListener;
	}
	
	public GsonRequest(String url, TypeReference<T> typeReference,
			Map<String, String> params,
			Response.Listener<T> listener, Response.OnCacheListener<T> cacheListener, Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.typeReference = typeReference;
		this.headers = null;
		this.responseClass = null;
		this.listener = listener;
		this.cacheListener = cacheListener;
		this.params = params;
	}
	
	public GsonRequest(String url, Class<T> clz, Map<String, String> params,
			Response.Listener<T> listener, Response.OnCacheListener<T> cacheListener, Response.OnNotModifyListener notModifyListener,Response.ErrorListener errorListener) {
		super(0, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = null;
		this.listener = listener;
		this.cacheListener = cacheListener;
		this.notModifyListener = notModifyListener;
	}

	public GsonRequest(int method, String url, Class<T> clz,
			Map<String, String> headers, Map<String, String> params,
			Response.Listener<T> listener, Response.OnCacheListener<T> cacheListener,Response.OnNotModifyListener notModifyListener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = headers;
		this.listener = listener;
		this.cacheListener = cacheListener;
		this.notModifyListener = notModifyListener;
	}

	public GsonRequest(int method, String url, Class<T> clz,
			Map<String, String> headers, Map<String, String> params,
			Response.Listener<T> listener, Response.OnCacheListener<T> cacheListener,Response.OnNotModifyListener notModifyListener, Response.ErrorListener errorListener,
			OnParseNetworkResponseListener<T> parseListener) {
		super(method, url, errorListener);
		this.responseClass = clz;
		this.params = params;
		this.headers = headers;
		this.listener = listener;
		this.cacheListener = cacheListener;
		this.notModifyListener = notModifyListener;
		this.parseListener = parseListener;
	}
	
	@Override
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// A null map defers to Request's own params.
		return params != null ? params : super.getParams();
	}

	@Override
	protected Map<String, String> getHeaders() throws AuthFailureError {
		// Headers can only be supplied through the constructors that take a method argument.
		// A GET has no body: the map the method-less constructors take (callers pass getHeader()) is sent as headers.
		return headers != null ? headers : (getMethod() == 0 && params != null ? params : super.getHeaders());
	}
	
	@Override
	public void addParam(String key, String value) {
		if (params == null) {
			// Created lazily so addParam works on requests built without params.
			params = new HashMap<>();
		}
		params.put(key, value);
	}

	@Override
	protected void deliverResponse(T response) {
		// listener is null after cancel, so a response that arrives later is dropped.
		if (listener != null)
			listener.onResponse(response);
	}

	@Override
	public void cancel(String tag) {
		super.cancel(tag);
		this.listener = null;
		// Once parseListener is cleared, a parse that still runs after cancel takes the built-in
		// fastjson path.
		this.parseListener = null;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		if (parseListener != null) {
			// The hook's Response is returned as is, including whatever cache entry it sets; no
			// charset decoding happens on this path.
			return parseListener.onParse(response);
		} else {
			try {
				// 返回参数按响应头中的编码进行转码
				String result = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				// typeReference takes priority, and a Class is used only when it is null. Both
				// branches build the cache entry from the same response headers.
				return typeReference == null ? Response.success(
						(T) JSON.parseObject(result, responseClass),
						HttpHeaderParser.parseCacheHeaders(response)) : Response.success(
						(T) JSON.parseObject(result, typeReference.getType()),
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Charset and JSON errors both become a ParseError for the error listener; only
				// these two exception types are caught here.
				return Response.error(new ParseError(e));
			} catch (JSONException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			}
		}
	}

	/**
	 * Implementations build the whole Response, success or error, and its cache entry from the raw
	 * NetworkResponse.
	 */
	public static interface OnParseNetworkResponseListener<T> {
		public Response<T> onParse(NetworkResponse response);
	}
}

/*
 * Sends an optional JSONObject as a JSON string body and parses the reply into a JSONObject, with
 * both conversions routed through NBSJSONObjectInstrumentation. The body string is built before
 * the superclass constructor runs. Parsing decodes the bytes with the charset named in the
 * response headers.
 */
package com.android.volley2.request;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.toolbox.HttpHeaderParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JsonObjectRequest extends JsonRequest<JSONObject> {

	/**
	 * A null jsonRequest sends no body. Otherwise the body string comes from NBSJSONObjectInstrumentation.toString.
	 */
	public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url,
				(jsonRequest == null) ? null : (!(jsonRequest instanceof JSONObject)?jsonRequest.toString():com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.toString((JSONObject) jsonRequest)) ,
				listener, errorListener);
	}

	public JsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// 有请求体时用 POST(1),否则 GET(0)
		this(jsonRequest == null ? 0 : 1, url, jsonRequest,
				listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// init is declared to throw JSONException, so a malformed body ends in the ParseError
			// branch below; the cache entry comes from the response headers.
			return Response.success(com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Neither failure reaches the success listener; both are wrapped in ParseError.
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}

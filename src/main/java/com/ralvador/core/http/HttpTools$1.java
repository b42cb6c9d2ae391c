/*
 * Passes a response, with the stored request params and callback, on to HttpUtils.deliverResponse.
 */
package com.ralvador.core.http;

import com.android.volley2.Response;

final class HttpTools$1 implements Response.Listener {

	HttpTools.RequestParams val$params;
	HttpTools.HttpCallback val$callback;

	@Override
	public void onResponse(Object response) {
		HttpUtils.deliverResponse(this.val$params, response, this.val$callback);
	}
}

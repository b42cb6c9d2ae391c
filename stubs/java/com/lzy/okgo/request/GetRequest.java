// Stand-in for OkGo's GetRequest (com.lzy.okgo, not served by any registry): a GET request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * GET 请求。
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).tag(tag).get().build();
    }
}

// Stand-in for OkGo's Callback (com.lzy.okgo, not served by any registry): request callbacks, called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 请求回调，除 convertResponse 外都在主线程调用。
 */
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void downloadProgress(Progress progress);

    /** 在工作线程把响应转成结果。 */
    T convertResponse(okhttp3.Response response, Progress progress, Runnable progressChanged) throws Throwable;
}

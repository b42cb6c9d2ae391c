// Stand-in for OkGo's Response (com.lzy.okgo, not served by any registry): the result of one request.
package com.lzy.okgo.model;

/**
 * 请求结果：成功时为 body，失败时 body 为 null、带异常。
 */
public final class Response<T> {
    private final T mBody;
    private final Throwable mException;

    private Response(T body, Throwable exception) {
        mBody = body;
        mException = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<T>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<T>(null, exception);
    }

    public T body() {
        return mBody;
    }
}

// Stand-in for OkGo's Request (com.lzy.okgo, not served by any registry): a request being built, sent with OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * 请求：设置后 execute 异步发送，回调在主线程。
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** 生成 OkHttp 请求。 */
    protected abstract okhttp3.Request generateRequest();

    /** 异步发送。 */
    public void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Response.<T>error(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final Progress progress = new Progress();
                try {
                    final T body = callback.convertResponse(response, progress, new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.downloadProgress(progress);
                                }
                            });
                        }
                    });
                    // No onFinish follows success or error in this stub, unlike OkGo, whose
                    // callbacks get onFinish after either.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(Response.success(body));
                        }
                    });
                } catch (final Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(Response.<T>error(e));
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}

/*
 * Sends form fields and image files as one multipart POST with the app's request headers, blocking
 * the calling thread until the server answers. Each file is wrapped so that finishing its write
 * posts a progress count to the main thread. After the call, the body text or an error entity is
 * posted there too. All posts go through the same main-thread handler in order, so progress
 * callbacks arrive before the final onResponse or onError.
 */
package com.ralvador.news.util.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 把表单参数和图片（字段名 attachments[]）用 multipart 一次提交，带登录请求头。
 * 在调用线程上同步执行，回调切到主线程。
 */
public class PicturesUploader {

    /** 上传进度（已发送的图片张数）和结果。 */
    public interface UploadProgressListener {
        void onProgress(int progress);

        void onError(ErrorEntity error);

        void onResponse(String response);
    }

    /**
     * One client is shared by all instances. A write may take up to 120 seconds and a read up to
     * 60 before the call fails with an IOException, which reaches onError as a network problem.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String mUrl;
    private final Map<String, String> mParams;
    private final List<File> mFiles;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public PicturesUploader(String url, Map<String, String> params, List<File> files) {
        mUrl = url;
        mParams = params;
        mFiles = files;
    }

    public void upload(Context context, final UploadProgressListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Entries with a null value are left out of the form.
                if (entry.getValue() != null) body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        int count = 0;
        if (mFiles != null) {
            for (File file : mFiles) {
                // Only a name ending in .gif, in any letter case, is sent as image/gif; every
                // other file, such as photo.PNG, goes as image/jpeg.
                String type = file.getName().toLowerCase().endsWith(".gif") ? "image/gif" : "image/jpeg";
                final RequestBody part = RequestBody.create(MediaType.parse(type), file);
                // progress is this file's 1-based position, so three files report 1, 2 and 3 as
                // each one finishes writing.
                final int progress = ++count;
                body.addFormDataPart("attachments[]", file.getName(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return part.contentType();
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return part.contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        part.writeTo(sink);
                        sink.flush();
                        // The count is posted only after the part's bytes are written and flushed,
                        // so it counts files sent, not files started.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onProgress(progress);
                            }
                        });
                    }
                });
            }
        }
        Request.Builder request = new Request.Builder().url(mUrl).post(body.build());
        for (Map.Entry<String, String> header : AppUtils.getRequestHeaders(context).entrySet()) {
            AppUtils.addHeader(request, header.getKey(), header.getValue());
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            // The body is read inside try-with-resources because closing the response releases it;
            // a response without a body counts as empty text.
            final String text = response.body() == null ? "" : response.body().string();
            final boolean ok = response.isSuccessful();
            final int code = response.code();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    if (ok) {
                        listener.onResponse(text);
                    } else {
                        listener.onError(parseError(text, code));
                    }
                }
            });
        } catch (final IOException e) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    ErrorEntity error = new ErrorEntity();
                    // An IOException from the call, including a timeout, is reported as a network
                    // problem carrying the exception's message.
                    error.isNetworkProblem = true;
                    error.setMessage(e.getMessage());
                    listener.onError(error);
                }
            });
        }
    }

    private static ErrorEntity parseError(String text, int code) {
        ErrorEntity error = null;
        try {
            // The body is tried as a JSON error entity. If parsing throws or returns null, a blank
            // entity is used, and either way the HTTP status becomes the error code, for example
            // 500.
            error = JSON.parseObject(text, ErrorEntity.class);
        } catch (RuntimeException ignored) {
        }
        if (error == null) error = new ErrorEntity();
        error.setErrCode(code);
        error.isStatusCodeBad = true;
        return error;
    }
}

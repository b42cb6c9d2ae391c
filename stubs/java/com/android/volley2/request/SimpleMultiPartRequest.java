// Stand-in for the volley2 library's simple multipart request (SimpleMultiPartRequest; a Volley fork no registry serves): a multipart POST delivering the body as a string.
package com.android.volley2.request;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;

/**
 * multipart POST，结果以字符串返回；上传进度交给设置的 ProgressListener。
 */
public class SimpleMultiPartRequest extends MultiPartRequest<String> implements Response.ProgressListener {
    private Response.Listener<String> mListener;
    private Response.ProgressListener mProgressListener;

    public SimpleMultiPartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1, url, errorListener);
        mListener = listener;
    }

    /** 设置进度回调。 */
    public void setOnProgressListener(Response.ProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public void onProgress(long transferredBytes, long totalSize) {
        if (mProgressListener != null) {
            mProgressListener.onProgress(transferredBytes, totalSize);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return StringRequest.parseString(response);
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void cancel(String tag) {
        super.cancel(tag);
        mListener = null;
        mProgressListener = null;
    }
}

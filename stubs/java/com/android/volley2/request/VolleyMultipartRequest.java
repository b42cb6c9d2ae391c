// Stand-in for the volley2 library's byte-part multipart request (a Volley fork no registry serves): form params and in-memory files as multipart/form-data, raw response delivered.
package com.android.volley2.request;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.error.AuthFailureError;
import com.android.volley2.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * multipart/form-data 请求：表单参数来自 getParams，文件内容来自子类的 getByteData()；结果为原始响应。
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> implements Response.ProgressListener {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String mBoundary = "volley2-" + System.currentTimeMillis();
    private Response.Listener<NetworkResponse> mListener;
    private Response.ProgressListener mProgressListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
            Response.ErrorListener errorListener, Response.ProgressListener progressListener) {
        super(method, url, errorListener);
        mListener = listener;
        mProgressListener = progressListener;
    }

    /** 要上传的文件内容，键为表单字段名；子类提供。 */
    protected Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.write((TWO_HYPHENS + mBoundary + LINE_END).getBytes("UTF-8"));
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
                            + LINE_END + LINE_END).getBytes("UTF-8"));
                    out.write((entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    out.write((TWO_HYPHENS + mBoundary + LINE_END).getBytes("UTF-8"));
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.fileName + "\"" + LINE_END).getBytes("UTF-8"));
                    if (part.type != null) {
                        out.write(("Content-Type: " + part.type + LINE_END).getBytes("UTF-8"));
                    }
                    out.write(LINE_END.getBytes("UTF-8"));
                    out.write(part.content);
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            out.write((TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    public void onProgress(long transferredBytes, long totalSize) {
        if (mProgressListener != null) {
            mProgressListener.onProgress(transferredBytes, totalSize);
        }
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 一个文件的内容。
     */
    public static class DataPart {
        /** 文件名 */
        public final String fileName;
        /** 内容 */
        public final byte[] content;
        /** 内容类型 */
        public final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}

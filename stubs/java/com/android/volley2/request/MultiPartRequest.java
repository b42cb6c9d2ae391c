// Stand-in for the volley2 library's multipart request (MultiPartRequest; a Volley fork no registry serves): text params and files sent as multipart/form-data.
package com.android.volley2.request;

import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.error.AuthFailureError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 的 POST 请求：文本参数和要上传的文件，由 HttpStack 组装请求体。
 */
public abstract class MultiPartRequest<T> extends Request<T> {
    private final Map<String, MultiPartParam> mMultipartParams = new LinkedHashMap<String, MultiPartParam>();
    private final List<UploadFile> mFilesToUpload = new ArrayList<UploadFile>();

    public MultiPartRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /** 加一个文本参数。 */
    public MultiPartRequest<T> addMultipartParam(String name, String contentType, String value) {
        mMultipartParams.put(name, new MultiPartParam(contentType, value));
        return this;
    }

    /** 加一个要上传的文件。 */
    public MultiPartRequest<T> addFile(UploadFile file) {
        mFilesToUpload.add(file);
        return this;
    }

    /** 文本参数和文件之外的请求体：只有设置了表单参数时才有，否则为 null。 */
    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        return params == null || params.isEmpty() ? null : super.getBody();
    }

    /** 文本参数。 */
    public Map<String, MultiPartParam> getMultipartParams() {
        return mMultipartParams;
    }

    /** 要上传的文件。 */
    public List<UploadFile> getFilesToUpload() {
        return mFilesToUpload;
    }

    /**
     * 要上传的文件。
     */
    public static class UploadFile {
        /** 文件路径 */
        public final String path;
        /** 表单字段名 */
        public final String name;
        /** 上传的文件名 */
        public final String fileName;
        /** 内容类型 */
        public final String contentType;
        /** 字符集 */
        public final String charset;

        public UploadFile(String path, String name, String fileName, String contentType, String charset) {
            this.path = path;
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.charset = charset;
        }
    }

    /**
     * 文本参数。
     */
    public static class MultiPartParam {
        /** 内容类型 */
        public final String contentType;
        /** 值 */
        public final String value;

        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }
}

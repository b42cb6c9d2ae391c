// Stand-in for the volley2 library's multipart request (MultiPartRequest, obfuscated as i; a Volley fork no registry serves): text params and files sent as multipart/form-data.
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
public abstract class i<T> extends Request<T> {
    private final Map<String, b> mMultipartParams = new LinkedHashMap<String, b>();
    private final List<a_2> mFilesToUpload = new ArrayList<a_2>();

    public i(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /** 加一个文本参数。 */
    public i<T> a(String name, String contentType, String value) {
        mMultipartParams.put(name, new b(contentType, value));
        return this;
    }

    /** 加一个要上传的文件。 */
    public i<T> a(a_2 file) {
        mFilesToUpload.add(file);
        return this;
    }

    /** 文本参数和文件之外的请求体：只有设置了表单参数时才有，否则为 null。 */
    @Override
    public byte[] r() throws AuthFailureError {
        Map<String, String> params = getParams();
        return params == null || params.isEmpty() ? null : super.r();
    }

    /** 文本参数。 */
    public Map<String, b> B() {
        return mMultipartParams;
    }

    /** 要上传的文件。 */
    public List<a_2> C() {
        return mFilesToUpload;
    }

    /**
     * 要上传的文件。
     */
    public static class a_2 {
        /** 文件路径 */
        public final String a;
        /** 表单字段名 */
        public final String b;
        /** 上传的文件名 */
        public final String c;
        /** 内容类型 */
        public final String d;
        /** 字符集 */
        public final String e;

        public a_2(String path, String name, String fileName, String contentType, String charset) {
            a = path;
            b = name;
            c = fileName;
            d = contentType;
            e = charset;
        }
    }

    /**
     * 文本参数。
     */
    public static class b {
        /** 内容类型 */
        public final String a;
        /** 值 */
        public final String b;

        public b(String contentType, String value) {
            a = contentType;
            b = value;
        }
    }
}

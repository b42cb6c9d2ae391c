/*
 * Turns Volley network responses into typed results for GsonRequest callbacks, using fastjson.
 * Parser decodes the body with the charset named in the response headers, converts it through
 * convert, and wraps the result with cache headers; any exception becomes a ParseError.
 * ModelParser overrides only convert, so that an object-valued data field is unwrapped. RaceParser
 * also checks the top-level code before converting and reports a nonzero code as
 * RaceCloseException. Subclasses change behaviour by overriding text, convert or onParse, and
 * mClass drives every conversion.
 */
package com.ralvador.news.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.toolbox.HttpHeaderParser;

/**
 * 接口返回内容的解析器（给 GsonRequest 用）。
 */
public class DqdJson {

    /** 竞猜接口返回非 0 的 code 时的错误，带服务器的提示。 */
    public static class RaceCloseException extends VolleyError {
        private final int mCode;
        private final String mErrorMsg;

        /**
         * The message goes to VolleyError as well as into mErrorMsg, so getMessage and getErrorMsg
         * return the same text.
         */
        public RaceCloseException(int code, String errorMsg) {
            super(errorMsg);
            mCode = code;
            mErrorMsg = errorMsg;
        }

        public int getCode() {
            return mCode;
        }

        public String getErrorMsg() {
            return mErrorMsg;
        }
    }

    /** 整个响应解析成 cls；cls 是 String 时原样返回文本。 */
    public static class Parser<T> implements GsonRequest.OnParseNetworkResponseListener<T> {
        protected final Class<T> mClass;

        public Parser(Class<T> cls) {
            mClass = cls;
        }

        /**
         * The charset comes from the Content-Type header via HttpHeaderParser; an unknown charset
         * name throws, and onParse turns that into a ParseError.
         */
        protected String text(NetworkResponse response) throws java.io.UnsupportedEncodingException {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        }

        @SuppressWarnings("unchecked")
        protected T convert(String json) {
            // The String shortcut skips JSON parsing, so a body that is not JSON still succeeds
            // when T is String.
            return mClass == String.class ? (T) json : JSON.parseObject(json, mClass);
        }

        @Override
        public Response<T> onParse(NetworkResponse response) {
            try {
                return Response.success(convert(text(response)), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    public static class DefaultParser<T> extends Parser<T> {
        public DefaultParser(Class<T> cls) {
            super(cls);
        }
    }

    /** 响应是 {"data": {...}} 时取 data，否则取整个对象。 */
    public static class ModelParser<T> extends Parser<T> {
        public ModelParser(Class<T> cls) {
            super(cls);
        }

        @Override
        protected T convert(String json) {
            JSONObject object = JSON.parseObject(json);
            // The instanceof check sends a data field that is an array, a string or null to
            // whole-body parsing; e.g. {"data":[1]} is converted as the outer object.
            if (object != null && object.get("data") instanceof JSONObject) {
                return object.getJSONObject("data").toJavaObject(mClass);
            }
            return super.convert(json);
        }
    }

    /** 竞猜接口：{"code":0,"message":"","data":{...}}，code 不为 0 时返回 {@link RaceCloseException}。 */
    public static class RaceParser<T> extends ModelParser<T> {
        public RaceParser(Class<T> cls) {
            super(cls);
        }

        @Override
        public Response<T> onParse(NetworkResponse response) {
            try {
                String json = text(response);
                // The body is parsed here only to read code; convert parses the same text again.
                JSONObject object = JSON.parseObject(json);
                // A missing code key, or code 0, counts as success; e.g.
                // {"code":3,"message":"closed"} yields a RaceCloseException with code 3 and the
                // message "closed".
                if (object != null && object.containsKey("code") && object.getIntValue("code") != 0) {
                    return Response.error(new RaceCloseException(object.getIntValue("code"), object.getString("message")));
                }
                // The success path reuses the decoded text and ModelParser.convert, so data is
                // unwrapped exactly as in ModelParser.
                return Response.success(convert(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }
    }
}

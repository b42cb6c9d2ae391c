// Stand-in for the volley2 library's HttpHeaderParser (a Volley fork no registry serves): cache entry and charset from response headers.
package com.android.volley2.toolbox;

import com.android.volley2.Cache;
import com.android.volley2.NetworkResponse;

import java.util.Map;

/**
 * 解析响应头。
 */
public class HttpHeaderParser {

    /** 按 Cache-Control/Expires/ETag 生成缓存条目；no-store 时返回 null。 */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long maxAge = 0;
        boolean hasCacheControl = false;
        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                } else if (token.equals("no-cache") || token.equals("must-revalidate")) {
                    maxAge = 0;
                }
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.ttl = hasCacheControl ? now + maxAge * 1000 : now;
        entry.softTtl = entry.ttl;
        entry.cacheTime = now;
        entry.responseHeaders = headers;
        return entry;
    }

    /** 响应头里的字符集，没有时为 UTF-8。 */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}

/*
 * Describes a request: an HTTP method name, a URL and string parameters, each with a getter and
 * setter.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class H5RequestModel implements Serializable {

    public String method;
    public String url;
    /**
     * Stored and returned by reference, not copied, so changes to the map show through the model.
     */
    public Map<String, String> param;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

}

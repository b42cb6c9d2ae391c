package com.ralvador.news.model;

import java.io.Serializable;
import java.util.Map;

public class H5RequestModel implements Serializable {

    public String method;
    public String url;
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

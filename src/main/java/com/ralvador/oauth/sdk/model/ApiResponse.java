/*
 * Plain response holder that carries a numeric code, a message and a nested payload whose only
 * content is a string value.
 */
package com.ralvador.oauth.sdk.model;

public class ApiResponse {
    public int code;
    public String message;
    public ResponseData data;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class ResponseData {
        public String value;
    }
}

package com.ralvador.news.entity;

import java.io.Serializable;

public class RefundRequestEntity implements Serializable {

    public int code;
    public RefundRequestEntity.DataModel data;
    public String message;

    public int getCode() {
        return code;
    }

    public RefundRequestEntity.DataModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataModel implements Serializable {
    }

}

/*
 * Wraps a refund request reply as an int code, a message and a nested RefundData holding a string
 * and a flag for whether SMS verification is needed.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RefundRequestEntity implements Serializable {

    public int code;
    public RefundRequestEntity.RefundData data;
    public String message;

    public int getCode() {
        return code;
    }

    public RefundRequestEntity.RefundData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * RefundRequestEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class RefundData implements Serializable {
        public String alicode;
        /**
         * Primitive boolean, so it is false unless the reply sets it.
         */
        public boolean need_sms_verify;

        public String getAlicode() {
            return alicode;
        }

        public boolean isNeed_sms_verify() {
            return need_sms_verify;
        }

    }

}

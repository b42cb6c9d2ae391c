/*
 * Holds notification counters. message, coupon and follow are ints, while quote, up, mention and
 * user_feedback are Strings, so the two groups need different handling for zero and missing
 * values.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NotifyEntity implements Serializable {

    /**
     * The int counters read 0 when absent, so zero and missing look the same.
     */
    public int message;
    public int coupon;
    public String quote;
    public String up;
    public String mention;
    public int follow;
    public String user_feedback;

    public int getMessage() {
        return message;
    }

    /**
     * message is the only counter with a setter, so it is the one callers can change locally, for
     * example resetting it to 0.
     */
    public void setMessage(int message) {
        this.message = message;
    }

    public int getCoupon() {
        return coupon;
    }

    public String getQuote() {
        return quote;
    }

    public String getUp() {
        return up;
    }

    public String getMention() {
        return mention;
    }

    public int getFollow() {
        return follow;
    }

    public String getUser_feedback() {
        return user_feedback;
    }

}

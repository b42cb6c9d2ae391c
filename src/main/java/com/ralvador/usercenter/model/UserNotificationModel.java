/*
 * Push notification switches filled from JSON into public fields, each with a matching is-getter;
 * a key the JSON lacks leaves its field false.
 */
package com.ralvador.usercenter.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class UserNotificationModel implements Serializable {

    public boolean china;
    public boolean international;
    public boolean notice;
    public boolean mention;
    public boolean reply;
    public boolean silent;

    public boolean isChina() {
        return china;
    }

    public boolean isInternational() {
        return international;
    }

    public boolean isNotice() {
        return notice;
    }

    public boolean isMention() {
        return mention;
    }

    public boolean isReply() {
        return reply;
    }

    public boolean isSilent() {
        return silent;
    }

}

/*
 * Passes the date-time string to DateUtil.formatRelativeTimeChinese and returns its result.
 */
package com.alvoro.core;

/**
 * 评论、通知时间的显示（刚刚、几分钟前……），规则见 {@link DateUtil#formatRelativeTimeChinese(String)}。
 */
public class TimeUtils {

    public static String formatTime(String dateTime) {
        return DateUtil.formatRelativeTimeChinese(dateTime);
    }
}

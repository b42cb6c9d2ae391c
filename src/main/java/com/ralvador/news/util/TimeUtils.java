package com.ralvador.news.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 比赛时间的计算。接口的时间是 GMT+0 的 "yyyy-MM-dd HH:mm:ss"。
 */
public class TimeUtils {

    /** 距离 dateTime 还有多少毫秒（已过去时为负数）。 */
    public static long getMillisUntil(String dateTime) throws ParseException {
        if (dateTime == null) throw new ParseException("null", 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.parse(dateTime).getTime() - System.currentTimeMillis();
    }
}

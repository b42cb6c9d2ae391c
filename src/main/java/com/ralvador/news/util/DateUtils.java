package com.ralvador.news.util;

import android.text.TextUtils;

import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * formats a {@link java.util.Date Date} according to the pattern
     *
     * @param date   the date as {@link java.util.Date Date}
     * @param format the pattern as {@link java.lang.String String}
     * @return the formatted date as a {@link java.lang.String String}
     */
    public static String formatDate(Date date, String format) {
        // Each call builds its own formatter, so no SimpleDateFormat state is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /** 毫秒时间戳按 strToReturnDate 的格式（设备时区）输出，如 "HH:mm"。 */
    public static String extractDatePart(long millis, String strToReturnDate) throws ParseException {
        return new SimpleDateFormat(strToReturnDate, Locale.getDefault()).format(new Date(millis));
    }

    /** 提取完整日期格式中的日期部分
     * @param dateString 如："2012-07-25 11:05:24"
     * @return
     * @throws ParseException
     */
    public static String extractDatePart(String dateString, String strToReturnDate) throws ParseException {

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The input is read as UTC and then re-formatted in the device time zone, so the day can
        // shift. Example: "2012-07-25 23:30:00" becomes "2012-07-26" on a UTC+8 device.
        format1.setTimeZone(TimeZone.getTimeZone("utc"));//首先把dateString的string 类型按utc转成Date类型
        Date date;
        try {
            date = format1.parse(dateString);
            System.out.println(date);
            format1.setTimeZone(new GregorianCalendar().getTimeZone());//准备转成默认时区的时间，这样由date到string带的时区信息就是默认时区信息
            String date2 = format1.format(date);//得到的是默认时区的时间信息与Date类型一起。(Date类本身是没有时区信息的)
            if(date2!=null&&date2.split(" ").length>0) {
                return date2.split(" ")[0];
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parse failures are caught above, so the caller gets null rather than a ParseException.
        return null;
    }

    /**
     * format a date given as long
     *
     * @param timeMillis the date in millis
     * @param pattern    the pattern
     * @return the formatted date
     * @throws ParseException
     */
    public static String formatMillis(long timeMillis, String pattern) throws ParseException {
        Date date = reparseMillis(timeMillis, pattern);
        return formatDate(date, pattern);
    }

    /**
     * reparse a given date in millis
     *
     * @param timeMillis
     * @param pattern
     * @return the reparsed date
     * @throws java.text.ParseException
     */
    public static Date reparseMillis(long timeMillis, String pattern) throws ParseException {
        // Formatting and then parsing drops every field the pattern lacks. With "yyyy-MM-dd" the
        // result is local midnight of that day.
        Date date = new Date(timeMillis);
        String formatted = formatDate(date, pattern);
        date = parseDate(formatted, pattern);
        return date;
    }

    /**
     * Returns the {@link java.util.Date Date} represented by the specified
     * string, using the specified pattern
     *
     * @param date the {@link java.util.Date Date} as a string
     * @param format
     * @return the {@link java.util.Date Date}
     * @throws java.text.ParseException
     */
    public static Date parseDate(String date, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.parse(date);
    }

    /**
     * 获取当前日期
     *
     * @return yyyy-MM-dd
     */
    public static String getTodayDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 统一时长单位转化成毫秒
     *
     * @param duration
     * @return 毫秒
     */
    public static  long parseDurationMillis(String duration) {
        long millis = 0;
        if (!TextUtils.isEmpty(duration)) {
            int HOUR_MILLIS = 60 * 60 * 1000;
            int MINUTE_MILLIS = 60 * 1000;
            int SECOND_MILLIS = 1000;

            // The fields are read as h:m:s, m:s or s. Example: "1:02:03" gives 3723000. More than
            // three fields gives 0, and a non-numeric field throws NumberFormatException.
            String[] split = duration.split(":");
            if (split.length == 0) {
                millis = 0;
            } else if (split.length == 1) {
                millis = Integer.parseInt(split[0]) * SECOND_MILLIS;
            } else if (split.length == 2) {
                millis = Integer.parseInt(split[0]) * MINUTE_MILLIS + Integer.parseInt(split[1]) * SECOND_MILLIS;
            } else if (split.length == 3) {
                millis = Integer.parseInt(split[0]) * HOUR_MILLIS + Integer.parseInt(split[1]) * MINUTE_MILLIS + Integer.parseInt(split[2]) * SECOND_MILLIS;
            }
        }
        return millis;
    }

    /**
     * 算出多久后可以转发
     *
     * @param forward_time yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static long timeUntilMillis(String forward_time) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The input time is read as UTC. The result is negative once that moment has passed. For
        // example, a time 90 seconds ahead gives about 90000.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        long forward_time_long = formatter.parse(forward_time).getTime();
        return forward_time_long - System.currentTimeMillis();
    }


    /**
     * 判断两个时间相差是否达到3分钟
     */
    public static boolean isTimeDifferenceOver3Min(long local, long server) {
        long diff = Math.abs(local - server);
        // The check is inclusive: a difference of exactly 180000 ms counts.
        return diff >= 3 * 60 * 1000;
    }

    public static String getCurrentYear() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    public static String formatSecondsAsMinutes(String secondToMinute) {
        Logger2.log("TimeUtils", "secondToMinute is " + secondToMinute);

        if (Lang.isEmpty(secondToMinute)) {
            return "";
        }

        // Minutes do not roll over into hours. "125" gives "02:05" and "3725" gives "62:05".
        int minute = Lang.toInt(secondToMinute) / 60;
        int second = Lang.toInt(secondToMinute) % 60;

        String minuteStr;
        String secondStr;
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = String.valueOf(minute);
        }
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = String.valueOf(second);
        }

        return minuteStr + ":" + secondStr;
    }
}

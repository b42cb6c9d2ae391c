/*
 * Turns date-time strings and second or millisecond timestamps into display text, either as
 * absolute patterns such as MM-dd HH:mm and yyyy年M月d日 or as relative labels such as 刚刚, minutes or
 * hours ago, 昨日/今日/明日 or a weekday. Every method is static and most create their formatter per
 * call; the static dayFormat is shared only by isToday and isTomorrow. Input text is parsed in
 * GMT+0, GMT+8 or the device zone depending on the method, and any relative comparison is then
 * made on device-zone calendar fields. A parse failure is printed and the method returns its
 * starting value, usually an empty string or 0. Several methods only delegate, e.g. formatTime,
 * formatPublishTime, normalizeDateTime and parseDateTime.
 */
package com.alvoro.core;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Parses in the device default zone and locale. SimpleDateFormat is not synchronized, so
     * isToday and isTomorrow calls that use this single instance must not overlap across threads.
     */
    private static DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Returns the local midnight that is `day` days from now, shifted back by the zone's raw
     * offset in hours. Example: on a GMT+8 device with day = 1, tomorrow's midnight is parsed,
     * moved back 8 hours to 16:00 of today, and formatted as today's yyyy-MM-dd followed directly
     * by 16:00:00. The pattern has no separator between the date and the hour.
     */
    public static String getDateByOffset(int day) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date currenData = new Date();
        calendar.setTime(currenData);

        // Whole hours only. Integer division drops fractions, so a raw offset of +5:30 gives 5.
        // getRawOffset leaves out daylight saving.
        int timeZoneOffset = calendar.getTimeZone().getRawOffset() / 60 / 60 / 1000;
        calendar.add(Calendar.DAY_OF_MONTH, day);
        // Formatting with a literal 00:00:00 and parsing the text back sets the calendar to local
        // midnight of the target day.
        String s = df.format(calendar.getTime());
        try {
            calendar.setTime(df.parse(s));
            calendar.add(Calendar.HOUR, -timeZoneOffset);
            Date time = calendar.getTime();
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-ddHH:00:00");
            s = dateformat.format(time);
        } catch (ParseException e) {
            // When parsing fails, s still holds the yyyy-MM-dd 00:00:00 text, and that text is
            // returned.
            e.printStackTrace();
        }
        return s;

    }

    /**
     * Reads yyyy-MM-dd HH:mm:ss as GMT+0 and shows it as MM-dd HH:mm in the device zone. For
     * example, 12:30 GMT+0 shows as 20:30 on a GMT+8 device, and a late time can roll onto the
     * next MM-dd. Empty or unparseable input returns "".
     */
    public static String toLocalMonthDayTime(String date) {
        if (date == null || "".equals(date)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date d = format.parse(date);
            format = new SimpleDateFormat("MM-dd HH:mm");
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            time = format.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /** 毫秒时间戳显示为 "MM-dd HH:mm"（与字符串版本的输出相同，设备时区）。 */
    public static String toMonthDayTimeGmt8(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * Parses the text as GMT+8 wall time. The output formatter keeps the device default zone, so
     * the text comes out unchanged only on a GMT+8 device. On a GMT+0 device, 20:30 shows as
     * 12:30.
     */
    public static String toMonthDayTimeGmt8(String date) {
        if (date == null || "".equals(date)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date d = format.parse(date);
            format = new SimpleDateFormat("MM-dd HH:mm");
            time = format.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Date-only conversion: midnight GMT+0 of the given day is shown as MM-dd in the device zone.
     * West of GMT, that midnight falls on the previous local day, so on a GMT-5 device 03-10 shows
     * as 03-09. East of GMT the day stays the same.
     */
    public static String toLocalMonthDay(String date) {
        if (date == null || "".equals(date)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date d = format.parse(date);
            format = new SimpleDateFormat("MM-dd");
            format.setTimeZone(Calendar.getInstance().getTimeZone());

            time = format.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 获取相对当前时间的天数-时间
     * <p/>
     * eg: 昨日 xx:xx, 今日 xx:xx, 明日 xx:xx, 其他情况为 MM-dd HH:mm
     *
     * @param date date
     * @return
     */
    public static String toRelativeDayTime(String date) {
        if (date == null || "".equals(date)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            // Today's day-of-year in the device zone, read before parsing. It is compared with the
            // parsed date's day-of-year below.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            Date d = format.parse(date);
            format = new SimpleDateFormat("MM-dd HH:mm");
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            time = format.format(d);
            // The HH:mm half of the MM-dd HH:mm text, taken after its single space.
            String clock = time.split(" ")[1];
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(d);

            // Only DAY_OF_YEAR is compared; the year is not. Only a difference of 1 counts as 昨日.
            // Other days keep "MM-dd HH:mm".
            int diff_day = day - calDate.get(Calendar.DAY_OF_YEAR);
            if (diff_day == 1) {
                // The label and clock are joined without a space, e.g. 昨日20:30.
                time = "昨日" + clock;
            } else if (diff_day == 0) {
                time = "今日" + clock;
            } else if ((diff_day - 0) == -1) {
                time = "明日" + clock;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取相对当前时间的时间
     * <p/>
     * 今日返回 HH:mm, 昨日及明日返回空串, 其他情况返回 MM-dd HH:mm
     *
     * @param date date
     * @return
     */
    public static String toRelativeDayOrTime(String date) {
        if (date == null || "".equals(date)) {
            return "";
        }

        String time = "";
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            // Same device-zone day-of-year basis as toRelativeDayTime, so dates in other years can
            // still match 今日.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            Date d = format.parse(date);
            format = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.getDefault());
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            time = format.format(d);
            String clock = time.split(" ")[1];

            Calendar calDate = Calendar.getInstance();
            calDate.setTime(d);

            // The previous day returns "", and so does the next day. Today returns just
            // HH:mm. Everything else keeps "MM-dd HH:mm".
            int diff_day = day - calDate.get(Calendar.DAY_OF_YEAR);
            if (diff_day == 1) {
                time = "";
            } else if (diff_day == 0) {
                // Today keeps only the HH:mm part of the formatted text.
                time = clock;
            } else if ((diff_day - 0) == -1) {
                time = "";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatRelativeDayTime(String date) {
        // Mode "1" selects the two-line output of formatRelativeDayTimeWithMode: a label or MM-dd,
        // a newline, then HH:mm.
        return formatRelativeDayTimeWithMode(date, "1");
    }

    /**
     * Mode "0" returns a label or MM-dd followed by one space and no time. Any other mode, null
     * included, takes the two-line branch. Input is parsed as GMT+0 and displayed in the device
     * zone.
     */
    public static String formatRelativeDayTimeWithMode(String date, String mode) {
        if (Lang.isEmpty(date)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            Date d = format.parse(date);
            format = new SimpleDateFormat("MM-dd HH:mm",
                    Locale.getDefault());
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            time = format.format(d);
            String clock = time.split(" ")[1];

            Calendar calDate = Calendar.getInstance();
            calDate.setTime(d);
            // diff_day holds the parsed date's year * 1000 + day-of-year, not a difference, and day
            // is brought to the same form. Only the day just before today counts as 昨日.
            day += Calendar.getInstance().get(Calendar.YEAR) * 1000;
            int diff_day = calDate.get(Calendar.YEAR) * 1000 + calDate.get(Calendar.DAY_OF_YEAR);
            if ("0".equals(mode)) {
                if (day - diff_day == 1) {
                    time = "昨日" + " ";
                } else if (day == diff_day) {
                    time = "今日" + " ";
                } else if ((diff_day - day) == 1) {
                    time = "明日" + " ";
                } else {
                    time = time.split(" ")[0] + " ";

                }
            } else {
                if (day - diff_day == 1) {
                    // The labels here start with a space, e.g. " 昨日\n20:30", while mode "0" labels
                    // do not.
                    time = " 昨日" + "\n" + clock;
                } else if (day == diff_day) {
                    time = " 今日" + "\n" + clock;
                } else if ((diff_day - day) == 1) {
                    time = " 明日" + "\n" + clock;
                } else {
                    // Rebuilds MM-dd and HH:mm from the two halves of the formatted text, with a
                    // newline between them in place of the space.
                    time = time.split(" ")[0] + "\n" + time.split(" ")[1];

                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取相对当前时间的日期--星期
     *
     * @param context
     * @param date
     * @return
     */
    public static String formatRelativeDate(Context context, String date) {
        // Parses yyyy-MM-dd in the device zone; the setTimeZone call that follows sets that same
        // zone. The date text is then followed, with no separator, by a yesterday/today/tomorrow
        // string fetched through context, or by a Chinese weekday from getChineseWeekday.
        if (date == null || "".equals(date)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            Date d = format.parse(date);
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            time = format.format(d);

            Calendar calDate = Calendar.getInstance();
            calDate.setTime(d);
            // As in toRelativeDayTime, only day-of-year is compared and the year is ignored.
            int diff_day = day - calDate.get(Calendar.DAY_OF_YEAR);
            if ((diff_day - 0) == 1) {
                time += context.getString(R.string.core_yesterday);
            } else if (diff_day == 0) {
                time += context.getString(R.string.core_today);
            } else if ((diff_day - 0) == -1) {
                time += context.getString(R.string.core_tomorrow);
            } else {
                time += getChineseWeekday(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }

    /**
     * 格式化日期
     * <p/>
     * eg: yyyy年M月d日
     *
     * @param date date
     * @return
     */
    public static String formatChineseDate(String date) {
        // Both formatters use the device zone, so there is no time shift. The output drops zero
        // padding, so a 07-03 date becomes 7月3日.
        if (date == null || "".equals(date)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = format.parse(date);
            format = new SimpleDateFormat("yyyy年M月d日");
            time = format.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }

    /**
     * 还是相对时间, 但显示的是xx:xx或者MM-dd xx:xx
     *
     * @param timestamp
     * @return
     */

    public static String formatTimestampSmart(long timestamp) {
        // Despite its name, this holds whole days since the epoch, counted in the device zone,
        // the same zone the output is formatted in.
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing by 86,400,000 ms lines day boundaries up with
        // local midnight. On a GMT+8 device, 23:00 local is 15:00 UTC; adding 8 hours keeps it in
        // the same day count as earlier local times that day.
        long currentTimeSecond = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24;
        // The offset is taken at the timestamp's own instant, so a daylight-saving change between
        // the timestamp and now is counted for each side separately.
        long timestampDay = (timestamp + TimeZone.getDefault().getOffset(timestamp))
                / 1000 / 60 / 60 / 24;
        String formatPattern = "MM-dd HH:mm";
        if (currentTimeSecond == timestampDay) {
            formatPattern = "HH:mm";
        }
        // A timestamp on the same local day as now shows only HH:mm; any other day shows MM-dd
        // HH:mm, in the device zone.
        return new SimpleDateFormat(formatPattern).format(new Date(timestamp));
    }

    public static String formatTimeOfDay(long timestamp) {
        // Device zone and default locale, 24-hour clock.
        return new SimpleDateFormat("HH:mm").format(new Date(timestamp));
    }
    
    /** 评论、帖子的时间：刚刚、xx分钟前、xx小时前、xx天前或日期 */
    public static String formatTime(String dateStr) {
        // Delegates unchanged, so this gives the same 刚刚 / 分钟前 / 小时前 / 天前 / date output as
        // formatRelativeTimeChinese.
        return formatRelativeTimeChinese(dateStr);
    }

    /** 资讯发布时间：刚刚、xx分钟前、xx小时前、昨天或日期 */
    public static String formatPublishTime(String dateStr) {
        // Delegates to formatRelativeTimeShort, which adds 昨天 and drops the time from older dates.
        return formatRelativeTimeShort(dateStr);
    }

    /**
     * 格式化时间，中文模式
     *<p/>
     *<ul>
     *  <li>刚刚</li>
     *  <li>xx分钟前</li>
     *  <li>xx小时前</li>
     *  <li>xx天前</li>
     *  <li>日期</li>
     *  <ul/>
     *
     * @param dateStr
     * @return
     */
    public static String formatRelativeTimeChinese(String dateStr) {
        // Parses the text as GMT+8 and compares device-zone calendar fields with now.
        // DateFormat.parse(String) may stop before the end of the text, so input with trailing
        // seconds parses and the seconds are ignored.
        if (dateStr == null || "".equals(dateStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = format.parse(dateStr);
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String time = timeFormat.format(date);

            if (year == currentYear && month == currentMonth && day == currentDay) {
                // Minutes elapsed. A negative value means a later time today, which is shown as an
                // unpadded M-d HH:mm.
                long dif = (now.getTimeInMillis() - calDate.getTimeInMillis()) / 1000 / 60;
                if (dif < 0) {
                    result.append(month).append("-").append(day).append(" ").append(time);
                } else if (dif < 3) {
                    result.append("刚刚");
                } else if (dif < 60) {
                    result.append(dif).append("分钟前");
                } else {
                    // Whole hours, truncated, so 119 minutes gives 1小时前.
                    long hour = (now.getTimeInMillis() - calDate.getTimeInMillis())
                            / 1000 / 60 / 60;
                    result.append(hour).append("小时前");
                }
            } else if (year == currentYear && month == currentMonth) {
                // Same month but another day: this is the difference of day numbers, not of hours.
                // Yesterday 23:59 seen at 00:01 shows 1天前, and a later day in the same month gives
                // a negative count.
                int dif = currentDay - day;
                result.append(dif).append("天前");
            } else if (year == currentYear) {
                // Another month of this year: unpadded month and day, e.g. 7-3 14:05.
                result.append(month).append("-").append(day).append(" ").append(time);
            } else {
                result.append(year).append("-").append(month).append("-").append(day).append(" ")
                        .append(time);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same branching as formatRelativeTimeChinese, but with strings fetched through context and
     * without the hours-ago and days-ago forms. After an hour today, or on any other day this
     * year, it shows M-d HH:mm; other years also show the year.
     */
    public static String formatRelativeTimeLocalized(Context context, String dateStr) {
        if (dateStr == null || "".equals(dateStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = format.parse(dateStr);
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = timeFormat.format(date);

            if (year == currentYear && month == currentMonth && day == currentDay) {
                long dif = (now.getTimeInMillis() - calDate.getTimeInMillis()) / 1000 / 60;
                if (dif < 0) {
                    result.append(month).append("-").append(day).append(" ").append(time);
                } else if (dif < 3) {
                    // Under 3 elapsed minutes, as in formatRelativeTimeChinese.
                    result.append(context.getString(R.string.just_moment));
                } else if (dif < 60) {
                    result.append(dif).append(context.getString(R.string.few_minutes));
                } else {
                    result.append(month).append("-").append(day).append(" ").append(time);
                }
            } else if (year == currentYear) {
                result.append(month).append("-").append(day).append(" ").append(time);
            } else {
                result.append(year).append("-").append(month).append("-").append(day).append(" ")
                        .append(time);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Shows elapsed time in growing units. Earlier today gives minutes, then hours. Earlier in
     * this month gives hours, then days. Otherwise it gives days up to 27, and after that the full
     * y-M-d HH:mm. Text is parsed as GMT+8 and compared on device-zone fields.
     */
    public static String formatElapsedTimeLocalized(Context context, String dateStr) {
        if (dateStr == null || "".equals(dateStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentHour = now.get(Calendar.HOUR);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = format.parse(dateStr);
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            int hour = calDate.get(Calendar.HOUR);
            DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = timeFormat.format(date);

            if (year == currentYear && month == currentMonth && day == currentDay) {
                long dif = (now.getTimeInMillis() - calDate.getTimeInMillis()) / 1000 / 60;
                if (dif < 0) {
                    result.append(month).append("-").append(day).append(" ").append(time);
                } else if (dif < 60) {
                    result.append(dif).append(context.getString(R.string.few_minutes));
                } else {
                    // Integer division truncates, so 150 minutes shows 2 hours.
                    result.append(dif / 60).append(context.getString(R.string.few_hour));
                }
            } else if (year == currentYear && month == currentMonth) {
                // Same month but not today: whole hours since the parsed time, switching to whole
                // days at 24, so 30 hours shows 1 day.
                long dif = (now.getTimeInMillis() - calDate.getTimeInMillis()) / 1000 / 60/60;
                if (dif < 24) {
                    result.append(dif).append(context.getString(R.string.few_hour));
                } else {
                    result.append(dif / 24).append(context.getString(R.string.few_day));
                }
                
            } else {
                // Other months and other years both land here, counted in whole elapsed days. The
                // last day of a year seen two days later shows 2 days, and 40 days shows the full
                // date.
                long dif = (now.getTimeInMillis() - calDate.getTimeInMillis()) / 1000 / 60/60 / 24;
                if (dif < 28) {
                    result.append(dif).append(context.getString(R.string.few_day));
                } else {
                    result.append(year).append("-").append(month).append("-").append(day).append(" ")
                            .append(time);
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 格式化时间
     *<p/>
     *<ul>
     *  <li>刚刚</li>
     *  <li>xx分钟前</li>
     *  <li>xx小时前</li>
     *  <li>昨天</li>
     *  <li>xx-xx</li>
     *  <li>xx-xx-xx</li>
     *  <ul/>
     *
     * @param dateStr
     * @return
     */
    public static String formatRelativeTimeShort(String dateStr) {
        // Parses GMT+8 text. Today gives 刚刚 under one minute (a later time today also gives 刚刚,
        // since a negative dif is below 1), then minutes, then hours. Otherwise it gives 昨天 or a
        // zero-padded date with no time.
        if (dateStr == null || "".equals(dateStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = format.parse(dateStr);
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String time = timeFormat.format(date);

            // Zero-pads to two digits, e.g. 7 becomes 07.
            String monthStr = month < 10 ? ("0" + month) : ("" + month);
            String dayStr = day < 10 ? ("0" + day) : ("" + day);

            if (year == currentYear && month == currentMonth && day == currentDay) {
                long dif = (now.getTimeInMillis() - calDate.getTimeInMillis()) / 1000 / 60;
                if (dif < 1) {
                    result.append("刚刚");
                } else if (dif < 60) {
                    result.append(dif).append("分钟前");
                } else {
                    long hour = (now.getTimeInMillis() - calDate.getTimeInMillis())
                            / 1000 / 60 / 60;
                    result.append(hour).append("小时前");
                }
            } else if (year == currentYear && month == currentMonth) {
                // 昨天 only appears inside one month. When yesterday was the last day of the
                // previous month, this branch is skipped and the padded MM-dd is shown.
                int dif = currentDay - day;
                if (dif == 1) {
                    result.append("昨天");
                } else {
                    result.append(monthStr).append("-").append(dayStr);
                }
            } else if (year == currentYear) {
                result.append(monthStr).append("-").append(dayStr);
            } else {
                // Other years put the full year in front, e.g. yyyy-07-03.
                result.append(year).append("-").append(monthStr).append("-").append(dayStr);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * format timestamp
     *
     * @param timeStampStr
     * @param patternStr
     * @return
     */
    public static String formatTimestampWithPattern(String timeStampStr, String patternStr) {

        // Empty pattern falls back to MM-dd HH:mm. The text is read as seconds and formatted in
        // the device zone with Locale.CHINA.
        if (TextUtils.isEmpty(patternStr)) {
            patternStr = "MM-dd HH:mm";
        }

        // Multiplies seconds by 1000L to get milliseconds in long arithmetic.
        Long timeStamp = Lang.toLong(timeStampStr) * 1000L;
        return new SimpleDateFormat(patternStr, Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * format timestamp
     *
     * @param timeStampStr
     * @return
     */
    public static String formatTimestamp(String timeStampStr) {

        // Passing null makes formatTimestampWithPattern use its MM-dd HH:mm default.
        return formatTimestampWithPattern(timeStampStr, null);
    }

    /**
     * 格式化时间,包括具体时/分.
     * eg:
     * <ul>
     * <li>刚刚</li>
     * <li>5分钟前</li>
     * <li>07-31 21:16</li>
     * </ul>
     *
     * @param dateStr
     * @return
     */
    public static String formatRelativeTimeWithClock(String dateStr) {
        // Up to one hour ago today it matches formatRelativeTimeChinese. Later today it shows just
        // HH:mm. Every other day shows zero-padded MM-dd HH:mm, with the year in front outside the
        // current year.
        if (dateStr == null || "".equals(dateStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = format.parse(dateStr);
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            String monthStr = month >= 10 ? month + "" : ("0" + month);
            String dayStr = day >= 10 ? day + "" : ("0" + day);
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String time = timeFormat.format(date);

            if (year == currentYear && month == currentMonth && day == currentDay) {
                long dif = (now.getTimeInMillis() - calDate.getTimeInMillis()) / 1000 / 60;
                if (dif < 0) {
                    // A later time today is shown unpadded here, unlike the padded dates of the
                    // other branches.
                    result.append(month).append("-").append(day).append(" ").append(time);
                } else if (dif < 3) {
                    result.append("刚刚");
                } else if (dif < 60) {
                    result.append(dif).append("分钟前");
                } else {
                    result.append(time);

                }
            } else if (year == currentYear && month == currentMonth) {
                int dif = currentDay - day;
                // Same month and same year give the identical padded MM-dd HH:mm form.
                result.append(monthStr).append("-").append(dayStr).append(" ").append(time);
            } else if (year == currentYear) {
                result.append(monthStr).append("-").append(dayStr).append(" ").append(time);
            } else {
                result.append(year).append("-").append(monthStr).append("-").append(dayStr)
                        .append(" ").append(time);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 格式化时间,如果是今天,则返回 时:分. 否则返回 月-日 时:分, 非今年时带上年份
     *
     * @param dateStr
     * @return
     */
    public static String formatTimeOrDateShort(String dateStr) {
        // Parses the text as GMT+8 but decides "today" on device-zone fields.
        if (dateStr == null || "".equals(dateStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = format.parse(dateStr);
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH) + 1;
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            String monthStr = month >= 10 ? month + "" : ("0" + month);
            String dayStr = day >= 10 ? day + "" : ("0" + day);
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String time = timeFormat.format(date);

            if (year == currentYear && month == currentMonth && day == currentDay) {
                // Example: on a GMT+0 device, an input of 07:00 GMT+8 falls at 23:00 of the
                // previous day, so it takes the MM-dd HH:mm branch.
                result.append(time);
            } else if (year == currentYear) {
                result.append(monthStr).append("-").append(dayStr).append(" ").append(time);
            } else {
                result.append(year).append("-").append(monthStr).append("-").append(dayStr)
                        .append(" ").append(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 将年月日时间转成毫秒值
     *
     * @param dateStr
     * @return
     */
    public static long parseDateTimeToMillis(String dateStr) {
        // Parses in the device default zone, unlike parseUtcDateTime. A ParseException leaves
        // value at 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long value = 0;
        try {
            value = format.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * format datetime as 2011-09-01 16:23:55( y-m-d h:m:s)
     *
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        // Device zone and default locale, 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 根据Date返回对应的周次(中文).
     * <p/>
     * eg: 周日
     *
     * @param date date
     * @return
     */
    public static String getChineseWeekday(Date date) {
        String[] str_of_day = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 indexes str_of_day
        // from 周日; Wednesday (4) gives 周三.
        int index_of_day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (index_of_day < 0) {
            index_of_day = 0;
        }
        return str_of_day[index_of_day];
    }

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss 时间
     *
     * @param dateStr 要重新格式化的日期
     * @return 重新格式化后的日期字符串,如果传入值为空或解析失败,则返回空串
     */
    public static String normalizeDateTime(String dateStr) {
        // Treats the text as GMT+0 and rewrites it as device-local wall time, e.g. 12:00:00
        // becomes 20:00:00 on a GMT+8 device. Empty or unparseable input gives "".
        return reformatDateWithPattern(dateStr, "yyyy-MM-dd HH:mm:ss");

    }

    /**
     * 使用指定的时间格式化原始日期. 方法假定原始日期为GMT+0时差。
     *
     * @param dateStr   原始日期
     * @param datetimeFmt 日期格式
     * @return 根据格式格式化后的日期
     */
    public static String reformatDateWithPattern(String dateStr, String datetimeFmt) {
        if (Lang.isEmpty(dateStr)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat(datetimeFmt, Locale.getDefault());
        // The input is read as GMT+0 and is expected to match datetimeFmt.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date d = format.parse(dateStr);
            // The same formatter is reused. Changing its zone after parsing makes format emit the
            // device-local wall time of the parsed instant, in the same pattern.
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            time = format.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式字符串,解析前先将GMT+0时间转换为本地时间.
     *
     * @param dateStr dateStr
     * @return millis
     */
    public static long parseDateTime(String dateStr) {
        long millis = 0;
        // Uses the same pattern that normalizeDateTime outputs, so the normalized text parses
        // back.
        millis = parseNormalizedDate(dateStr, "yyyy-MM-dd HH:mm:ss");

        return millis;
    }

    /**
     * 解析日期为毫秒. 解析前先对日期进行标准化
     *
     * @param dateStr  原始日期
     * @param datetimeFmt 日期格式
     * @return 毫秒值
     */
    public static long parseNormalizedDate(String dateStr, String datetimeFmt) {
        // Normalization always uses yyyy-MM-dd HH:mm:ss; datetimeFmt only applies to the second
        // parse, so it must fit that output. Converting GMT+0 text to local text and then parsing
        // it locally gives the GMT+0 instant. If normalization returns "", parse throws
        // ParseException and millis stays 0.
        long millis = 0;
        if (!Lang.isEmpty(dateStr)) {
            dateStr = normalizeDateTime(dateStr);
            SimpleDateFormat format = new SimpleDateFormat(datetimeFmt, Locale.getDefault());
            try {
                millis = format.parse(dateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * 以指定格式解析原始时间串. 解析成功则返回毫秒数，否则返回0
     *
     * @param dateStr  日期字符串
     * @param datetimeFmt 日期格式
     * @return 毫秒数
     */
    public static long parseDateWithPattern(String dateStr, String datetimeFmt) {
        // No zone shift: parses in the device default zone. Empty input or a parse failure returns
        // 0.
        long millis = 0;
        if (!Lang.isEmpty(dateStr)) {
            SimpleDateFormat format = new SimpleDateFormat(datetimeFmt, Locale.getDefault());
            try {
                millis = format.parse(dateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * 如果输入日期格式为yyyy-MM-dd,将日期格式转换为yyyy-MM,如果不是,则直接输出
     * <p/>
     * eg: 输入 2014-07-23 输出 2014-07
     *
     * @param dateStr date string
     * @return
     */
    public static String truncateToYearMonth(String dateStr) {
        // Checks only the length. Any 10-character string is cut to its first 7 characters, other
        // lengths pass through, and null becomes "".
        if (dateStr == null) {
            dateStr = "";
        } else {
            if (dateStr.length() == 10) {
                dateStr = dateStr.substring(0, 7);
            }
        }

        return dateStr;
    }

    /**
     * 格式化年月日为月日
     *
     * @param date 原始时间
     * @return MM-dd or ""
     */
    public static String formatMonthDay(String date) {
        // Both formatters use the device zone, so there is no shift: yyyy-MM-dd HH:mm:ss is
        // trimmed to MM-dd.
        String result;

        if (TextUtils.isEmpty(date)) {
            result = "";
            return result;
        }

        try {
            Date datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            result = new SimpleDateFormat("MM-dd").format(datetime);

        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 判断指定时间是否是当天
     *
     * @param dateStr 时间(yyyy-MM-dd)
     * @return true/false
     * @throws ParseException
     */
    public static boolean isToday(String dateStr) throws ParseException {
        // Now and the parsed date are both read in the device zone; year and day-of-year must both
        // match. A ParseException reaches the caller instead of being printed.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));

        Calendar pureDate = Calendar.getInstance();
        pureDate.setTime(dayFormat.parse(dateStr));
        return pureDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && pureDate.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * 判断指定时间是否是明天
     *
     * @param dateStr 时间(yyyy-MM-dd)
     * @return true/false
     * @throws ParseException
     */
    public static boolean isTomorrow(String dateStr) throws ParseException {
        // Needs the same year and a day-of-year exactly one higher. When today is the last day of
        // a year, the next day belongs to another year and gives false.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));

        Calendar pureDate = Calendar.getInstance();
        pureDate.setTime(dayFormat.parse(dateStr));
        return pureDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && pureDate.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 1;
    }

    /**
     * 返回指定年月的第一天
     *
     * @param year  年份
     * @param month 月份
     * @return 日期:yyyy-MM-dd
     */
    public static String getFirstDayOfMonth(int year, int month) {
        // month is 1-based; Calendar months are 0-based, so 1 maps to January. The rest of the
        // time comes from the current moment.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);//设置年份
        cal.set(Calendar.MONTH, month - 1);//设置月份
        cal.set(Calendar.DAY_OF_MONTH,//获取某月最小天数
                cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(cal.getTime());

    }

    /**
     * 返回指定年月的最后一天
     *
     * @param year  年份
     * @param month 月份
     * @return 日期:yyyy-MM-dd
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);//设置年份
        // Setting the day to 1 before the month keeps a current day such as 31 from rolling a
        // shorter month into the next one when getActualMaximum resolves the fields. For example,
        // month 2 of a leap year then gives the 29th.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month - 1);//设置月份
        cal.set(Calendar.DAY_OF_MONTH,//获取某月最大天数
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(cal.getTime());

    }


    /**
     * 把utc时间转换为本地时间
     *
     * @param dateStr date string
     * @return millis
     */
    public static long parseUtcDateTime(String dateStr) {
        // Parses the text as UTC, giving the absolute instant. On a GMT+8 device,
        // parseDateTimeToMillis on the same text returns 8 hours (28,800,000 ms) less. Failure
        // returns 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long millis = 0;
        try {
            millis = format.parse(dateStr).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 获取日期表示
     *
     * @param millis 毫秒值
     * @return String date datetime.
     */
    public static String formatDate(long millis) {
        // Shows just the calendar date of the instant in the device zone.
        return formatMillis(millis, "yyyy-MM-dd");

    }

    public static String formatMillis(long millis, String pattern) {
        // Device zone and default locale; pattern follows SimpleDateFormat syntax.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }


    public static String getCurrentDate() {
        // Today's date in the device zone.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * 将秒级时间戳转为时间字符串
     * <p>
     * 例如：HH:mm
     * </p>
     *
     * @param stampStr stampStr
     */

    public static String formatStampToTime(String stampStr) {
        // Logs the input and the current time through Logger2 before converting.
        Logger2.log("stampToDate", "stampToDate s " + stampStr + ", c " + System.currentTimeMillis
                ());
        // The input is seconds; multiplying by 1000 gives milliseconds, which are then shown as
        // HH:mm in the device zone.
        long lcc = Lang.toLong(stampStr) * 1000;
        Date date = new Date(lcc);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

}

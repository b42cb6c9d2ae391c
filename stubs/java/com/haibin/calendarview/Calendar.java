// Stand-in for CalendarView's Calendar (com.haibin.calendarview, not served by any registry): one day, with its marks.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历中的一天，可带若干标记。toString 为 yyyyMMdd，用作标记表的键。
 */
public class Calendar {
    private int mYear;
    private int mMonth;
    private int mDay;
    private final List<Scheme> mSchemes = new ArrayList<Scheme>();

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    /** 月份，1 到 12。 */
    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void addScheme(Scheme scheme) {
        mSchemes.add(scheme);
    }

    List<Scheme> getSchemes() {
        return mSchemes;
    }

    /**
     * Only toString is overridden here, so two Calendar objects for the same date are not equal in
     * this stub, unlike CalendarView's Calendar, whose equals compares year, month and day.
     */
    @Override
    public String toString() {
        return mYear + "" + (mMonth < 10 ? "0" + mMonth : mMonth) + (mDay < 10 ? "0" + mDay : mDay);
    }

    /**
     * 一个标记：类型和文字。
     */
    public static class Scheme {
        private int mType;
        private String mScheme;

        public void setType(int type) {
            mType = type;
        }

        int getType() {
            return mType;
        }

        public void setScheme(String scheme) {
            mScheme = scheme;
        }

        String getScheme() {
            return mScheme;
        }
    }
}

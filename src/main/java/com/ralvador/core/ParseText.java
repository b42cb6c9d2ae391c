package com.ralvador.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextPaint;
import android.view.View;

import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public final class ParseText {
    /**
     * @Description: 将字符串中的Unicode转义序列还原为字符
     */
    public static String unescapeUnicode(String src) {
        StringBuilder tmp = new StringBuilder();
        int lastPos = 0, pos = 0;
        char ch;
        while (lastPos < src.length()) {
            pos = src.indexOf("\\u", lastPos);
            if (pos == -1) {
                tmp.append(src.substring(lastPos));
                break;
            } else {
                tmp.append(src.substring(lastPos, pos));
                boolean hex = pos + 6 <= src.length();
                for (int i = pos + 2; hex && i < pos + 6; i++) {
                    hex = Character.digit(src.charAt(i), 16) >= 0;
                }
                if (!hex) {
                    tmp.append("\\u");
                    lastPos = pos + 2;
                    continue;
                }
                ch = parseUnicodeChar(src.substring(pos, pos + 6));// 含"\\u"在内共6位
                lastPos = pos + 6;
                tmp.append(ch);
            }
        }
        return tmp.toString();
    }

    /**
     * @Description: 解析单个Unicode字符
     */
    private static char parseUnicodeChar(String src) {
        if (src.length() != 6) {
            throw new IllegalArgumentException("长度不足6位");
        }
        if (!"\\u".equals(src.substring(0, 2))) {
            throw new IllegalArgumentException("字符必须以 \"\\u\"开头.");
        }
        return (char) ((Integer.parseInt(src.substring(2, 4), 16) << 8)
                + Integer.parseInt(src.substring(4, 6), 16));
    }

    /**
     * 将刷新时间存到shareprefence中
     */
    public void saveRefreshTime(View v, String type) {
        // Stored as month-day hour:minute with no year, in the default locale; commit writes
        // synchronously, and the value is saved even when v is not an XListView.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        String formatDate = format.format(new Date());

        SharedPreferences.Editor editor = v.getContext().getSharedPreferences("UPDATETIME", Context.MODE_PRIVATE).edit();
        editor.putString(type, formatDate);
        editor.commit();

        // Only an XListView shows the time; for other views it is just stored.
        if (v instanceof XListView) {
            ((XListView) v).setRefreshTime(formatDate);
        }
    }

    /**
     * 从shareprefence里取出该类型上次的刷新时间，显示在列表头上
     */
    public void setRefreshTime(View v, String type) {
        // null when nothing was saved for this type, and in that case the view is left as is.
        String time = v.getContext().getSharedPreferences("UPDATETIME", Context.MODE_PRIVATE).getString(type, null);
        if (time != null && v instanceof XListView) {
            ((XListView) v).setRefreshTime(time);
        }
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ParseText; the fixed
     * serialVersionUID keeps serialized forms compatible when the class changes.
     */
    public final class GroupItem implements Serializable {

        private static final long serialVersionUID = -5447409204214324483L;

        public String value;
        public int beginIndex;
        public int endIndex;
    }

    /**
     * Maps a value from 0 to 15 to its uppercase hex digit.
     */
    public static final char[] HEX_CHARS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };


    /**
     * Formatter fields belong to each ParseText instance; SimpleDateFormat keeps mutable state, so
     * one instance must not format on several threads at once.
     */
    private final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private final DateFormat chineseDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CHINA);

    /**
     * calendar and date are single mutable objects created with the instance.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final Date date = new Date();

    public interface OnLinkClickListener {
        void onlinkClick(String link);

        void updateDrawState(TextPaint ds);
    }


}

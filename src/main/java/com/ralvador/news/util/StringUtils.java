/*
 * Static string helpers for the app: tidying line breaks and whitespace, formatting numbers,
 * splitting a path into head and tail, parsing numbers with 0 on failure, and trimming by a width
 * budget. They share no state, and most give back a value instead of throwing on bad input.
 */
package com.ralvador.news.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 去除空白行
     */
    public static String removeBlankLines(String str) {
        // Null or empty input comes back unchanged.
        if (!TextUtils.isEmpty(str)) {
            String tmp = str.trim();
            if (tmp.contains("\n") || tmp.contains("\r")) {
                // Turning \r into \n means \r\n becomes two breaks, and the empty piece between
                // them is dropped. For example, "a\r\n\r\nb" becomes "a\nb".
                tmp = tmp.replaceAll("\r","\n");
                String[] strs = tmp.split("\n");
                StringBuilder builder = new StringBuilder();
                int endIndex = strs.length - 1;
                for (int i = 0; i < endIndex; i++) {
                    if (!TextUtils.isEmpty(strs[i])) {
                        builder.append(strs[i] + "\n");
                    }
                }
                // The last piece is always added, with no newline after it. After the trim it is
                // not empty.
                builder.append(strs[strs.length - 1]);


                return builder.toString();
            } else {
                return tmp;
            }
        }
        return str;
    }
    /**
     * 小于1改为"~", 后面加上一位小数, 如果小数为零, 则不显示小数
     */
    public static String formatNumber(String numberStr) {
        // Unparsable input stays 0 and so gives "~".
        float number = 0;
        try {
            number = Float.parseFloat(numberStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (number < 1) {
            return "~";
        } else {
            // Whole numbers drop the decimal: "2.0" gives 20, 20 % 10 is 0, so "2". Otherwise the
            // full float text is returned: "1.25" gives "1.25".
            int newNumber = (int) (10 * number);
            if (newNumber % 10 == 0) {
                return String.valueOf((int)number);
            } else {
                return String.valueOf(number);
            }
        }
    }

    /**
     * 拆分路径
     *
     * @param path 路径
     */
    public static String[] splitPathSegments(String path) {
        // Splits at the first slash after removing slashes at both ends. For example,
        // "/news/list/1/" becomes "news/list/1", then {"news", "list/1"}. Input with no slash
        // gives {path, ""}, and empty input gives {"", ""}.
        if (TextUtils.isEmpty(path)) {
            return new String[]{"", ""};
        }

        path = path.trim();
        if (path.startsWith("/")) {
            return splitPathSegments(
                    path.substring(1)
            );
        }
        if (path.endsWith("/")) {
            return splitPathSegments(
                    path.substring(0, path.length() - 1)
            );
        }

        String head = path;
        String tail = "";
        int index = head.indexOf("/");
        if (index != -1 && index < path.length() - 1) {
            head = path.substring(0, index);
            tail = path.substring(index + 1);
        }
        if (!TextUtils.isEmpty(head)) {
            head = head.trim();
            while (!TextUtils.isEmpty(head) && head.startsWith("/")) {
                head = head.substring(1);
            }
            while (!TextUtils.isEmpty(head) && head.endsWith("/")) {
                head = head.substring(0, head.length() - 1);
            }
        }
        if (!TextUtils.isEmpty(tail)) {
            tail = tail.trim();
            // Clears extra slashes left at the split. For example, "a//b" gives tail "/b", which
            // becomes "b".
            while (!TextUtils.isEmpty(tail) && tail.startsWith("/")) {
                tail = tail.substring(1);
            }
            while (!TextUtils.isEmpty(tail) && tail.endsWith("/")) {
                tail = tail.substring(0, tail.length() - 1);
            }
        }
        return new String[]{head, tail};
    }

    /***
     * 去掉所有空格，回车等
    * */
    public static String removeWhitespace(String strText) {
        if (strText != null) {
            // Removes every whitespace character, so null gives "". For example, "a b\n" gives
            // "ab".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(strText);
            strText = m.replaceAll("");
            return strText;
        }
        return "";
    }

    /**
     * 将String 转为 int
     */
    public static int toIntOrZero(String intStr) {
        // Empty, unparsable or out-of-range input gives 0. For example, "12a" gives 0. The Float
        // and Long versions below work the same way.
        int result = 0;
        if (!TextUtils.isEmpty(intStr)) {
            try {
                result = Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将String 转为 Float
     */
    public static float toFloatOrZero(String floatStr) {
        float result = 0;
        if (!TextUtils.isEmpty(floatStr)) {
            try {
                result = Float.parseFloat(floatStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 将String 转为 Long
     */
    public static long toLongOrZero(String longStr) {
        long result = 0;
        if (!TextUtils.isEmpty(longStr)) {
            try {
                result = Long.parseLong(longStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String truncateUtf8(String source, int bytes) throws UnsupportedEncodingException {
        if (source == null || "".equals(source)) {
            return source;
        }
        source = new String(source.getBytes(),"UTF-8");
        // A budget of 0 or less, or one that covers the whole UTF-8 length, returns the full
        // string.
        if (bytes <= 0 || bytes >= source.getBytes("UTF-8").length) {
            return source;
        }
        StringBuffer buff = new StringBuffer();
        char c;
        // Each kept char uses one unit of the budget, and a wide char uses one more. For example,
        // "中文abc" with bytes=4 keeps "中文".
        for (int i = 0; i < bytes; i++) {
            System.out.println(bytes);
            c = source.charAt(i);
            buff.append(c);
            if (isWideChar(c)) {
                bytes-- ;
            }
        }
        return new String(buff.toString().getBytes(),"UTF-8");
    }

    public static boolean isWideChar(char c) throws UnsupportedEncodingException {
        // True when the char takes more than one byte in UTF-8. For example, 'a' is false and 'é'
        // is true.
        return String.valueOf(c).getBytes("UTF-8").length > 1;
    }
}

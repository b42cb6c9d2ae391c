/*
 * Turns string ids into numbers through Lang; parseId and toInt behave identically and fall back
 * to 0.
 */
package com.ralvador.news.util;

import com.alvoro.core.Lang;

/**
 * 字符串 id 的解析，失败为 0。
 */
public class IdParser {

    public static int parseId(String id) {
        return Lang.parseInt(id, 0);
    }

    public static int toInt(String value) {
        return Lang.parseInt(value, 0);
    }

    public static long parseLong(String value) {
        // Unlike the int methods, no default is passed, so failure gives whatever Lang.parseLong
        // returns.
        return Lang.parseLong(value);
    }
}

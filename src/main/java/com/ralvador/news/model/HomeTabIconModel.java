/*
 * Bottom-tab styling: per-tab icons and text colors, plus a background color, a font and favourite
 * colors. isInTime compares the current time with the configured window.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页底部 tab 的图标配置, 只在 start_time 到 end_time 之间生效; 字段名即 JSON 键名.
 */
public class HomeTabIconModel implements Serializable {

    public List<IconModel> icon_list;
    public String background_color;
    public long start_time;
    public long end_time;
    public String text_color_nor;
    public String text_color_hlt;
    public String text_font;
    public String favourite_color_hlt;
    public String favourite_color_nor;

    /**
     * 当前时间是否在 start_time 和 end_time(秒)之间, 两端都算在内.
     */
    public boolean isInTime() {
        // Milliseconds are divided by 1000 and compared with the bounds as epoch seconds. With
        // start 100 and end 200, a now of 150 or 200 is in time and 201 is not.
        long now = System.currentTimeMillis() / 1000;
        // If both bounds are 0, as when the keys were never filled, the check fails for any clock
        // later than second 0.
        return now >= start_time && now <= end_time;
    }

    public static class IconModel implements Serializable {

        /**
         * 底部 tab 的位置.
         */
        public int index;
        public String ico_url_hlt;
        public String ico_url_nor;
        public String text_color_hlt;
        public String text_color_nor;

        public IconModel() {
        }

        /**
         * Builds an icon entry in code with both states' image URLs and text colors; the
         * no-argument constructor serves parsing.
         */
        public IconModel(int index, String ico_url_hlt, String ico_url_nor, String text_color_hlt, String text_color_nor) {
            this.index = index;
            this.ico_url_hlt = ico_url_hlt;
            this.ico_url_nor = ico_url_nor;
            this.text_color_hlt = text_color_hlt;
            this.text_color_nor = text_color_nor;
        }

    }

}

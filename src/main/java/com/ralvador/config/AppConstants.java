/*
 * Holds the delay before a page display is reported, under several names all equal to 1000 ms, and
 * the static, mutable location and file list of the current article template.
 */
package com.ralvador.config;

import java.util.List;

/**
 * 页面统计的延时，以及当前使用的文章模板。
 */
public class AppConstants {

    /** 页面显示后延迟多久上报一次曝光（毫秒）。 */
    public static final long REPORT_DELAY = 1000L;
    public static final long POINT_DELAY = REPORT_DELAY;
    public static final long POINT_DELAY_MS = REPORT_DELAY;
    public static final long POST_DELAY = REPORT_DELAY;
    public static final long SEND_POINT_DELAY = REPORT_DELAY;
    public static final long pointDelay = REPORT_DELAY;

    /** 已解压的文章模板目录和其中的文件，下载新模板时更新。 */
    public static String templatePath;
    /**
     * Both template fields stay null until something assigns them.
     */
    public static List<String> templateFiles;
}

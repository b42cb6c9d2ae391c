package com.ralvador.news.util;

/**
 * 设置项在内存里的副本。
 */
public class AppSettings {

    /** 版本号等与 {@link AppGlobals.AppConfig} 共用字段。 */
    public static class AppConfig extends AppGlobals.AppConfig {
        /** 字体大小（setFontSize 同步写入），未保存时的默认值。 */
        public static int minSupportedVersion = 115;
        /** 上传数量上限，0 表示还没有从设置读出。 */
        public static int retryCount = 0;
    }
}

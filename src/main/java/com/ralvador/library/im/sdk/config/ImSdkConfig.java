package com.ralvador.library.im.sdk.config;

/**
 * 长连接 SDK 的全局设置。
 */
public class ImSdkConfig {

    /** 日志级别：0 关闭，1 错误，2 信息，3 调试。 */
    public static int logLevel = 1;
}

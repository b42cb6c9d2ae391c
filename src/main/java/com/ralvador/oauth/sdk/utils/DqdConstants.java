/*
 * Holds shared settings for the client app check and requests: result codes, base URLs resolved
 * through ApiConfig.host, the target package name and minimum version, and a set of string keys.
 * The fields are static and not final, so other code can change them at runtime.
 */
package com.ralvador.oauth.sdk.utils;

public class DqdConstants {

    public interface ErrorCode {
        int ERR_OK = 0; //正确返回
        int ERR_FAIL = 1; //失败
    }

    public static String testBaseUrl = com.ralvador.news.util.ApiConfig.host("https://test-api.example/");
    public static String baseUrl = com.ralvador.news.util.ApiConfig.host("https://api.example/");

    public static String targetPackageName = "com.galvodor.news";

    /**
     * DqdAppUtils treats an installed version code below this value as unsupported.
     */
    public static int targetVersionCode = 121;

    public static String requestTypeKey = "dqd_request_type";

    public static String callbackResultKey = "dqd_call_back_result";
    public static String callbackKey = "dqd_call_back";
    public static String packageNameKey = "dqd_package_name";
    public static String appNameKey = "dqd_app_name";
    public static String appIconKey = "dqd_app_icon";

}

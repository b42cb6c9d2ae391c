// Stand-in for the volley2 library's error helper (VolleyErrorHelper; a Volley fork no registry serves): classifies errors and gives a message.
package com.android.volley2.error;

import android.content.Context;

/**
 * 错误分类和提示文字。
 */
public class VolleyErrorHelper {

    /** 是否为网络连接问题。 */
    public static boolean isNetworkProblem(Object error) {
        return error instanceof NetworkError || error instanceof NoConnectionError;
    }

    /** 是否为超时。 */
    public static boolean isTimeout(Object error) {
        return error instanceof TimeoutError;
    }

    /** 是否为服务器问题。 */
    public static boolean isServerProblem(Object error) {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }

    /** 给用户看的错误提示。 */
    public static String getMessage(Object error, Context context) {
        if (isTimeout(error)) {
            return "网络连接超时，请稍后重试";
        } else if (isNetworkProblem(error)) {
            return "网络连接失败，请检查网络";
        } else if (isServerProblem(error)) {
            return "服务器异常，请稍后重试";
        }
        return "网络异常，请稍后重试";
    }
}

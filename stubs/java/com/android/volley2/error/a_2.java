// Stand-in for the volley2 library's error helper (VolleyErrorHelper, obfuscated as a_2; a Volley fork no registry serves): classifies errors and gives a message.
package com.android.volley2.error;

import android.content.Context;

/**
 * 错误分类和提示文字。
 */
public class a_2 {

    /** 是否为网络连接问题。 */
    public static boolean a(Object error) {
        return error instanceof NetworkError || error instanceof NoConnectionError;
    }

    /** 是否为超时。 */
    public static boolean b(Object error) {
        return error instanceof TimeoutError;
    }

    /** 是否为服务器问题。 */
    public static boolean c(Object error) {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }

    /** 给用户看的错误提示。 */
    public static String a(Object error, Context context) {
        if (b(error)) {
            return "网络连接超时，请稍后重试";
        } else if (a(error)) {
            return "网络连接失败，请检查网络";
        } else if (c(error)) {
            return "服务器异常，请稍后重试";
        }
        return "网络异常，请稍后重试";
    }
}

/*
 * Shows user prompts through the ToastManager singleton; every public entry point ends in
 * displayPrompt, which passes the object and a flag on to ToastManager.show. showVolleyError uses
 * its Context to load the fallback message.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley2.error.VolleyError;
import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.ToastManager;
import com.ralvador.news.entity.ErrorEntity;
import com.football.core.R;

public class PromptUtils {

    public static void showPrompt(Context context, Object obj) {
        showPromptWithFlag(context, obj, true);
    }

    public static void showToast(Context context, String message) {
        showPrompt(context, message);
    }

    /** 不需要Context的提示 */
    public static void showPrompt(Object obj) {
        displayPrompt(obj, true);
    }

    public static void showPromptWithFlag(Context context, Object obj, boolean flag) {
        displayPrompt(obj, flag);
    }

    public static void showPromptResource(Object resid) {
        Object obj = resid;
        // An Integer is treated as a string resource id; if the resource is missing, the trace is
        // printed and nothing is shown. Any other object passes through as is.
        if (resid instanceof Integer) {
            try {
                obj = AppCore.getApplication().getString((Integer) resid);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return;
            }
        }
        displayPrompt(obj, true);
    }

    public static void displayPrompt(Object obj, boolean flag) {
        ToastManager.getInstance().show(obj, flag);
    }

    public static void showVolleyError(Context context, VolleyError error) {
        ErrorEntity exception = AppUtils.parseErrorEntity(error);
        String msg = context.getString(R.string.request_fail);
        // The server's error message wins when present; otherwise the generic request-failure
        // string is shown.
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            msg = exception.getMessage();
        }

        showPrompt(context, msg);
    }

}

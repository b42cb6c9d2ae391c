/*
 * Turns a scheme string into an Intent and launches it. parse picks a web-page intent for http(s)
 * text and asks the app scheme router for anything else. jump starts the result with a refer tag.
 */
package com.galvodor.news.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvador.news.util.RouterNavigator;
import com.ralvador.library.scheme.AppSchemeRouter;

/**
 * 由 scheme 或网址得到要打开的页面并启动：应用内 scheme 交给 {@link AppSchemeRouter}，
 * http(s) 地址用应用内网页打开。
 */
public class ActivityJumper {

    /** 不认得时为 null。 */
    public static Intent parse(Context context, String scheme) {
        // Null context or empty text gives null, which jump then ignores.
        if (context == null || TextUtils.isEmpty(scheme)) return null;
        if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
            Intent intent = new Intent(context, RouterNavigator.getWebClass());
            intent.putExtra("url", scheme);
            return intent;
        }
        return AppSchemeRouter.getInstance().resolveIntent(context, scheme);
    }

    /**
     * buildIntent, getIntent, getIntentForUrl and getSchemeIntent all just return parse's result.
     */
    public static Intent buildIntent(Context context, String scheme) {
        return parse(context, scheme);
    }

    public static Intent getIntent(Context context, String scheme) {
        return parse(context, scheme);
    }

    public static Intent getIntentForUrl(Context context, String url) {
        return parse(context, url);
    }

    public static Intent getSchemeIntent(Context context, String scheme) {
        return parse(context, scheme);
    }

    /** 启动页面并带上来源。 */
    public static void jump(Context context, Intent intent, String refer) {
        if (intent == null) return;
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppSchemeRouter.startWithRefer(context, intent, refer);
    }
}

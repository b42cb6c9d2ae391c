/*
 * A singleton front for AppSchemeRouter. getIntent and its two aliases resolve a scheme string to
 * an Intent. The static start and its four aliases launch an Intent with a referrer.
 */
package com.ralvador.library.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * scheme 的解析与页面启动，交给 {@link AppSchemeRouter}。
 */
public class SchemeUtils {

    private static final SchemeUtils INSTANCE = new SchemeUtils();

    public static SchemeUtils getInstance() {
        return INSTANCE;
    }

    /** scheme 对应的页面 Intent，不认得时为 null。 */
    public Intent getIntent(Context context, String scheme) {
        // Every resolve method ends here, so changing resolution only needs this line.
        return AppSchemeRouter.getInstance().resolveIntent(context, scheme);
    }

    /**
     * Alias of getIntent.
     */
    public Intent parseIntent(Context context, String scheme) {
        return getIntent(context, scheme);
    }

    /**
     * Alias of getIntent.
     */
    public Intent buildIntent(Context context, String scheme) {
        return getIntent(context, scheme);
    }

    /** scheme 的类型（第一段路径），如 news、video。 */
    public static String getType(String url) {
        return AppSchemeRouter.getSchemeName(url);
    }

    /** 启动页面，并把来源 scheme 带过去。 */
    public static void start(Context context, Intent intent, String refer) {
        // Starting an activity from a non-Activity context, such as Application, needs
        // FLAG_ACTIVITY_NEW_TASK. A null intent is passed on unchanged.
        if (intent != null && !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AppSchemeRouter.startWithRefer(context, intent, refer);
    }

    /**
     * Alias of start.
     */
    public static void open(Context context, Intent intent, String refer) {
        start(context, intent, refer);
    }

    /**
     * Alias of start.
     */
    public static void launch(Context context, Intent intent, String refer) {
        start(context, intent, refer);
    }

    /**
     * Alias of start.
     */
    public static void startActivity(Context context, Intent intent, String refer) {
        start(context, intent, refer);
    }

    /**
     * Alias of start.
     */
    public static void startWithScheme(Context context, Intent intent, String refer) {
        start(context, intent, refer);
    }
}

package com.ralvador.library.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.config.AppPreferenceStore;
import com.ralvador.news.cordova.CordovaActivity;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StringUtils;
import com.alvoro.core.Logger2;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.List;

public class AppSchemeRouter implements IAppScheme {

    private static AppSchemeRouter instance = new AppSchemeRouter();

    /**
     * Handlers in the order added; dealSchemeDelegate asks them in this order.
     */
    private List<IAppScheme> schemes = new ArrayList<>();

    private AppSchemeRouter() {
    }

    public static AppSchemeRouter getInstance() {
        return instance;
    }

    // 添加由其他模块实现的scheme处理器
    public void addScheme(IAppScheme scheme) {
        schemes.add(scheme);
    }

    /**
     * Returns null when context is null, url is empty, no prefix matches, the remainder after the
     * prefix is empty or no handler answers.
     */
    public Intent resolveIntent(Context context, String url) {
        Logger2.log("dealScheme", url);
        Intent intent = null;
        if (context != null && !TextUtils.isEmpty(url)) {
            if (url.startsWith("shanglan://v1/other/url/")) { // 外部地址
                intent = createUrlIntent(context, url.substring("shanglan://v1/other/url/".length()));
            } else if (url.startsWith("shanglan://v1/other/browser/")) { // 外部地址
                intent = createViewIntent(url.substring("shanglan://v1/other/browser/".length()));
            } else if (url.startsWith("shanglan://v1/other/cordova/")) { // 外部地址
                intent = createCordovaIntent(context, url.substring("shanglan://v1/other/cordova/".length()));
            } else if (url.startsWith("shanglan://v1/")) {
                intent = Routers.resolve(context, url);
                if (intent == null) {
                    // An unresolved v1 link is not parsed itself; the stored default scheme is
                    // tried instead.
                    intent = resolveDefaultScheme(context, null, false);
                }
            } else if (url.startsWith("shanglan://")) {
                intent = parseScheme(context, url, null, false);
            }
        }
        return intent;
    }

    /**
     * Lowercases only for the prefix test; the trimmed link keeps its case and is passed whole
     * with is_token true. Segment 0 is the scheme name and segment 1 its params.
     */
    private Intent parseScheme(Context context, String schemeUrl, String refer, boolean is_robot) {
        Logger2.log("dealScheme", schemeUrl);
        Intent intent = null;
        if (!TextUtils.isEmpty(schemeUrl)) {
            String backupScheme = schemeUrl.trim();
            if (backupScheme.toLowerCase().startsWith("shanglan://")) {
                String[] paths = StringUtils.splitPathSegments(backupScheme.substring("shanglan://".length()).trim());
                intent = dealSchemeDelegate(context, backupScheme, paths[0], paths[1], null, refer, is_robot, true);
            }
        }
        return intent;
    }

    /**
     * Same split as parseScheme but on the stored default link, passing an empty link and is_token
     * false.
     */
    private Intent resolveDefaultScheme(Context context, String refer, boolean is_robot) {
        Intent intent = null;
        String schemeUrl = AppPreferenceStore.getDefaultScheme(context);
        if (!TextUtils.isEmpty(schemeUrl)) {
            String backupScheme = schemeUrl.trim();
            if (backupScheme.toLowerCase().startsWith("shanglan://")) {
                String[] paths = StringUtils.splitPathSegments(backupScheme.substring("shanglan://".length()).trim());
                intent = dealSchemeDelegate(context, "", paths[0], paths[1], null, refer, is_robot, false);
            }
        }
        return intent;
    }

    @Override
    public Intent dealSchemeDelegate(Context context,
                                     String schemeUrl,
                                     String schemeName,
                                     String schemeParams,
                                     String schemeContent,
                                     String refer,
                                     boolean is_robot,
                                     boolean is_token) {
        // The first handler returning non-null wins and later ones are not asked; with no handlers
        // or no match the result is null.
        for (IAppScheme scheme : schemes) {
            Intent intent = scheme.dealSchemeDelegate(context, schemeUrl, schemeName, schemeParams, schemeContent, refer, is_robot, is_token);
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Does nothing for a null intent; the refer extra is set only when refer is non-empty.
     */
    public static void startWithRefer(Context context, Intent intent, String refer) {
        if (intent != null) {
            if (!TextUtils.isEmpty(refer)) {
                intent.putExtra("msg_refer", refer);
            }
            context.startActivity(intent);
        }
    }

    public static String getSchemeName(String schemeUrl) {
        if (!TextUtils.isEmpty(schemeUrl)) {
            String backupScheme = schemeUrl.trim();
            if (backupScheme.toLowerCase().startsWith("shanglan://")) {
                String[] paths = StringUtils.splitPathSegments(backupScheme.substring("shanglan://".length()).trim());
                return paths[0];
            }
        }
        return null;
    }

    public static String getSchemeParams(String schemeUrl) {
        if (!TextUtils.isEmpty(schemeUrl)) {
            String backupScheme = schemeUrl.trim();
            if (backupScheme.toLowerCase().startsWith("shanglan://")) {
                String[] paths = StringUtils.splitPathSegments(backupScheme.substring("shanglan://".length()).trim());
                if (TextUtils.isEmpty(paths[1])) {
                    return "";
                } else {
                    return paths[1];
                }
            }
        }

        return null;
    }

    /**
     * 创建打开URL的Intent
     */
    public static Intent createUrlIntent(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        // The target activity class comes from RouterNavigator; the extras mark the page as opened
        // from a scheme link and carry the address.
        Intent intent = new Intent(context, RouterNavigator.getWebClass());
        intent.putExtra("scheme_msg_read", true);
        intent.putExtra("type", "url");
        intent.putExtra("url", path);
        return intent;
    }

    /**
     * 创建用Cordova打开URL的Intent
     */
    public static Intent createCordovaIntent(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        Intent intent = new Intent(context, CordovaActivity.class);
        intent.putExtra("url", path);
        return intent;
    }

    private static Intent createViewIntent(String path) {
        if (TextUtils.isEmpty(path)) return null;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(path));
        return intent;
    }
}

/*
 * Every API host and alias name below comes from the Hosts values, which are read once from
 * AppGlobals.ApiUrls, and host() can rewrite a default address to the news.api.host property.
 * ApiUrls, Urls, urls and AppConfig repeat the same values under the names different callers use.
 * AppInfo reads the package version once, through packageInfo. The public static flags,
 * timestamps, lists and maps are mutable state shared by the whole process, and Toaster shows
 * short toasts capped at maxCount characters.
 */
package com.ralvador.news.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvador.core.AppCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口地址与应用信息的统一入口。
 * <p>
 * 应用的每个接口域名都经过 {@link #host(String)}：设置了 Java 系统属性
 * {@value #HOST_PROPERTY}（例如 {@code -Dnews.api.host=http://127.0.0.1:8089}）时，
 * 所有域名都换成这个地址（保留默认地址里的路径），没有设置时使用代码里的默认域名。
 * 同一个域名的几个名字（baseUrl / BASE_URL / apiUrl / API_HOST ...）取同一个值。
 */
public class ApiConfig {

    /**
     * 指定接口服务器的 Java 系统属性，值是 scheme://host[:port]，例如 http://127.0.0.1:8089。
     * 没有设置时使用代码自带的默认域名。
     */
    public static final String HOST_PROPERTY = "news.api.host";

    /** 下载确认框正在显示。 */
    public static boolean downloadDialogShowing = false;
    /** 上一次同步/提示/弹窗的时间，主界面退出时清零。 */
    public static long lastSyncTime = 0;
    public static long lastTipTime = 0;
    public static long lastShowTime = 0;
    /** 等待处理的条目，主界面退出时清空。 */
    public static final List<Object> pendingItems = new ArrayList<>();
    public static boolean needRefresh = false;
    /** 已经弹过订阅弹窗的 tab。 */
    public static final Map<String, Boolean> popShownTabs = new HashMap<>();

    /**
     * 返回要访问的域名：设置了 {@value #HOST_PROPERTY} 时把默认地址的 scheme、域名和端口换成它，
     * 默认地址里的路径保留（ws:// 地址保留 ws 协议）；否则原样返回默认地址。
     */
    public static String host(String defaultHost) {
        // An unset or empty property returns defaultHost unchanged. Once the property is set,
        // defaultHost must not be null.
        String override = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(override)) {
            return defaultHost;
        }
        override = override.trim();
        while (override.endsWith("/")) {
            override = override.substring(0, override.length() - 1);
        }
        String rest = defaultHost;
        String scheme = null;
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            rest = rest.substring(schemeEnd + 3);
        }
        int slash = rest.indexOf('/');
        String path = slash >= 0 ? rest.substring(slash) : "";
        if (scheme == null) {
            // 没有协议的地址（如长连接域名）只取 host:port
            int idx = override.indexOf("://");
            return (idx >= 0 ? override.substring(idx + 3) : override) + path;
        }
        if (scheme.startsWith("ws")) {
            int idx = override.indexOf("://");
            String base = idx >= 0 ? override.substring(idx + 3) : override;
            boolean secure = override.startsWith("https");
            return (secure ? "wss://" : "ws://") + base + path;
        }
        return override + path;
    }

    /** 去掉末尾的 "/"，便于拼接 "/path"。 */
    static String trim(String url) {
        // Removes only one trailing slash, unlike host(); null passes through unchanged.
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static PackageInfo packageInfo() {
        // Returns null when no application is registered yet or when the package lookup throws.
        Application app = AppCore.getApplication();
        if (app == null) return null;
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    static String versionName() {
        PackageInfo info = packageInfo();
        // Returns an empty string rather than null when the version name is unknown.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    static int versionCode() {
        PackageInfo info = packageInfo();
        // Returns 0 when the package info is unavailable.
        return info == null ? 0 : info.versionCode;
    }

    /** 各个接口域名（末尾不带 "/"）。 */
    public static class Hosts {
        /** 主接口域名。 */
        public static final String apiHost = trim(AppGlobals.ApiUrls.apiHost);
        /** 数据（赛事统计）域名。 */
        public static final String dataHost = trim(AppGlobals.ApiUrls.sportDataHost);
        /** 统计上报地址（末尾带 "/"）。 */
        public static final String statHost = AppGlobals.ApiUrls.statHost;
        /** 图片上传域名。 */
        public static final String uploadHost = trim(AppGlobals.ApiUrls.kodoHost);
        /** 分享落地页域名。 */
        public static final String webHost = trim(AppGlobals.ApiUrls.shortHost);
    }

    /** 按调用方的习惯命名的接口地址，都来自 {@link Hosts}。 */
    public static class ApiUrls {
        /**
         * Each alias is copied from Hosts when this class is first initialized. baseUrl through
         * topicsBaseUrl all hold Hosts.apiHost.
         */
        public static final String baseUrl = Hosts.apiHost;
        public static final String BASE_URL = Hosts.apiHost;
        public static final String apiUrl = Hosts.apiHost;
        public static final String API_URL = Hosts.apiHost;
        public static final String API_HOST = Hosts.apiHost;
        public static final String apiHost = Hosts.apiHost;
        public static final String apiBaseUrl = Hosts.apiHost;
        public static final String API_BASE_URL = Hosts.apiHost;
        public static final String topicsBaseUrl = Hosts.apiHost;
        /**
         * The data aliases hold Hosts.dataHost. STAT_URL and reportBaseUrl hold statHost, which is
         * not trimmed and keeps its trailing slash.
         */
        public static final String dataUrl = Hosts.dataHost;
        public static final String dataHost = Hosts.dataHost;
        public static final String sdUrl = Hosts.dataHost;
        public static final String UPLOAD_HOST = Hosts.uploadHost;
        public static final String STAT_URL = Hosts.statHost;
        public static final String reportBaseUrl = Hosts.statHost;
        public static final String WEB_HOST = Hosts.webHost;
    }

    /** 主接口域名的另外两个名字。 */
    public static class Urls {
        /**
         * Holds the same value as ApiUrls.API_HOST.
         */
        public static final String API_HOST = Hosts.apiHost;
    }

    public static class urls {
        /**
         * Both names hold Hosts.apiHost; CreateSolutionActivity builds its comment URL from
         * v2BaseUrl.
         */
        public static final String baseUrl = Hosts.apiHost;
        public static final String v2BaseUrl = Hosts.apiHost;
    }

    /** 应用版本信息，取自安装包。 */
    public static class AppInfo {
        /**
         * Read once, the first time AppInfo is used. If no application is registered at that
         * moment, the values stay "" and 0 for the rest of the process.
         */
        public static final String version = versionName();
        public static final int versionCode = versionCode();
    }

    /** 应用运行时配置；版本号、夜间模式等与 {@link AppGlobals.AppConfig} 共用字段。 */
    public static class AppConfig extends AppGlobals.AppConfig {
        /**
         * These three aliases all hold AppInfo.version, so reading any of them initializes
         * AppInfo.
         */
        public static final String version = AppInfo.version;
        public static final String appVersion = AppInfo.version;
        public static final String VERSION_NAME = AppInfo.version;
        /** 文章分享地址，后面接文章 id。 */
        public static final String shareBaseUrl = AppGlobals.AppConfig.SHARE_NEWS_URL;
        /**
         * Holds the same value as shareBaseUrl.
         */
        public static final String ARTICLE_SHARE_URL = AppGlobals.AppConfig.SHARE_NEWS_URL;
        /** 回到主界面时打开侧边栏。 */
        public static boolean openDrawerOnResume = false;
        /** 缓存的用户资料，修改资料后清空。 */
        public static Object cache;

        /** 即时通讯 (AVOSCloud) 的应用 id 与 key, 由 AVIMManager.init 使用。 */
        public static class AvosKeys {
            public static String avAppId = "<AV_APP_ID>";
            public static String avAppKey = "<AV_APP_KEY>";
        }
    }

    /** 简单的提示。 */
    public static class Toaster {
        /** 提示文字最多显示的字数。 */
        public static int maxCount = 40;

        public static void show(Context context, String message) {
            // A null context or empty message shows nothing.
            if (context == null || TextUtils.isEmpty(message)) return;
            // Longer text is cut to maxCount characters, so a 50-character message shows its first
            // 40.
            String text = message.length() > maxCount ? message.substring(0, maxCount) : message;
            // The toast is built on the application context, not on the caller's context.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * A singleton front for sharing to and logging in with the Weibo, QQ and WeChat platforms. Both
 * share and login end in the same path, notInstalled, which shows a "not installed" toast and
 * calls the callback's onFail. The activity-result methods only clear the callback that
 * SocialShareManager holds.
 */
package com.ralvador.core.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralvador.core.social.callback.ShareCallback;
import com.ralvador.core.social.model.ShareInfo;

/**
 * 分享到第三方平台与第三方登录。平台编号：1 微博，2 QQ，4 微信。
 * 本机没有安装这些客户端，分享和登录都以"未安装"失败结束。
 */
public class ShareManager {

    public static final int PLATFORM_WEIBO = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_WECHAT = 4;

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** 平台编号（或名字）对应的接口平台名。 */
    public String getPlatformName(String platform) {
        // The platform comes in as a string and is compared with the numeric constants as text, so
        // "1" maps to "weibo", "2" to "qq" and "4" to "wechat".
        if (String.valueOf(PLATFORM_WEIBO).equals(platform)) return "weibo";
        if (String.valueOf(PLATFORM_QQ).equals(platform)) return "qq";
        if (String.valueOf(PLATFORM_WECHAT).equals(platform)) return "wechat";
        // Any other value is returned as it is, and null becomes an empty string.
        return platform == null ? "" : platform;
    }

    private String appName(int platform) {
        switch (platform) {
            case PLATFORM_WEIBO:
                return "微博";
            case PLATFORM_QQ:
                return "QQ";
            // Any platform number other than 1 or 2, including unknown ones, gets the WeChat name.
            default:
                return "微信";
        }
    }

    private void notInstalled(Activity activity, int platform, ShareCallback callback) {
        String message = "未安装" + appName(platform);
        // The application context keeps the toast from holding a reference to the activity.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        // The exception is null, so onFail receives only the message; a null callback gets no
        // notice.
        if (callback != null) callback.onFail(null, message);
    }

    /** 分享到平台。 */
    public void share(int platform, Activity activity, ShareInfo info, ShareCallback callback) {
        notInstalled(activity, platform, callback);
    }

    /** 用平台账号登录（授权）。 */
    public void login(int platform, Activity activity, ShareCallback callback) {
        notInstalled(activity, platform, callback);
    }

    /** 平台客户端返回的结果；没有打开过客户端时不会有结果要处理。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drops any pending callback so a later result can't report to an old share.
        SocialShareManager.getInstance().setShareCallback(null);
    }

    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        SocialShareManager.getInstance().setShareCallback(null);
    }
}

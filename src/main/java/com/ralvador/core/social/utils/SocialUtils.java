/*
 * Clears the share state held by SocialShareManager and SocialCallbackManager.
 */
package com.ralvador.core.social.utils;

import android.app.Activity;

import com.ralvador.core.social.SocialShareManager;
import com.ralvador.core.social.callback.SocialCallbackManager;

/**
 * 第三方账号状态的清理。
 */
public class SocialUtils {

    /** 退出登录：丢掉等待中的分享回调和网页登记。 */
    public static void logout(Activity activity) {
        // Both the pending share callback and the bound web page are dropped, so no old result
        // reaches a page.
        SocialShareManager.getInstance().setShareCallback(null);
        SocialCallbackManager.getInstance().clear();
    }

    /** 切换接口线路后重置分享状态。 */
    public static void refreshConfig(Activity activity) {
        // Does the same reset as logout.
        logout(activity);
    }
}

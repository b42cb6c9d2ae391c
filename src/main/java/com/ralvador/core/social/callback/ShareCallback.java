/*
 * A base callback whose every result method only writes a log line, so subclasses override just
 * the cases they need.
 */
package com.ralvador.core.social.callback;

import android.util.Log;

import com.ralvador.core.social.model.SocialInfo;

/**
 * 分享或第三方登录的结果。默认只记日志，需要处理结果时覆盖对应方法。
 */
public class ShareCallback {

    private static final String TAG = "ShareCallback";

    public void onSuccess() {
        Log.d(TAG, "share success");
    }

    public void onLoginSuccess(SocialInfo info) {
        Log.d(TAG, "login success");
    }

    public void onCancel() {
        Log.d(TAG, "cancel");
    }

    /**
     * The exception may be null, as it is for the "not installed" case in ShareManager.
     */
    public void onFail(Exception e, String message) {
        Log.w(TAG, "fail: " + message, e);
    }
}

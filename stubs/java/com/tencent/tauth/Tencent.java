package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK's Tencent entry (the SDK is not served). QQ is not installed
 * here: every share answers so through the listener's onError.
 */
public class Tencent {

    /** The error code of a request that needs QQ when QQ is missing. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static final String MESSAGE_NOT_INSTALLED = "未安装QQ";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    /** An entry for the app id. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Shares to QQ; answers that QQ is not installed. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, MESSAGE_NOT_INSTALLED, null));
    }

    /** Shares to Qzone; answers that QQ is not installed. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, MESSAGE_NOT_INSTALLED, null));
    }

    /** Hands a QQ activity result to the listener; no QQ activity ran, so none is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}

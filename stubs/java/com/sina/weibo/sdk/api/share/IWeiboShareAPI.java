package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's IWeiboShareAPI (the SDK is not served): shares through the Weibo app.
 */
public interface IWeiboShareAPI {

    /** Registers the app with the Weibo app; false when Weibo is not installed. */
    boolean registerApp();

    /** Sends the share request to the Weibo app; false when Weibo is not installed. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Reads the Weibo app's answer from the intent and hands it on; false when there is none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}

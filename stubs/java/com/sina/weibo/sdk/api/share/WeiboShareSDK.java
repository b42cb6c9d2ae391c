package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's WeiboShareSDK (the SDK is not served). The Weibo app is not
 * installed here: requests are not sent. An answer the Weibo app put into an intent (its
 * extras "_weibo_resp_errcode" and "_weibo_resp_errstr") is still read and handed on.
 */
public class WeiboShareSDK {

    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    static final String EXTRA_ERRMSG = "_weibo_resp_errstr";

    /** The share API for the app key. */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
                response.errMsg = intent.getStringExtra(EXTRA_ERRMSG);
                handler.onResponse(response);
                return true;
            }
        };
    }
}

package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's IWeiboHandler (the SDK is not served).
 */
public interface IWeiboHandler {

    /** Gets the Weibo app's answer to a request. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}

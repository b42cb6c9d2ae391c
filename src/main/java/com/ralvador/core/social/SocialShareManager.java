package com.ralvador.core.social;

import com.ralvador.core.social.callback.ShareCallback;

/**
 * 保存当前这次分享的回调，分享结果页（如微博回调页）取出后通知。
 */
public class SocialShareManager {

    private static final SocialShareManager INSTANCE = new SocialShareManager();

    private ShareCallback mShareCallback;

    public static SocialShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public synchronized void setShareCallback(ShareCallback callback) {
        mShareCallback = callback;
    }
}

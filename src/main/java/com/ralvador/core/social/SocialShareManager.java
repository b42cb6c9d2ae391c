/*
 * A singleton that holds the callback for the share in progress, so a result page can fetch it and
 * report to it. Reads and writes of the callback are synchronized.
 */
package com.ralvador.core.social;

import com.ralvador.core.social.callback.ShareCallback;

/**
 * 保存当前这次分享的回调，分享结果页（如微博回调页）取出后通知。
 */
public class SocialShareManager {

    private static final SocialShareManager INSTANCE = new SocialShareManager();

    private ShareCallback mShareCallback;

    /** 微博开放平台的应用 key（本机没有微博客户端，分享不会真正发出）。 */
    public final String weiboAppKey = com.ralvador.news.util.AppGlobals.AppConfig.APP_KEY;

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

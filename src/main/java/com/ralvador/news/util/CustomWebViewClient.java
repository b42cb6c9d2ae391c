package com.ralvador.news.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.ralvador.library.scheme.AppSchemeRouter;

/**
 * 比赛页内嵌网页的 WebViewClient：JS 桥的消息交给 {@link BridgeWebViewClient}；
 * http(s) 链接在当前网页里打开（type 为 1）或交给应用内网页页面；应用 scheme 打开对应页面。
 */
public class CustomWebViewClient extends BridgeWebViewClient {

    private final Activity mActivity;
    private final String mRefer;
    private final int mType;

    public CustomWebViewClient(BridgeWebView webView, Activity activity, String refer, int type) {
        super(webView);
        mActivity = activity;
        mRefer = refer;
        mType = type;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (super.shouldOverrideUrlLoading(view, url)) return true;
        if (TextUtils.isEmpty(url) || mActivity == null) return false;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (mType == 1) return false;
            RouterNavigator.openWebPage(mActivity, url, mRefer);
            return true;
        }
        Intent intent = AppSchemeRouter.getInstance().resolveIntent(mActivity, url);
        if (intent != null) {
            AppSchemeRouter.startWithRefer(mActivity, intent, mRefer);
            return true;
        }
        return false;
    }
}

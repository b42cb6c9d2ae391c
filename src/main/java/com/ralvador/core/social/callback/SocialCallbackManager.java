/*
 * A singleton that remembers one web page and its WebView while a share runs. Each notify method
 * calls notifyWeb with a status, and notifyWeb runs the page's shareCallback script on the
 * WebView's thread. A new bind replaces the old page, and clear, release or unregister forget it.
 */
package com.ralvador.core.social.callback;

import android.app.Activity;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * 网页发起分享时登记页面和它的 WebView，分享结束后把结果通过
 * {@code shareCallback(status)} 交回网页（status：1 成功，0 取消，-1 失败）。
 * 页面关闭时解除登记。
 */
public class SocialCallbackManager {

    private static final SocialCallbackManager INSTANCE = new SocialCallbackManager();

    /**
     * Weak references, so holding the page here does not keep a closed activity or WebView in
     * memory.
     */
    private WeakReference<Activity> mActivity;
    private WeakReference<WebView> mWebView;

    public static SocialCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void bind(Activity activity, WebView webView) {
        mActivity = new WeakReference<>(activity);
        mWebView = new WeakReference<>(webView);
    }

    /** activity 是当前登记的页面。 */
    public synchronized boolean isRegistered(Activity activity) {
        // Compares by identity, so only the exact activity instance that was bound matches.
        return activity != null && mActivity != null && mActivity.get() == activity;
    }

    public boolean isOwner(Activity activity) {
        return isRegistered(activity);
    }

    public synchronized void clear() {
        mActivity = null;
        mWebView = null;
    }

    public void release() {
        clear();
    }

    public void unregister() {
        clear();
    }

    public void notifySuccess() {
        notifyWeb(1);
    }

    public void notifyCancel() {
        notifyWeb(0);
    }

    public void notifyError() {
        notifyWeb(-1);
    }

    /**
     * Sends the same -1 status as notifyError.
     */
    public void notifyFail() {
        notifyWeb(-1);
    }

    private void notifyWeb(final int status) {
        final WebView webView;
        synchronized (this) {
            // The WebView is read under the lock, but the post happens outside it.
            webView = mWebView == null ? null : mWebView.get();
        }
        // If nothing is bound, or the WebView has been collected, the result is dropped.
        if (webView == null) return;
        // Posting lets notify be called from any thread, since loadUrl must run on the WebView's
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // For example, notifyFail loads "javascript:shareCallback(-1)".
                webView.loadUrl("javascript:shareCallback(" + status + ")");
            }
        });
    }
}

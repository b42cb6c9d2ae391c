/*
 * Wraps one Android WebView in a ViewGroup that loads ordering pages built from the current
 * account and Proxy state, sizes the child to fill its bounds, and reports start, finish and
 * failure to an optional Listener. Every load entry point first checks Proxy.isWspxStart; all
 * except loadAction also report failure without loading when a listener is set and no network is
 * available. onPageStarted arms a Timer that, after timeout milliseconds, asks a still-loading
 * page for its body HTML through the local_obj JavaScript bridge; an empty body sets loadFailed,
 * reports failure and suppresses the finish callback. The timer, loadFailed and currentUrl are
 * shared by the UI thread, the timer thread and the bridge, and onDestroy nulls webView, so later
 * navigation calls do nothing.
 */
package com.tm.sdk.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.tm.sdk.model.UserInfo;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.utils.CryptoUtils;
import com.tm.sdk.utils.NetUtils;
import com.tm.sdk.utils.ServerConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义WebView
 */
@NBSInstrumented
public class TMWebView extends ViewGroup {
    /**
     * webView实体
     */
    private WebView webView = null;
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 计时器
     */
    private Timer timer = null;
    /**
     * 是否为小沃订购
     */
    private boolean orderTypeFlag = false;
    /**
     * 事件侦听者
     */
    private Listener listener;
    /**
     * 当前加载的URL
     */
    private String currentUrl;

    /**
     * 加载失败
     */
    private boolean loadFailed = false;
    /**
     * 超时时长
     */
    private int timeout = 15 * 1000;

    /**
     * All three constructors delegate to init, which creates the child WebView only while webView
     * is still null.
     */
    public TMWebView(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public TMWebView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public TMWebView(Context paramContext, AttributeSet paramAttributeSet, int disstyle) {
        super(paramContext, paramAttributeSet, disstyle);
        init(paramContext);
    }

    /**
     * 默认的cpurl
     */
    private String getCpOrderUrl() {
        // Joins the PMS host and the encrypted client info; if encryption throws, the URL still
        // returns, ending at "clientInfo=". getTMUrl uses this URL when the account's order URL
        // gives an empty result.
        StringBuilder localStringBuilder = new StringBuilder(Proxy.getWspxPMSHost()).append("/pms/is/cporder?clientInfo=");
        try {
            localStringBuilder.append(CryptoUtils.encrypt(Proxy.getWspxClientInfo()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localStringBuilder.toString();
    }

    /**
     * 获取订购指南页url需要的参数
     *
     * @param pageType 页面类型
     */
    private String buildPageParams(int pageType) {
        String s;
        UserInfo userInfo = BusinessUtil.getAccount();

        // With no account the parameter string is empty, so loadAction requests orderGuide with
        // nothing after the "?".
        if (userInfo == null) {
            s = "";
        } else {
            // Example: pageType 3 gives
            // "clientInfo=<encrypted>&pageType=3&orderType=…&carrierType=…&appId=…", then the
            // extra params text with no separator added, then "&xiaowoOrderStatus=…"; the extra
            // params must carry their own leading "&".
            String description = "clientInfo=" + CryptoUtils.encrypt(Proxy.getWspxClientInfo());
            String type = "pageType=" + pageType;
            String orderType = "&orderType=" + userInfo.getOrderType();
            String carrierType = "&carrierType=" + userInfo.getCarrierType();
            String appId = "&appId=" + userInfo.getAppId();
            String networkType = "" + userInfo.getExtraParams();
            String xiaowoServiceInfo = "&xiaowoOrderStatus=" + userInfo.getXiaowoOrderStatus();
            s = description + "&" + type + orderType + carrierType + appId + networkType + xiaowoServiceInfo;
        }

        return s;
    }

    /**
     * 拼接业务URL
     */
    private String buildAppOrderUrl(String url) {
        // Wraps the target URL in the PMS app/order endpoint. The type value comes from
        // orderTypeFlag, which getTMUrl sets, so getTMUrl must run first for the flag to match the
        // chosen URL.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(Proxy.getWspxPMSHost());
        localStringBuilder.append("/pms/is/app/order?type=");
        localStringBuilder.append(this.orderTypeFlag ? "1" : "0");
        localStringBuilder.append("&url=");
        // If encryption or the account lookup throws, the partial URL is still returned and
        // loaded.
        try {
            localStringBuilder.append(CryptoUtils.encrypt(url));
            localStringBuilder.append("&illegalFlag=");
            localStringBuilder.append(BusinessUtil.getAccount().getIllegalFlag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localStringBuilder.toString();
    }

    private void init(Context paramContext) {
        this.context = paramContext;
        if (this.webView == null) {
            this.webView = new WebView(paramContext);
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // JavaScript must be on for the timeout probe to call local_obj.showSource.
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        // The mixed-content setting exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The bridge is registered only from API 17 on; below that no local_obj exists, so the
        // timeout probe cannot report an empty page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new TMJavaScriptNativeObj(), "local_obj");
        }
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Finish is not reported when showSource has already marked the load as failed;
                // the timeout timer is cancelled in either case.
                if (listener != null && !loadFailed) {
                    listener.onWebViewFinishLoad(TMWebView.this, url);
                }
                cancelTimer();
            }

            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                if (listener != null) {
                    listener.onWebViewStartLoad(TMWebView.this, url);
                }
                // getTMtimer cancels any timer left from an earlier page start, so at most one
                // timeout is pending per view.
                timer = getTMtimer();
                // 超时后读取页面内容，判断是否加载失败
                TimerTask timeoutTask = new TimerTask() {
                    // Runs on the Timer thread, so the WebView is touched only inside a Runnable
                    // posted to the main looper.
                    public void run() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                // Only pages whose progress is still under 100 are probed; the
                                // script sends the body's innerHTML to showSource.
                                if (TMWebView.this.webView != null && TMWebView.this.webView.getProgress() < 100) {
                                    WebView view = TMWebView.this.webView;
                                    view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                                    VdsAgent.loadUrl(view,
                                            "javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                                }
                            }
                        });
                        // Cancelling after the first run means the task, though scheduled with a 1
                        // ms period, fires once per page start.
                        TMWebView.this.cancelTimer();
                    }
                };
                try {
                    // Delay is timeout, 15000 ms by default; if scheduling throws, it is only
                    // printed and the page has no timeout check.
                    timer.schedule(timeoutTask, timeout, 1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean flag;
                // Checked in order: no network with a listener fails and consumes the URL; a URL
                // accepted by Proxy.setWspxCallbackUrl is consumed; any non-http(s) scheme goes to
                // an external activity. Returning false lets the WebView load the URL itself, as
                // for empty or http(s) URLs.
                if (!TextUtils.isEmpty(url)) {
                    if (TMWebView.this.listener != null && !NetUtils.isNetworkAvailable(context)) {
                        TMWebView.this.listener.onWebViewFailLoad(url);
                        flag = true;
                    } else if (Proxy.setWspxCallbackUrl(context, url)) {
                        flag = true;
                    } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        try {
                            // Component and selector are cleared so the intent resolves only by
                            // action, data and the BROWSABLE category; if no activity starts,
                            // false hands the URL back to the WebView.
                            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            localIntent.setComponent(null);
                            localIntent.setSelector(null);
                            context.startActivity(localIntent);
                            flag = true;
                        } catch (Exception e1) {
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
                return flag;
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            // The client goes through NBSWebLoadInstrument.setWebViewClient for the WebView
            // created above.
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        }
        // Downloads never run inside the WebView: the URL is handed to a VIEW intent, and any
        // failure to start it is ignored silently.
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri localUri = Uri.parse(url);
                    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                    localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    localIntent.setComponent(null);
                    localIntent.setSelector(null);
                    context.startActivity(localIntent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shared by page finish, the timeout task and getTMtimer; a cancelled Timer cannot be
     * scheduled again, so the field is nulled and a new one is created on the next page start.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void loadUrlInternal(String url) {
        // Failure is reported only when a listener exists; with no listener the load proceeds even
        // without network.
        if ((listener != null) && (!NetUtils.isNetworkAvailable(context))) {
            listener.onWebViewFailLoad(url);
        } else {
            loadFailed = false;
            try {
                // 加载webview的代码放在这
                WebView view = webView;
                // The given URL is always wrapped by buildAppOrderUrl, so the WebView never loads
                // it directly.
                String orderUrl = buildAppOrderUrl(url);
                view.loadUrl(orderUrl);
                // The same URL is also passed to VdsAgent.loadUrl, as at every load site in this
                // class.
                VdsAgent.loadUrl(view, orderUrl);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Reports failure with an empty URL and returns false when the proxy is not started; every
     * public load and reload is gated on this.
     */
    private boolean checkWspxStart() {
        if (!Proxy.isWspxStart()) {
            if (listener != null) {
                listener.onWebViewFailLoad("");
            }
            return false;
        }
        return true;
    }

    private String getTMUrl() {
        StringBuilder urlSb = new StringBuilder();
        String url;
        String redirectUrl;
        // Carrier type 1 picks the Xiaowo URL (the proxy variant when the proxy state is 1) and
        // sets orderTypeFlag for buildAppOrderUrl; other carriers use the account's order URL.
        if (BusinessUtil.getAccount().getCarrierType() == 1) {
            orderTypeFlag = true;
            url = BusinessUtil.getProxyState() == 1 ?
                    BusinessUtil.getAccount().getXiaowoProxyUrl()
                    :
                    BusinessUtil.getAccount().getXiaowoUrl();
            urlSb.append(url);
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (url.indexOf(63) != -1) {
                        urlSb.append("&");
                    } else {
                        urlSb.append("?");
                    }
                    urlSb.append("clientInfo=");
                    urlSb.append(CryptoUtils.encrypt(Proxy.getXiaowoClientInfo()));
                    urlSb.append("&serviceStatus=");
                    urlSb.append(BusinessUtil.getAccount().getServiceStatus());
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            // Unlike the other branch, an empty Xiaowo result is returned as is, with no cporder
            // fallback.
            redirectUrl = urlSb.toString();
        } else {
            orderTypeFlag = false;
            url = BusinessUtil.getAccount().getOrderUrl();
            urlSb.append(url);
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (url.indexOf(63) != -1) {
                        urlSb.append("&");
                    } else {
                        urlSb.append("?");
                    }
                    urlSb.append("clientInfo=");
                    urlSb.append(CryptoUtils.encrypt(Proxy.getWspxClientInfo()));
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            redirectUrl = urlSb.toString();
            // The cporder URL is used only when the built string is empty.
            if (TextUtils.isEmpty(redirectUrl)) {
                redirectUrl = getCpOrderUrl();
            }
        }
        return redirectUrl;
    }

    private Timer getTMtimer() {
        // Cancels and drops the previous timer before returning a fresh one.
        cancelTimer();
        return new Timer();
    }

    /**
     * 当前是否可以进退
     *
     * @param steps 目标步
     */
    public boolean canGoBackOrForward(int steps) {
        // Returns false once onDestroy has nulled webView; the other navigation methods likewise
        // do nothing then.
        boolean result = false;
        if (this.webView != null) {
            result = this.webView.canGoBackOrForward(steps);
        }
        return result;
    }

    /**
     * 当前是否可以前进
     */
    public boolean canGoForward() {
        boolean result = false;
        if (this.webView != null) {
            result = this.webView.canGoForward();
        }
        return result;
    }

    /**
     * 当前是否可以后退
     */
    public boolean canGoback() {
        boolean result = false;
        if (this.webView != null) {
            result = this.webView.canGoBack();
        }
        return result;
    }

    /**
     * 后退一步
     */
    public void goBack() {
        if (this.webView != null) {
            this.webView.goBack();
        }
    }

    /**
     * 后退/前进steps步
     *
     * @param step 目标步
     */
    public void goBackOrForward(int step) {
        if (this.webView != null) {
            this.webView.goBackOrForward(step);
        }
    }

    /**
     * 前进一步
     */
    public void goForward() {
        if (this.webView != null) {
            this.webView.goForward();
        }
    }

    /**
     * 加载订购指南页
     *
     * @param pageType 页面类型
     */
    public void loadAction(int pageType) {
        if (checkWspxStart()) {
            // Uses the ServerConfig host rather than the PMS host and, unlike the other loads,
            // skips the network check.
            String url = ServerConfig.getHost() + "/pms/is/app/orderGuide?" + buildPageParams(pageType);
            loadFailed = false;
            if (this.webView != null) {
                // 加载webview的代码放在这
                WebView view = this.webView;
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
            }
        }
    }

    public void loadUrl() {
        if (checkWspxStart()) {
            // currentUrl keeps the unwrapped URL; reload and showSource report it on failure.
            this.currentUrl = getTMUrl();
            loadUrlInternal(this.currentUrl);
        }
    }

    public void loadUrl(String url) {
        if (checkWspxStart()) {
            if (listener != null && !NetUtils.isNetworkAvailable(context)) {
                this.listener.onWebViewFailLoad(url);
            } else {
                this.loadFailed = false;
                // The URL is reported through BusinessUtil.startQuery before loading; currentUrl
                // is not updated here, so later failure reports still name the URL from loadUrl().
                BusinessUtil.startQuery(9, 4, 0, url, Proxy.getWspxClientInfo());
                if (webView != null) {
                    // 加载webview的代码放在这
                    WebView view = webView;
                    view.loadUrl(url);
                    VdsAgent.loadUrl(view, url);
                }
            }
        }
    }

    public void onDestroy() {
        // The child is detached first; the finally block destroys it and nulls webView and timer
        // even if a teardown step throws.
        removeAllViews();
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.onPause();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                if (this.timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            } catch (Exception e) {
            } finally {
                webView.destroy();
                this.webView = null;
                this.timer = null;
            }
        }
    }

    /**
     * 布局
     *
     * @param changed 布局是否变化
     * @param l       左
     * @param t       上
     * @param r       右
     * @param b       下
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each visible child fills the whole group in local coordinates, e.g. bounds 10,20,310,520
        // lay the child out at 0,0,300,500.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View localView = getChildAt(i);
            if (localView.getVisibility() != GONE) {
                localView.layout(0, 0, r - l, b - t);
            }
        }
    }

    /**
     * 重新加载页面
     */
    public void reload() {
        // Does nothing after onDestroy; when the proxy is not started, checkWspxStart still
        // reports a failure.
        if (checkWspxStart() && webView != null) {
            if (listener != null && !NetUtils.isNetworkAvailable(context)) {
                listener.onWebViewFailLoad(currentUrl);
            } else {
                this.loadFailed = false;
                webView.reload();
            }
        }
    }

    /**
     * 设置事件侦听
     */
    public void setListener(Listener listener) {
        // The listener may be null; every callback site checks for that.
        this.listener = listener;
    }

    /**
     * 事件侦听
     */
    public static abstract interface Listener {
        /**
         * Start and finish come from the WebViewClient, while failure can also come from the
         * JavaScript bridge thread, so implementations should not assume the main thread.
         */
        void onWebViewStartLoad(TMWebView tmWebView, String url);

        void onWebViewFinishLoad(TMWebView tmWebView, String url);

        void onWebViewFailLoad(String url);
    }

    /**
     * Registered in init as local_obj; the timeout script calls showSource with the page body.
     */
    final class TMJavaScriptNativeObj {
        TMJavaScriptNativeObj() {
        }

        @JavascriptInterface
        public void showSource(String html) {
            try {
                // An empty body counts as a failed load: stopLoading is posted to the main thread
                // because bridge calls arrive off it, and loadFailed keeps onPageFinished from
                // reporting success.
                if (TextUtils.isEmpty(html)) {
                    if (context != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (webView != null) {
                                    webView.stopLoading();
                                }
                            }
                        });
                        loadFailed = true;
                        if (listener != null) {
                            listener.onWebViewFailLoad(currentUrl);
                        }
                    }
                }
                // The timer is cleared whether or not the body was empty, ending the timeout for
                // this page.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Builds a JsBridge WebView inside a host activity's layout and hands its page, title, redirect,
 * full-screen and bridge events to callbacks supplied by the caller. Instances come only from
 * create, which stores the activity, request tag, root view and callbacks before initWebView runs,
 * so the clients can rely on them. The host is expected to forward lifecycle calls, back presses
 * and activity results here. Full-screen video replaces the WebView with a custom view container,
 * forces landscape and holds a screen-dim wake lock until the custom view is hidden again.
 */
package com.ralvador.news.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralvador.core.AppCore;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.DownloadActivity;
import com.ralvador.news.IRequestTag;
import com.ralvador.news.flowpacket.FlowPacket;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.share.ShareInviteCodeTask;
import com.ralvador.news.util.AppGlobals.ApiUrls;
import com.ralvador.news.util.AppGlobals.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.StorageUtils;
import com.ralvador.news.web.callback.RedirectCallback;
import com.ralvador.news.web.callback.TitleReceiveCallback;
import com.ralvador.news.web.callback.VideoFullScreenCallback;
import com.ralvador.news.web.callback.WebPageCallback;
import com.ralvador.news.web.callback.WebViewJsBridgeCallback;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class WebViewController {

    /**
     * Used to inflate the WebView, show dialogs and start activities; the request tag supplies
     * request headers and the referrer scheme.
     */
    private Activity activity;
    private IRequestTag requestTag;

    private View rootView;
    private BridgeWebView webView;
    private WebChromeClient chromeClient = null;
    private FrameLayout customViewContainer = null;
    /**
     * Set together with customView in onShowCustomView and told the view is hidden when it is torn
     * down.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while a full-screen custom view is attached; isCustomViewShowing and
     * handleBackPressed rely on this.
     */
    private View customView;
    private ProgressBar progressBar;
    /**
     * Created lazily on the first switch to full screen and then reused for later switches.
     */
    private PowerManager.WakeLock wakeLock;
    private boolean fullScreen;
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending file chooser result, stored by onShowFileChooser and delivered and then cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private RedirectCallback redirectCallback;
    private TitleReceiveCallback titleCallback;
    private VideoFullScreenCallback fullScreenCallback;
    private WebPageCallback pageCallback;
    private WebViewJsBridgeCallback jsBridgeCallback;

    /**
     * Created last in initWebView, so it is non-null once create has returned.
     */
    private WebViewJsBridgeHelper jsBridgeHandler;

    /**
     * Updated only for URLs starting with "http"; refresh reloads it when the WebView has no back
     * history.
     */
    private String currentUrl;

    /**
     * 设置进度条显示/隐藏，默认为显示
     */
    private boolean showProgress = true;

    /**
     * Private so that every instance goes through create and is fully initialised.
     */
    private WebViewController() {

    }

    /**
     * Assigns all collaborators before calling initWebView, because the clients and the bridge
     * helper built there read these fields.
     */
    public static WebViewController create(Activity activity, IRequestTag requestTag, View rootView,
                                           RedirectCallback redirectCallback,
                                           TitleReceiveCallback titleCallback,
                                           VideoFullScreenCallback fullScreenCallback,
                                           WebPageCallback pageCallback,
                                           WebViewJsBridgeCallback jsBridgeCallback) {
        WebViewController controller = new WebViewController();
        controller.activity = activity;
        controller.requestTag = requestTag;
        controller.rootView = rootView;
        controller.redirectCallback = redirectCallback;
        controller.titleCallback = titleCallback;
        controller.fullScreenCallback = fullScreenCallback;
        controller.pageCallback = pageCallback;
        controller.jsBridgeCallback = jsBridgeCallback;
        controller.initWebView();
        return controller;
    }

    /**
     * Inflates and configures the WebView, installs the two clients and the download listener,
     * points storage at the app's web cache directory, attaches the view to the root layout and
     * finally builds the bridge helper.
     */
    private void initWebView() {
        try {
            // Static cookie setting wrapped in try so that a failure here does not stop setup.
            CookieManager.setAcceptFileSchemeCookies(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remote content debugging is turned on only in debug builds, on KitKat and later.
        if (AppCore.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppCore.isDebug());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android requires this call before any WebView is created, so it comes before the
            // inflate below.
            WebView.enableSlowWholeDocumentDraw();
        }

        // The root of view_webview is cast straight to BridgeWebView, so the layout must have that
        // class as its root.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_webview, null);
        webView = ((BridgeWebView) view);

        // set webview client
        webView.setWebViewClient(new WebClient(webView));
        // Kept in a field so that hideCustomView can run the same teardown as a hide started by
        // the page.
        chromeClient = new ChromeClient(webView);
        webView.setWebChromeClient(chromeClient);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        String origin = webView.getSettings().getUserAgentString();
        // Appends app tokens carrying AppConfig.versionName to the default user agent instead of
        // replacing it.
        String dqdAgent = origin + " NewsApp/" + AppConfig.versionName + " Rong/2.0 NetType/ news/" + AppConfig.versionName + " ";

        webView.getSettings().setJavaScriptEnabled(true);  //设置JavaScriptEnabled
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUserAgentString(dqdAgent);
        webView.getSettings().setSupportZoom(true);//设置支持缩放

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Pages may read local files in general, but file URLs may not reach other file URLs or
        // any other origin.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // add textzoom
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setGeolocationEnabled(true);

        // Any download the page starts opens DownloadActivity with the URL as both description and
        // target; the MIME type, size and user agent are ignored.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadModel model = new DownloadModel();
                model.setTitle(activity.getString(R.string.if_download_apk));
                model.setDesc(url);
                model.setUrl(url);
                Intent intent = new Intent(activity, DownloadActivity.class);
                intent.putExtra("download_model", model);
                activity.startActivity(intent);
            }
        });

        // 以兼容模式加载 http/https 混合内容（不加载不安全的脚本）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Failures here are only logged, and the WebView then keeps its default storage paths.
        try {
            String cachePath = StorageUtils.getWebCachePath(activity);
            if (!TextUtils.isEmpty(cachePath)) {
                File path = new File(cachePath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                // Checked again after mkdirs, because creating the directory can fail; the app
                // cache, database and geolocation paths are set only to a directory that exists.
                if (path.exists()) {
                    webView.getSettings().setAppCachePath(path.getAbsolutePath());
                    webView.getSettings().setDatabasePath(path.getAbsolutePath());
                    webView.getSettings().setGeolocationDatabasePath(path.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Logger2.log("WebActivity", e.getMessage());
        }

        ((FrameLayout) rootView.findViewById(R.id.webview_layout)).addView(webView);

        // The root view must contain progress_bar and customViewContainer as well as the
        // webview_layout frame the WebView was just added to.
        progressBar = rootView.findViewById(R.id.progress_bar);
        // Removes these three named JavaScript interfaces so that pages cannot call them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        customViewContainer = rootView.findViewById(R.id.customViewContainer);
        // The helper receives this controller so that bridge calls can reach back into methods
        // such as showLoading and startDownload.
        jsBridgeHandler = new WebViewJsBridgeHelper(activity, requestTag, webView, this, jsBridgeCallback);
    }

    /**
     * Entering full screen sets FLAG_FULLSCREEN and acquires the wake lock if it is not already
     * held; leaving clears only that flag bit and releases the lock if held. Wake-lock errors are
     * logged rather than thrown, and the orientation change and callback happen in both
     * directions.
     */
    private void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        if (isFullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getSimpleName());
            }
            try {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } catch (Exception e) {
                Logger2.log("WebActivity", e.getMessage());
            }
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            if (wakeLock != null) {
                try {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception e) {
                    Logger2.log("WebActivity", e.getMessage());
                }
            }
        }

        // Leaving full screen always forces portrait rather than restoring the previous
        // orientation.
        activity.setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The callback runs after the window, wake lock and orientation have already changed.
        if (fullScreenCallback != null) {
            fullScreenCallback.onFullScreenStateChanged(fullScreen);
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * App URLs are loaded with headers plus an Origin of bkbApiHost; other URLs are loaded without
     * any extra headers, even when a map is passed. Cookie acceptance is switched on again on
     * every call, after the load has been started.
     */
    public void loadUrl(String url, Map<String, String> additionalHeaders) {
        Logger2.log("WebActivity", "load url：" + url);
        if (url != null && url.startsWith("http")) {
            this.currentUrl = url;
        }
        if (AppUtils.isAppUrl(url)) {
            if (additionalHeaders == null) {
                // With no map passed, Origin is put into the map returned by
                // requestTag.getHeader() itself.
                additionalHeaders = requestTag.getHeader();
            }
            additionalHeaders.put("Origin", ApiUrls.bkbApiHost);

            webView.loadUrl(url, additionalHeaders);
        } else {
            webView.loadUrl(url);
        }

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * The WebView is detached from its parent and blanked before destroy, and the wake lock is
     * released first in case full screen was still on.
     */
    public void destroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void releaseJsBridge() {
        if (jsBridgeHandler != null) {
            jsBridgeHandler.release();
        }
    }

    /**
     * Routes page events to the caller's callbacks and hands two custom URL schemes off to
     * external apps.
     */
    private class WebClient extends BridgeWebViewClient {
        WebClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Null or empty URLs go straight to super. For two scheme prefixes, compared in lower
         * case, the URL is handed to an external app: for the first, an ACTION_VIEW intent is
         * routed through AppSchemeRouter with the request tag's scheme as referrer, only if a
         * specific package is installed; for the second, PackageUtils.launchAppWithUri reports
         * whether it launched. Once handed off, super is skipped and null is returned.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            if (TextUtils.isEmpty(url)) {
                response = super.shouldInterceptRequest(view, url);
            } else {
                boolean shouldIntercept = false;
                if (url.toLowerCase().startsWith("taobao")) {
                    if (PackageUtils.isPackageInstalled(activity, "com.taobao.taobao")) {
                        shouldIntercept = true;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(AppUtils.parseUri(url));
                        AppSchemeRouter.startWithRefer(activity, intent, requestTag.getScheme());
                    }
                } else if (url.toLowerCase().startsWith("pptvsports")) {
                    if (PackageUtils.launchAppWithUri(activity, "com.pplive.androidphone", url)) {
                        shouldIntercept = true;
                    }
                }

                if (!shouldIntercept) {
                    response = super.shouldInterceptRequest(view, url);
                }
            }
            return response;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden only when showProgress is on, and the WebView is made visible in
            // case it was hidden.
            if (showProgress) {
                hideProgressBar();
            }
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }

            if (pageCallback != null) {
                // The caller's callback runs before the bridge client's own onPageFinished.
                pageCallback.onPageFinished(view, url);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Flow-packet URLs skip the redirect callback and always take the bridge client's
            // default handling.
            if (FlowPacket.isFlowPacketUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            if (redirectCallback != null) {
                // A true result consumes the URL; false falls through to the bridge client.
                boolean result = redirectCallback.shouldOverrideUrlLoading(view, url);
                if (result) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so no page with a certificate problem is shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 23 and later, only main-frame failures reach the callback, so failing images
            // or scripts are not reported.
            if (request.isForMainFrame() && pageCallback != null) {
                pageCallback.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older overload passes every error it receives to the callback, after super.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pageCallback != null) {
                pageCallback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * Shows and hides full-screen custom views, feeds load progress to the bar, and handles
     * titles, file chooser and geolocation requests.
     */
    class ChromeClient extends BridgeWebChromeClient {
        public ChromeClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored; setFullScreen always forces landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Logger2.log("WebActivity", "onShowCustomView");
            // Only one custom view at a time: if one is already showing, the new one is dismissed
            // at once through its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Full screen is set before the views are swapped, so the callback fires before the
            // video view is attached.
            setFullScreen(true);

            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is updated even when showProgress is off; the setting only decides whether
            // onPageFinished hides the bar.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Does nothing unless a custom view is showing; it restores the window and views,
            // tells the player the view is hidden, and clears customView last so
            // isCustomViewShowing turns false.
            if (customView != null) {
                setFullScreen(false);
                webView.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                // Hide the custom view.
                customView.setVisibility(View.GONE);
                // Remove the custom view from its container.
                customViewContainer.removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleCallback != null) {
                titleCallback.onTitleReceived(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Opens a picker for openable image content under the file chooser request code and
            // returns true, so the WebView waits until onActivityResult delivers the selection.
            WebViewController.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // 4097: file chooser request code
            activity.startActivityForResult(Intent.createChooser(intent, Lang.getString(R.string.choose_file_title)), 4097);
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With no live activity the request is denied at once without being remembered;
            // otherwise the user is asked in a dialog.
            if (activity == null || activity.isFinishing()) {
                callback.invoke(origin, false, false);
            } else {
                showGeolocationPrompt(activity, origin, callback);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * The bridge helper gets the first chance at every result. Results for the file chooser code
     * with OK or CANCELED are then consumed, returning true even when no callback is pending. Any
     * other result returns false so the host can handle it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (jsBridgeHandler.onActivityResult(requestCode, resultCode, data)) {
            return true;
        } else if (requestCode == 4097 &&
                (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            if (fileCallback != null || filePathCallback != null) {
                // A cancelled picker usually comes back with null data, so every pending callback
                // gets null and is cleared, which lets the page choose again.
                if (data == null) {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                    }
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    fileCallback = null;
                    filePathCallback = null;
                    return true;
                }

                // Picking several images gives ClipData, so three items become a three-element
                // array; a single pick uses getData through AppUtils. If neither is present the
                // callback receives null.
                if (filePathCallback != null) {
                    ClipData clipData = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        clipData = data.getClipData();
                    }
                    Uri[] results = null;
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    } else {
                        if (data.getData() != null) {
                            results = new Uri[]{AppUtils.getUriFromIntent(activity.getApplicationContext(), data)};
                        }
                    }
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                } else {
                    // The single-Uri callback gets a file Uri built from the MediaStore DATA
                    // column when the query finds a non-empty path; otherwise the original Uri is
                    // kept.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = activity.getContentResolver().query(uri, filePathColumns, null, null, null);
                        try {
                            if (c != null && c.moveToFirst()) {
                                String imagePath = c.getString(0);
                                if (!TextUtils.isEmpty(imagePath)) {
                                    uri = Uri.fromFile(new File(imagePath));
                                }
                            }
                        } finally {
                            // The cursor is closed in finally even when reading the path throws.
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                    fileCallback.onReceiveValue(uri);
                }
            }
            return true;
        }
        return false;
    }

    private void reloadWebView() {
        webView.reload();
    }

    /**
     * Null-safe, so the host can call it before or after setup.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Goes through the chrome client so that the teardown is the same as when the page exits full
     * screen itself.
     */
    private void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    /**
     * Posted to the UI thread so that callers on any thread can start the task.
     */
    public void startDownload(final String url, final String name) {
        // 在 UI 线程中执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareInviteCodeTask(url, name, activity).execute();
            }
        });
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    private WebViewJsBridgeHelper getJsBridgeHandler() {
        return jsBridgeHandler;
    }

    /**
     * 网页要求显示加载条；indeterminate 为 false 时按网页加载进度显示
     */
    public void showLoading(final boolean indeterminate) {
        // Posted to the UI thread so that it can be called from any thread; an indeterminate bar
        // does not follow page progress.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setIndeterminate(indeterminate);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called from onPageFinished when showProgress is on.
     */
    void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * With false, onPageFinished leaves the bar visible; it can still be hidden by calling
     * hideProgressBar.
     */
    void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Full-screen video is closed first, then the WebView goes back in its history; false tells
     * the host that nothing here handled the press.
     */
    public boolean handleBackPressed() {
        if (isCustomViewShowing()) {
            hideCustomView();
            return true;
        } else if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void refresh() {
        if (getJsBridgeHandler() != null) {
            getJsBridgeHandler().notifyUserLogin();
        }
        if (canGoBack()) {
            WebBackForwardList backForwardList = getWebView().copyBackForwardList();
            if (backForwardList != null &&
                    backForwardList.getCurrentItem() != null &&
                    !TextUtils.isEmpty(backForwardList.getCurrentItem().getUrl())) {
                String url = backForwardList.getCurrentItem().getUrl();
                if (AppUtils.isAppUrl(url)) {
                    try {
                        Map<String, String> header = requestTag.getHeader();
                        header.put("Origin", ApiUrls.bkbApiHost);
                        header.put("lang", Lang.getString(R.string.lang));
                        URL urlObj = new URL(url);
                        String query = urlObj.getQuery();
                        if (!TextUtils.isEmpty(query) && query.contains("is_redirect=1")) {
                            loadUrl(ApiUrls.bkbApiHost + "/v2/user/h5_auth?redirect=" + Uri.encode(urlObj.toString()), header);
                        } else {
                            loadUrl(url, header);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Pages that are not app URLs, or a history with no usable current entry, use
                    // a plain WebView reload.
                    reloadWebView();
                }
            } else {
                reloadWebView();
            }
        } else {
            // With no back history, the last http URL passed to loadUrl is loaded again with
            // default headers.
            loadUrl(currentUrl, null);
        }
    }

    /**
     * 问用户是否让网页取位置：确定才给，取消或关掉提示都不给
     */
    public static void showGeolocationPrompt(Activity activity, final String origin,
                                             final GeolocationPermissions.Callback callback) {
        // Every branch passes false for retain, so the same origin is asked again next time;
        // static and public so that other screens can use the same prompt.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}

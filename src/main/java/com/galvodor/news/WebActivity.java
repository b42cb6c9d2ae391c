/*
 * Hosts a single web page in a WebView, opened from a "url" intent extra, and wires the page's
 * events to a title bar, a render/visit timer, a URL handler and a JavaScript bridge. onCreate
 * builds these helpers in a fixed order, reads the intent, loads the page, then picks one of two
 * title bar layouts. WebView callbacks update the title bar and timer, while bridge callbacks post
 * EventBus events, open the download screen or answer the page. Lifecycle methods forward to the
 * controller, timer and bridge, and onDestroy undoes the login listener and EventBus registration
 * made at the end of onCreate.
 */
package com.galvodor.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.FollowChangedEvent;
import com.ralvador.event.ResetBalanceEvent;
import com.ralvador.core.UserCenter;
import com.ralvador.core.prompt.Prompt;
import com.ralvador.core.social.callback.ShareCallbackManager;
import com.ralvador.library.ui.view.WebTitleListener;
import com.ralvador.library.ui.view.WebTitleView;
import com.ralvador.library.ui.view.WebTitleViewInner;
import com.ralvador.library.ui.view.WebTitleViewInterface;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.DownloadActivity;
import com.ralvador.news.FollowHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.H5ShareModel;
import com.ralvador.news.util.ApiConfig.ApiUrls;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.TitleBarUtil;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.web.IWebPage;
import com.ralvador.news.web.WebAppBridge;
import com.ralvador.news.web.UrlUtils;
import com.ralvador.news.web.WebViewController;
import com.ralvador.news.web.handler.UrlLoadHandler;
import com.ralvador.news.web.handler.PageRenderTimer;
import com.ralvador.news.web.callback.RedirectCallback;
import com.ralvador.news.web.callback.TitleReceiveCallback;
import com.ralvador.news.web.callback.VideoFullScreenCallback;
import com.ralvador.news.web.callback.WebViewJsBridgeAdapter;
import com.ralvador.news.web.callback.WebPageCallback;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.mzule.activityrouter.annotation.Router;

import de.greenrobot.event.EventBus;

/**
 * Reachable both by the route path and by the router hosts listed below; passes itself to
 * WebViewController.create and WebAppBridge so those helpers can call back into the page.
 */
@Route(path = "/app/Web")
@Router(value = {"url", "assistantmessage", "v1/adurl", "v1/url"})
public class WebActivity extends BaseActivity implements IWebPage {

    private static final String TAG = "WebActivity";

    // NEWS shows the inner title bar with the page title, WEB the outer one with a fixed title
    private static final int TITLE_MODE_NEWS = 1;
    private static final int TITLE_MODE_WEB = 2;

    // Inner title view. Both title bar setups assign it, so it points at the inner view even in
    // WEB mode, and the click-count response draws onto it.
    private WebTitleViewInner title2;
    // Created after mWebViewManager because its constructor takes it; exposed to the page as
    // "Android" only for internal URLs.
    private WebAppBridge mJsCallback;
    // Timing calls: markStart in onCreate, markResume on resume, accumulateVisible on stop,
    // reportRendered on page finish, markLeave on load error, reportDuration on destroy.
    private PageRenderTimer mStatManager;
    private UrlLoadHandler mSchemeManager;
    private TitleBarController mTitleController;
    private WebViewController mWebViewManager;
    // Written only through setUrl, which also hands the value to the timer.
    private String url;
    // Boxed Long read by jsGetNavigationInfo. It is assigned from the intent near the end of
    // onCreate with a default of 0, so it stays null until then.
    private Long navigationStartTime;

    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
    // context such as an application or service context.
    public static void start(Context context, String url, final String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Builds the same extras as start but neither sets the new-task flag nor starts anything; the
    // caller decides how to launch.
    public static Intent getIntent(Context context, String url, final String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    public static Intent getIntent(Context context, String url, final String title, long newsId) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Read back in onCreate with Lang.getNumberExtra (default 0) and passed to
        // UrlUtils.setNewsId.
        intent.putExtra("newsId",newsId);
        return intent;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer must exist before getIntentValue runs, because setUrl forwards the URL to it.
        mStatManager = new PageRenderTimer(this);
        mStatManager.markStart();
        mSchemeManager = new UrlLoadHandler(this);
        AppUtils.initWebContext(getApplicationContext());
        setContentView(R.layout.activity_web_broser);
        // WebView
        mWebViewManager = WebViewController.create(this, this, (FrameLayout) findViewById(R.id.webview_container),
                new RedirectCallback() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // The handler's boolean is returned unchanged, so it alone decides how
                        // each navigation is treated.
                        return mSchemeManager.handleUrl(webView, url);
                    }
                },
                new TitleReceiveCallback() {
                    @Override
                    public void onTitleReceived(String title) {
                        mTitleController.updateTitle(title);
                    }
                },
                new VideoFullScreenCallback() {
                    @Override
                    public void onFullScreenStateChanged(boolean isFull) {
                        // The title bar is hidden while a video is full screen and shown again
                        // when it leaves full screen.
                        mTitleController.setTitleBarVisible(!isFull);
                    }
                },
                new WebPageCallback() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The close ("break") button is shown only once the WebView has back
                        // history.
                        mTitleController.setBreakVisible(view.canGoBack());
                        mStatManager.reportRendered();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errCode, String desc, String failingUrl) {
                        mStatManager.markLeave();
                    }
                },
                new WebViewJsBridgeAdapter() {
                    @Override
                    public void onJsMainTeamChanged() {
                        Logger.info(TAG, "onJsMainTeamChanged");
                        EventBus.getDefault().post(new FollowChangedEvent(true));
                    }

                    @Override
                    public void onShareUrl(H5ShareModel h5ShareModel) {
                        // Share button visibility follows the page. A model with isSetDef clears
                        // custom share info by passing null, and isIs_immediately opens sharing at
                        // once.
                        mTitleController.setShareVisible(h5ShareModel.isIs_showBtn());
                        mJsCallback.setShareInfo(h5ShareModel.isSetDef() ? null : h5ShareModel);
                        if (h5ShareModel.isIs_immediately()) {
                            mJsCallback.shareNow();
                        }
                    }

                    @Override
                    public void onDownLoad(String url, String title, String introduce_picture, String icon_picture, String file_size, String downloads) {
                        // The URL is stored as both description and download URL, and the entry is
                        // flagged as an ad before it is handed to DownloadActivity under
                        // "download_model".
                        DownloadModel cpaBean = new DownloadModel();
                        cpaBean.setTitle(title);
                        cpaBean.setDesc(url);
                        cpaBean.setUrl(url);
                        cpaBean.setIs_ad(true);
                        cpaBean.setIntroduce_picture(introduce_picture);
                        cpaBean.setIcon_picture(icon_picture);
                        cpaBean.setFile_size(file_size);
                        cpaBean.setDownloads(downloads);

                        Intent intent = new Intent(context, DownloadActivity.class);
                        intent.putExtra("download_model", cpaBean);
                        context.startActivity(intent);

                    }

                    @Override
                    public void jsGetNavigationInfo(CallBackFunction function) {
                        if(function!=null){
                            // Replies to the page with the navigation start time taken from the
                            // intent and the current network type, for example
                            // navigation_start_time 0 when the extra was absent.
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("navigation_start_time", navigationStartTime);
                            dataJson.put("network_type", NetworkUtils.getNetworkType(context));
                            function.onCallBack(dataJson.toString());
                        }
                    }

                    @Override
                    public void updateUserInfo() {
                        // Lets the page ask the app to re-sync follow data for the current user.
                        FollowHelper.updateFollow(WebActivity.this);
                    }
                });
        // JsCallback
        mJsCallback = new WebAppBridge(this, this, mWebViewManager);
        // 加载页面
        if (getIntentValue()) {
            if (AppUtils.isInternalUrl(url)) {
                mWebViewManager.getWebView().addJavascriptInterface(mJsCallback, "Android");
            }
            loadUrl();
        } else if (url == null) {
            return;
        }
        // title bar
        mTitleController = new TitleBarController();
        // The default title is the URL. NEWS mode falls back to it through Lang.valueOrDefault,
        // and WEB mode always shows it.
        mTitleController.setDefaultTitle(url);
        // The "hideaddress" extra is a string parsed to int with "0" as default; a value of 1
        // forces NEWS mode.
        int mHideAddress = Lang.toInt(Lang.getStringExtra(getIntent(), "hideaddress", "0"));
        // Internal URLs, hideaddress 1 and one fixed domain get the inner bar; every other URL
        // shows a third-party prompt and the outer bar.
        if (AppUtils.isInternalUrl(url) || mHideAddress == 1 || url.contains("gungunbook.com")) {
            mTitleController.setTitleMode(TITLE_MODE_NEWS);
        } else {
            Prompt.show(R.string.go_to_third_party_url2);
            mTitleController.setTitleMode(TITLE_MODE_WEB);
        }
        // In WEB mode updateTitle ignores this argument and keeps showing the URL.
        String title = Lang.getStringExtra(getIntent(), "title", "");
        mTitleController.updateTitle(title);

        navigationStartTime = getIntent().getLongExtra("navigation_start_time",0);

        UrlUtils.setNewsId(Lang.getNumberExtra(getIntent(),"newsId",0));

        // User
        UserCenter.getInstance().addLoginListener(onLoginStatusChangeListener);
        // EventBus
        EventBus.getDefault().register(this);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadUrl() {
        if (mWebViewManager != null) {
            // The second argument is passed as null for every load from this screen.
            mWebViewManager.loadUrl(url, null);
        }
    }

    public boolean getIntentValue() {
        boolean isLoadUrl = false;
        // The extra is checked for null and emptiness before use, and any failure shows an error
        // toast and finishes.
        if (getIntent().getStringExtra("url") != null && !getIntent().getStringExtra("url").isEmpty()) {
            String url = getIntent().getStringExtra("url");
            // setUrl runs before the apk check, so even a URL that is only downloaded is recorded
            // in the timer.
            setUrl(url);
            Lang.logInfo("try to open url：" + url);
            // When UrlUtils.getExtension gives "apk", the file is downloaded outside the WebView,
            // the activity closes and false is returned.
            if (UrlUtils.getExtension(url).equals("apk")) {
                DownloadUtil.startDownload(getApplicationContext(), url);
                finish();
            } else {
                isLoadUrl = true;
            }
        } else {
            ToastUtils.show(context, getString(R.string.url_err));
            finish();
        }
        return isLoadUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStatManager != null) {
            mStatManager.markResume();
        }
        if (mWebViewManager != null) {
            mWebViewManager.onResume();
        }
        if (mJsCallback != null) {
            mJsCallback.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The WebView controller gets the first chance to consume back; the default behaviour
        // (closing the screen) runs only when it does not.
        if (mWebViewManager == null || !mWebViewManager.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebViewManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCenter.getInstance().removeLoginListener(onLoginStatusChangeListener);
        EventBus.getDefault().unregister(this);
        // The visit duration is reported before the WebView is destroyed and the bridge released.
        mStatManager.reportDuration();
        // The share callback is unregistered only when this activity is the one registered with
        // the manager.
        if (ShareCallbackManager.getInstance().isRegistered(this)) {
            ShareCallbackManager.getInstance().unregister();
        }
        mWebViewManager.destroy();
        mJsCallback.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with markResume so that only time in the foreground is added up.
        mStatManager.accumulateVisible();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a slide-out to the right, and releases the JS
        // bridge as soon as the screen starts closing.
        overridePendingTransition(0, R.anim.slide_right_out);
        mWebViewManager.releaseJsBridge();
    }

    @Override
    public boolean onRightTrigger() {
        boolean result = false;
        // Returns true only when a forward step was actually taken in the WebView history.
        if (mWebViewManager.getWebView().canGoForward()) {
            mWebViewManager.getWebView().goForward();
            result = true;
        }
        return result;
    }

    @Override
    public boolean onLeftTrigger() {
        boolean result = false;
        // Goes back if either the WebView or the controller reports back history, but the step is
        // always taken on the WebView itself.
        if (mWebViewManager.getWebView().canGoBack() || mWebViewManager.canGoBack()) {
            mWebViewManager.getWebView().goBack();
            result = true;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller handles results for its own requests first; unhandled results fall
        // through to the base activity.
        if (!mWebViewManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showTitleBarShareIcon(boolean show) {
        // Called by the bridge side so the page can toggle the title bar share icon.
        mTitleController.setShareVisible(show);
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // Keeps the activity's URL and the timer's URL in step.
        mStatManager.setUrl(url);
    }

    // Reloads the page after a login so it reflects the new session; logout leaves the page as is.
    UserCenter.OnLoginStatusChangeListener onLoginStatusChangeListener = new UserCenter.OnLoginStatusChangeListener() {
        @Override
        public void onLogin(UserEntity user) {
            mWebViewManager.refresh();
        }

        @Override
        public void onLogout(UserEntity user) {

        }
    };

    // EventBus delivers onEventMainThread handlers on the main thread, so the WebView can be
    // touched here.
    public void onEventMainThread(ResetBalanceEvent event) {
        resetBalance();
    }

    private void resetBalance() {
        if (mWebViewManager.getWebView() != null) {
            // Posting queues the call on the WebView's message queue; the page's resetBalance
            // function is then run through a javascript: URL.
            mWebViewManager.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    mWebViewManager.getWebView().loadUrl("javascript: resetBalance()");
                }
            });
        }
    }

    // Shared by both title bars: the right button shares, back walks WebView history before
    // closing, and break closes at once.
    private WebTitleListener mBaseOnWebTitleListener = new WebTitleListener() {

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onRightClicked() {
            mJsCallback.shareNow();
        }

        @Override
        public void onBackClicked() {
            if (mWebViewManager.getWebView() != null && mWebViewManager.getWebView().canGoBack()) {
                mWebViewManager.getWebView().goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onBreakClicked() {
            finish();
        }
    };

    // Holds the mode, the fallback title and the visible title view. setTitleMode must run before
    // the visibility setters, since only updateTitle checks for a null view.
    private class TitleBarController {
        private int titleMode = TITLE_MODE_NEWS;
        private String title;
        private WebTitleViewInterface titleView;

        public void setTitleMode(int titleMode) {
            // A mode other than NEWS or WEB is stored without switching views, so titleView stays
            // as it was.
            this.titleMode = titleMode;
            if (titleMode == TITLE_MODE_NEWS) {
                showInnerTitleBar();
            } else if (titleMode == TITLE_MODE_WEB) {
                showOuterTitleBar();
            }
        }

        public void setDefaultTitle(String title) {
            this.title = title;
        }

        private void updateTitle(String webTitle) {
            if (titleView != null) {
                if (titleMode == TITLE_MODE_NEWS) {
                    // Example: a page titled "Scores" shows "Scores"; when the page gives no
                    // title, the default (the URL) is shown.
                    titleView.setText(Lang.valueOrDefault(webTitle, title));
                } else if (titleMode == TITLE_MODE_WEB) {
                    titleView.setText(title);
                }
            }
        }

        private void showInnerTitleBar() {
            WebTitleView title1 = findViewById(R.id.simple_title_view);
            title2 = findViewById(R.id.simple_title_view2);
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.VISIBLE);
            // The click count is fetched only when the "showtype" extra is exactly "1".
            if (getIntent().hasExtra("showtype") && getIntent().getStringExtra("showtype").equals("1")) {
                loadClickCount();
            }
            titleView = title2;
            titleView.setListener(mBaseOnWebTitleListener);
            // The last argument is false for the inner bar and true for the outer bar in
            // showOuterTitleBar.
            TitleBarUtil.setupTitleBar(getActivity(), (View) titleView, false);
        }

        private void loadClickCount() {
            // The "cid" extra is appended as is; when it is absent the query carries the text
            // "null".
            String url = ApiUrls.baseUrl + "/data-service/get-click/?cid=" + getIntent().getStringExtra("cid");
            final StringRequest request = new StringRequest(url, new com.android.volley2.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    parseClickResponse((String) response);
                }

                public void parseClickResponse(String response) {
                    // Expects a body shaped like {"data":{"clicks":...,"url":...}}. The click
                    // count is shown beside the title, and tapping it opens data.url only if that
                    // value is non-empty.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (jsonObject.containsKey("data")) {
                                final JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null && data.containsKey("clicks")) {
                                    String clicks = data.getString("clicks");
                                    title2.showFollowCount(clicks, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (data.containsKey("url") && !TextUtils.isEmpty(data.getString("url"))) {
                                                AppUtils.openUrl(getActivity(), data.getString("url"), mPreRefer);
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and network errors are ignored, so
                            // the count simply does not appear.
                            e.printStackTrace();
                        }
                    }
                }
            }, new com.android.volley2.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // The request is handed to the base activity's addRequest rather than sent directly.
            addRequest(request);
        }

        private void showOuterTitleBar() {
            WebTitleView title1 = findViewById(R.id.simple_title_view);
            title2 = findViewById(R.id.simple_title_view2);
            // The opposite of the inner setup: the outer view is shown, the inner view hidden, and
            // no click count is loaded.
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            titleView = title1;
            titleView.setListener(mBaseOnWebTitleListener);
            TitleBarUtil.setupTitleBar(getActivity(), (View) titleView, true);
        }

        /**
         * The casts rely on every WebTitleViewInterface used here also being a View, as both views
         * found by id are.
         */
        void setTitleBarVisible(boolean visible) {
            ((View) titleView).setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void setBreakVisible(boolean visible) {
            titleView.showBreakView(visible);
        }

        void setShareVisible(boolean visible) {
            titleView.showShareView(visible);
        }
    }

    @Override
    public String getScheme() {
        // Reports "other/url" with a null argument to the base class's scheme builder.
        return super.getScheme("other/url", null);
    }

}

/*
 * Shows a web page inside a fragment and links it with native code through a JavaScript bridge.
 * The URL and referer scheme come in as arguments from newInstance. onActivityCreated builds a
 * fresh BridgeWebView in setupViews, then posts the load with extra headers. The page calls the
 * "Android" interface to play video, open links outside, resize the view or close the screen;
 * these requests are checked against the network type and posted on EventBus, and the page is told
 * through videoIsPlaying whether playback started (true) or was handed to a browser (false).
 * Fullscreen HTML video goes through VideoChromeClient, which swaps the WebView for the video
 * view, forces landscape and posts FullScreenEvent; the host is expected to route back presses to
 * back().
 */
package com.ralvador.match.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvador.event.BrowserPlayEvent;
import com.ralvador.event.ResetBalanceEvent;
import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.flowpacket.FlowPacket;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.listener.WebViewJsInterface;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CustomWebViewClient;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MatchRollBallFragment extends BaseFragment {
    /**
     * Posted by fullScreen; orientation is 1 when fullscreen video starts and 0 when it ends.
     */
    public static class FullScreenEvent {
        int orientation;

        FullScreenEvent(int orientation) {
            this.orientation = orientation;
        }
    }

    private Context context;
    public final static int REQUEST_CODE = 1;
    private final String tag = "TournamentVideoFragment";
    /**
     * url is the page loaded at start and reloaded on login; mSrc holds the src of the latest play
     * request and is sent back to the page by callJsFunction.
     */
    private String url, mSrc;
    private BridgeWebView mWebContent;
    private View containerView;
    /**
     * Non-null exactly while a fullscreen video view is shown; inCustomView, back and the chrome
     * client all rely on this.
     */
    private View mCustomView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private VideoChromeClient mWebChromeClient;
    /**
     * A Handler built without a looper binds to the thread that creates the fragment, which is
     * expected to be the main thread, so posted runnables can touch views.
     */
    private Handler mHandler = new Handler();//在主线程中处理UI

    /**
     * The scheme is stored under "msg_refer" and read back into mScheme in onActivityCreated; it
     * later goes along as the referer when a link opens outside the app.
     */
    public static MatchRollBallFragment newInstance(String url, String scheme) {
        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putString("msg_refer", scheme);
        MatchRollBallFragment columnVideoFragment = new MatchRollBallFragment();
        columnVideoFragment.setArguments(arg);
        return columnVideoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus delivers to onEvent on the posting thread
        // and to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_roll_ball, null);
        // Removed again in onDestroy; on each login the page reloads with freshly built headers.
        UserCenter.getInstance().addLoginListener(onLoginStatusChangeListener);
        return containerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dialogs, toasts and dp conversion inside the JavaScript interface; cleared in
        // onDestroy.
        context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The WebView is built first, but the load is posted, so it runs on a later main-loop turn
        // after the arguments below have been read into url and mScheme.
        setupViews();
        if (getArguments() != null && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
            mScheme = getArguments().getString("msg_refer");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // By the time the posted load runs the fragment may have been detached, and
                // mWebContent stays null if setupViews returned early before ever building one.
                if (getActivity() != null && !isDetached() && mWebContent != null) {
                    Map<String, String> mHeader = getHeader();
                    // Origin and lang are added to whatever getHeader returns; onLogin builds the
                    // same headers again.
                    mHeader.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
                    mHeader.put("lang", getString(R.string.lang));
                    mWebContent.loadUrl(url, mHeader);
                    // Each loadUrl in this class is mirrored by this analytics hook with the same
                    // arguments.
                    VdsAgent.loadUrl(mWebContent, url, mHeader);
                }
            }
        });
    }

    // ##### video fullscreen #####
    public boolean inCustomView() {
        return (mCustomView != null);
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    /**
     * Builds {"src":..., "status":...}; for src "a.mp4" and status true the script is
     * videoIsPlaying( {"src":"a.mp4","status":true}). If a put fails, the partly filled object is
     * still sent.
     */
    private void callJsFunction(String src, boolean status) {
        JSONObject result = new JSONObject();
        try {
            result.put("src", src);
            result.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String script = "javascript: videoIsPlaying( " + NBSJSONObjectInstrumentation.toString(result) + ")";
        // Callers can run on the JavaScript bridge thread, and loadUrl must run on the WebView's
        // UI thread, so the script is posted to the view.
        mWebContent.post(new Runnable() {
            @Override
            public void run() {
                mWebContent.loadUrl(script);
                VdsAgent.loadUrl(mWebContent, script);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving fullscreen here restores the window flags and portrait orientation before the
        // screen goes away.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause; the page-start analytics call is paired with
        // onPageEnd there.
        mWebContent.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    private void resetBalance() {
        // The chrome client exists only after setupViews has run, so before that no script is
        // sent.
        if (mWebChromeClient != null) {
            mWebContent.post(new Runnable() {
                @Override
                public void run() {
                    mWebContent.loadUrl("javascript: resetBalance()");
                    VdsAgent.loadUrl(mWebContent, "javascript: resetBalance()");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: detach from the parent, load a blank page to stop scripts and media,
        // clear child views, then destroy; the WebView is no longer usable after destroy.
        if (mWebContent != null) {
            ViewGroup parent = (ViewGroup) mWebContent.getParent();
            if (parent != null) {
                parent.removeView(mWebContent);
            }
            mWebContent.loadUrl("about:blank");
            VdsAgent.loadUrl(mWebContent, "about:blank");
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        EventBus.getDefault().unregister(this);
        UserCenter.getInstance().removeLoginListener(onLoginStatusChangeListener);
        context = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebContent.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());//友盟
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        View contextView = getView();
        // Without a root view there is nowhere to attach the WebView, so nothing is built and
        // mWebContent keeps its old value.
        if (contextView == null) {
            return;
        }
        customViewContainer = getView().findViewById(R.id.customViewContainer);
        mWebChromeClient = new VideoChromeClient();
        // A WebView from an earlier call is detached and destroyed before a new one is inflated,
        // so a repeated setup never leaves two views in the layout.
        if (mWebContent != null) {
            ViewGroup oldParent = (ViewGroup) mWebContent.getParent();
            if (oldParent != null) {
                oldParent.removeView(mWebContent);
            }
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        mWebContent = (BridgeWebView) LayoutInflater.from(getActivity()).inflate(R.layout.view_webview, null);
        mWebContent.setBackgroundColor(Color.TRANSPARENT); //去除背景颜色
        // Both the view colour and its background drawable's alpha are cleared so the page is
        // drawn over the fragment's own background.
        mWebContent.getBackground().setAlpha(0);   //背景透明

        mWebContent.setScrollBarSize(0); //设置滚动条宽度

        ViewGroup webviewLayout = contextView.findViewById(R.id.webview_layout);
        webviewLayout.addView(mWebContent);

        mWebContent.setWebChromeClient(mWebChromeClient);
        VdsAgent.setWebChromeClient(mWebContent, mWebChromeClient);

        WebSettings settings = mWebContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置文本编码
        settings.setDefaultTextEncodingName("UTF-8");
        // With versionName "3.2" and network type "WIFI" this gives "news/3.2 <default agent>
        // NewsApp/3.2 NetType/WIFI"; the network type is read only once, at setup.
        settings.setUserAgentString("news/" + AppGlobals.AppInfo.versionName + " "
                + settings.getUserAgentString() + " NewsApp/" + AppGlobals.AppInfo.versionName
                + " NetType/" + NetworkUtils.getNetworkTypeName(getActivity()));
        // setMixedContentMode exists only from Lollipop; it lets HTTPS pages load some HTTP
        // content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The page reaches VideoJsInterface as window.Android.
        mWebContent.addJavascriptInterface(new VideoJsInterface(), "Android");

        mWebContent.setWebViewClient(new CustomWebViewClient(mWebContent, getActivity(), null, 1) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean overridden = true;
                if (!TextUtils.isEmpty(url) && url.startsWith("tab://")) {
                    try {
                        String tab = url.substring(6);
                        if (!TextUtils.isEmpty(tab)) {
                            EventBus.getDefault().post(new TournamentDetailActivity.TabJumpEvent(tab));
                        }
                        getActivity().finish();
                    } catch (Exception e) {
                        Logger2.log(tag, e.getMessage());
                    }
                } else {
                    // All other links are left to CustomWebViewClient.
                    overridden = super.shouldOverrideUrlLoading(webView, url);
                }
                return overridden;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Its methods are called from page JavaScript on a WebView bridge thread, not the main thread.
     * play and startBrowser share confirmDialog, and any dialog still showing is cancelled before
     * a new one replaces it.
     */
    class VideoJsInterface extends WebViewJsInterface.SimpleJsInterface {

        NewConfirmDialog confirmDialog;

        @Override
        @JavascriptInterface
        public void play(final String id, final String src, final String url) {
            // Analytics event for each play request from the page.
            MobclickAgent.onEvent(AppCore.getContext(), "match_tab_2_video_click");
            String tmp_url = url;
            // A value not starting with "http" (which also covers "https") is treated as an id and
            // appended to a fixed play address; an empty value stays empty.
            if (!TextUtils.isEmpty(tmp_url) && !tmp_url.startsWith("http")) {
                tmp_url = "https://api.sportsapp.example/video/play/" + tmp_url;
            }
            final String videoUrl = tmp_url;
            // Stored before the network check, so later videoIsPlaying calls report this src even
            // if the user declines.
            mSrc = src;
            // 0 is Wi-Fi, 1 mobile data and 2 no network, going by the case comments; any other
            // value does nothing.
            switch (NetworkUtils.getWifiStatus(getActivity())) {
                case 0:// WIFI
                    playVideo(id, src, videoUrl, null);
                    break;
                case 1:// 移动网络
                    // When FlowPacket is enabled its alert takes the place of the confirm dialog;
                    // only its confirm action starts playback.
                    if (FlowPacket.enabled) {
                        FlowPacket.showAlert(getActivity(), new FlowPacket.OnFlowPacketAlertActionClicked() {
                            @Override
                            public void onConfirm() {
                                playVideo(id, src, videoUrl, null);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRedirect() {

                            }
                        });
                        break;
                    }
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.cancel();
                    }
                    confirmDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm(View v) {
                            confirmDialog.cancel();
                            playVideo(id, src, videoUrl, null);
                        }

                        @Override
                        public void onCancel(View v) {
                            confirmDialog.cancel();
                        }
                    });
                    confirmDialog.show();
                    confirmDialog.setConfirm(getString(R.string.live_video_continue));
                    confirmDialog.setCancel(getString(R.string.live_video_exit));
                    confirmDialog.setContent(
                            getString(R.string.network_notify_live_video));
                    break;
                case 2:// 无网络
                    PromptUtils.showToast(context, getString(R.string.network_disable_exit));
                    break;
            }
        }

        @Override
        @JavascriptInterface
        public void startBrowser(final String url, final int type, final String scheme) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            switch (NetworkUtils.getWifiStatus(getActivity())) {
                case 0:// WIFI
                    playVideoByBrowser(url, type, scheme);
                    break;
                case 1:// 移动网络
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.cancel();
                    }
                    confirmDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm(View v) {
                            confirmDialog.cancel();
                            playVideoByBrowser(url, type, scheme);
                        }

                        @Override
                        public void onCancel(View v) {
                            confirmDialog.cancel();
                        }
                    });
                    confirmDialog.show();
                    confirmDialog.setConfirm(getString(R.string.live_video_continue));
                    confirmDialog.setCancel(getString(R.string.live_video_exit));
                    confirmDialog.setContent(
                            getString(R.string.network_notify_live_video));
                    break;
                case 2:// 无网络
                    PromptUtils.showToast(context, getString(R.string.network_disable_exit));
                    break;
            }
        }

        @Override
        @JavascriptInterface
        public void resetHeight(final int height) {
            // The height is treated as dp and converted to pixels with the fragment's context; the
            // layout change is posted because view updates must happen on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        ViewGroup.LayoutParams params = mWebContent.getLayoutParams();
                        params.height = DensityUtils.dip2px(context, height);
                        mWebContent.setLayoutParams(params);
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void empty() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;
                }
            });
        }

        @Override
        @JavascriptInterface
        public void hideLoading() {

        }

        @JavascriptInterface
        public void dismissPage() {
            // finish must run on the main thread, so it is posted to the main looper from the
            // bridge thread.
            if (getActivity() != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void setGalleries(String json) {

        }

    }

    /**
     * Handles fullscreen video for the page, loading progress views and progress analytics.
     */
    class VideoChromeClient extends WebChromeClient {
        private View progressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is dropped; fullScreen always forces landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one fullscreen view is allowed; a second request is refused at once by telling
            // the WebView it has been hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The window switches to fullscreen landscape first, then the WebView is hidden and
            // the video view takes its place; the callback is kept for onHideCustomView.
            fullScreen(true);
            mCustomView = view;
            mWebContent.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first request and reused afterwards.
            if (progressView == null) {
                progressView = LayoutInflater.from(getActivity()).inflate(R.layout.video_progress, null);
            }
            return progressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // With no fullscreen view recorded, nothing else changes, so hideCustomView can be
            // called at any time.
            if (mCustomView == null)
                return;
            fullScreen(false);
            mWebContent.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);

            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            // Tells the WebView the fullscreen view is gone so the page leaves fullscreen;
            // mCustomView is cleared last, so inCustomView stays true until the layout is
            // restored.
            customViewCallback.onCustomViewHidden();

            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Analytics hooks wrap the default progress handling.
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }

    /**
     * On login the page at url is reloaded with newly built headers; logout changes nothing.
     */
    private UserCenter.OnLoginStatusChangeListener onLoginStatusChangeListener = new UserCenter
            .OnLoginStatusChangeListener() {

        @Override
        public void onLogin(UserEntity userEntity) {
            final Map<String, String> mHeader = getHeader();
            mHeader.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
            mHeader.put("lang", Lang.getString(R.string.lang));
            mWebContent.loadUrl(url, mHeader);
            VdsAgent.loadUrl(mWebContent, url, mHeader);
        }

        @Override
        public void onLogout(UserEntity userEntity) {
        }
    };

    /**
     * The host activity receives PlayVideoEvent to do the actual playback; the page is then told
     * playback started for mSrc, which play set to the same src.
     */
    private void playVideo(String id, String src, String url, String scheme) {
        EventBus.getDefault().post(new TournamentDetailActivity.PlayVideoEvent(id, src, url));
        callJsFunction(mSrc, true);
    }

    /**
     * type 0 opens the link in an in-app web page; any other type sends an ACTION_VIEW browsable
     * intent whose component and selector are cleared, so it resolves only by action, data and
     * category (setSelector exists only from API 15).
     */
    private void playVideoByBrowser(String url, int type, String scheme) {
        if (type == 0) {
            RouterNavigator.openWebPage(getActivity(), url, scheme);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(AppUtils.parseUri(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            AppSchemeRouter.startWithRefer(getActivity(), intent, mScheme);
        }
        // This fragment receives the event in onEvent, which tells the page the video is not
        // playing in the app.
        EventBus.getDefault().post(new BrowserPlayEvent());
    }

    public void onEvent(BrowserPlayEvent event) {
        // Runs on the posting thread; callJsFunction posts the script to the WebView, so the
        // thread does not matter.
        callJsFunction(mSrc, false);
    }

    public void onEventMainThread(ResetBalanceEvent event) {
        // Delivered on the main thread and asks the page to run its resetBalance function.
        resetBalance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fullScreen(boolean state) {
        // The event carries 1 when entering fullscreen and 0 when leaving.
        int orientation = 1;
        if (state) {
            // Setting the flag with the same mask turns fullscreen on; leaving clears only that
            // bit in the current window attributes.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(params);
        }
        getActivity().setRequestedOrientation(state ? ActivityInfo
                .SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EventBus.getDefault().post(new FullScreenEvent(state ? orientation : 0));
    }

    /**
     * Returns true when the back press was used: first by closing fullscreen video, otherwise by
     * going back in the WebView's history; false lets the host run its default back action.
     */
    public boolean back(){
        boolean isHandle = false;
        if (MatchRollBallFragment.this.inCustomView()) {
            MatchRollBallFragment.this.hideCustomView();
            isHandle = true;
        } else if (mCustomView == null && mWebContent != null && mWebContent.canGoBack()) {
            mWebContent.goBack();
            isHandle = true;
        }
        return isHandle;
    }

}

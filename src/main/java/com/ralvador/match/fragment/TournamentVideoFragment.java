/*
 * Hosts a match-detail web page in a JsBridge WebView inside a pull-to-refresh layout, and lets
 * the page and native code drive each other. Lifecycle order matters: onAttach keeps the context,
 * onCreate subscribes to EventBus, and onCreateView registers a login listener. onActivityCreated
 * then builds the WebView, reads the arguments and posts the first load with Origin and lang
 * headers. The page calls back through the "Android" interface and bridge handlers to start video,
 * show an empty state or control refresh, and native code answers with javascript: calls such as
 * videoIsPlaying and resetBalance. The chrome client moves fullscreen video into a separate
 * container, and onDestroy tears down the WebView and both subscriptions.
 */
package com.ralvador.match.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.core.listener.OnViewPagerCanScrollListener;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.event.BalanceRefreshEvent;
import com.ralvador.event.FlagState;
import com.ralvador.event.StopVideoEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.view.ScrollSwipeRefreshLayout;
import com.ralvador.news.IRequestTag;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.flowpacket.FlowPacket;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.listener.WebViewJsInterface;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CustomWebViewClient;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.WebViewJsBridgeHelper;
import com.ralvador.news.web.callback.WebViewJsBridgeAdapter;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the host activity's fragment interface, which feeds header height and offset into
 * setCollapsingHeight and changePadding.
 */
@NBSInstrumented
public class TournamentVideoFragment extends BaseFragment implements
        TournamentDetailActivity.TournamentFragmentInterface {
    public static final int REQUEST_CODE = 1;

    private final String tag = "TournamentVideoFragment";
    /**
     * Page address from the "url" argument. It stays null until onActivityCreated, and an empty
     * value shows the no-info empty view instead of loading.
     */
    private String url;

    private EmptyView mEmptyView;
    private NestedJsBridgeWebView mWebContent;
    private FullScreenChromeClient mWebChromeClient;
    private ScrollSwipeRefreshLayout mSwipeRefreshLayout;
    private NewConfirmDialog mDialog;
    /**
     * Height of the collapsing header, added to every bottom padding applied in changePadding and
     * empty().
     */
    private int collapsingHeight;
    private Context context;

    /**
     * Non-null only while a fullscreen video view is shown; inCustomView, back and
     * onShowCustomView all key off it.
     */
    private View mCustomView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Created with the fragment on the main thread, so posted runnables run on the UI thread after
     * the current callback returns.
     */
    private Handler mHandler = new Handler();

    /**
     * Set once the page or the script reports completion; until then changePadding keeps padding
     * the empty view.
     */
    private boolean isLoadFinished = false;

    private WebViewJsBridgeHelper mWebViewJsBridgeHelper;
    /**
     * When true, pull-to-refresh goes to the page through the bridge instead of reloading the
     * WebView.
     */
    private boolean isForceRefresh;

    /**
     * Millisecond timestamp of the latest navigation. It is reset on login and retry and handed to
     * the page by jsGetNavigationInfo.
     */
    private Long navigationStartTime;
    private int mPadding;

    private String mType;
    /**
     * Source id of the last video started, sent back in videoIsPlaying when playback starts or
     * stops.
     */
    private String mSrc;

    /**
     * On login the current url is loaded again with a new navigation time and fresh headers. For
     * the "guess" type the page is also reloaded and told to reset its balance. Logout does
     * nothing.
     */
    private UserCenter.OnLoginStatusChangeListener onLoginStatusChangeListener = new UserCenter.OnLoginStatusChangeListener() {
        @Override
        public void onLogin(UserEntity userEntity) {
            navigationStartTime = System.currentTimeMillis();
            final Map<String, String> headers = getHeader();
            headers.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
            headers.put("lang", Lang.getString(R.string.lang));
            mWebContent.loadUrl(url, headers);
            // Each loadUrl in this class is followed by the same call to VdsAgent with identical
            // arguments.
            VdsAgent.loadUrl(mWebContent, url, headers);
            if ("guess".equals(mType)) {
                mWebContent.reload();
                resetBalance();
            }
        }

        @Override
        public void onLogout(UserEntity userEntity) {
        }
    };

    /**
     * Set when the page reports no data. It keeps the empty view visible after onPageFinished and
     * keeps changePadding padding it.
     */
    private boolean isEmpty;

    /**
     * Set by onReceivedError and cleared only after a retry load is issued; while it is set,
     * onPageFinished leaves the error view showing.
     */
    private boolean receiverError;

    /**
     * Packs all inputs into the arguments bundle so they survive fragment re-creation, and
     * onActivityCreated reads them back. isNestedScrollingEnabled is stored under the fix key and
     * inverted on read, so passing true turns nested scrolling off.
     */
    public static TournamentVideoFragment newInstance(String url, String scheme,
                                                      int collapsingHeight, int padding, boolean isNestedScrollingEnabled,
                                                      String type,
                                                      boolean isForceRefresh,
                                                      long navigationStartTime) {
        TournamentVideoFragment fragment = new TournamentVideoFragment();
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putInt("collapsingHeight", collapsingHeight);
        data.putString("msg_refer", scheme);
        data.putBoolean("fragment_arguments_match_fix", isNestedScrollingEnabled);
        data.putInt("fragment_arguments_match_padding", padding);
        data.putString("type_web", type);
        data.putBoolean("force_refresh", isForceRefresh);
        data.putLong("navigation_start_time", navigationStartTime);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Receives the page's canScroll requests from the setViewPagerFling bridge handler; while it
     * is null those requests are dropped.
     */
    private OnViewPagerCanScrollListener mCanScrollListener;

    public void canScrollListener(OnViewPagerCanScrollListener listener) {
        this.mCanScrollListener = listener;
    }

    private boolean isNestedScrollingEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes the FlagState, BalanceRefreshEvent and StopVideoEvent handlers below;
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);
        isNestedScrollingEnabled = true;
        isEmpty = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.base_tournament_detail_video_layout, null);
        // Removed again in onDestroy.
        UserCenter.getInstance().addLoginListener(onLoginStatusChangeListener);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isNestedScrollingEnabled) {
            setNestedScrollingEnable(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dialogs, prompts and network checks that run from posted callbacks; cleared in
        // onDestroy.
        this.context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupViews must run first because it creates mWebContent and mEmptyView, which the load
        // and empty-state code below use.
        setupViews();

        if (getArguments() != null && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
            this.collapsingHeight = getArguments().getInt("collapsingHeight");
            Logger2.log(TAG, "onActivityCreated is " + collapsingHeight);
            this.mScheme = getArguments().getString("msg_refer");
            mType = getArguments().getString("type_web");

            isForceRefresh = getArguments().getBoolean("force_refresh");

            isNestedScrollingEnabled = !getArguments().getBoolean("fragment_arguments_match_fix");
            // Missing values default to zero padding and a zero start time.
            mPadding = getArguments().getInt("fragment_arguments_match_padding", 0);
            navigationStartTime = getArguments().getLong("navigation_start_time", 0);
        }

        if (!isNestedScrollingEnabled) {
            setNestedScrollingEnable(false);
        }

        // The load is posted, so it runs after this callback returns. By then the fragment may be
        // detached or the WebView missing, which the guard checks.
        if (!TextUtils.isEmpty(url)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFragmentDetached() || mWebContent == null) return;
                    final Map<String, String> headers = getHeader();
                    headers.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
                    headers.put("lang", getString(R.string.lang));
                    mWebContent.loadUrl(url, headers);
                    VdsAgent.loadUrl(mWebContent, url, headers);
                    // Reapplies the stored offset once the load has started, using the collapsing
                    // height read above.
                    changePadding(mPadding);
                }
            });
        } else {
            // With no url there is nothing to load, so the empty view shows the no-info message
            // straight away.
            mEmptyView.onEmpty(getResources().getString(R.string.error_empty_no_match_info));
        }
        mEmptyView.showBottom(true);
    }

    @Override
    public void setCollapsingHeight(int collapsingHeight, int offset) {
        this.collapsingHeight = collapsingHeight;
        changePadding(offset - collapsingHeight);
    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    /**
     * Calls the chrome client directly; it restores the page and window only if a custom view is
     * present.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    /**
     * 告诉js播放状态改变
     *
     * @param src
     * @param isPlaying
     */
    private void callJsFunction(String src, boolean isPlaying) {
        // A put that fails is only logged, so the script may be sent with fewer fields.
        final JSONObject videoObj = new JSONObject();
        try {
            videoObj.put("src", src);
            videoObj.put("status", isPlaying);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // For example, src "v1" while playing gives javascript: videoIsPlaying(
        // {"src":"v1","status":true}); the page must define that function.
        final String script = "javascript: videoIsPlaying( " + NBSJSONObjectInstrumentation.toString(videoObj) + ")";
        // Posted to the WebView because callers may be off the UI thread, such as onEvent, which
        // EventBus delivers on the posting thread.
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

        // Leaving fullscreen on stop restores the window flags and portrait orientation.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause and starts the analytics page timer under the
        // class name.
        mWebContent.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    private void resetBalance() {
        // mWebChromeClient is set only in setupViews, so the call is skipped until the WebView
        // exists.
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
        // The WebView is detached from its parent first, then sent to about:blank to stop the
        // current page, and only then cleared and destroyed.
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

        // Releases the bridge helper, then drops both subscriptions so no event or login callback
        // reaches the destroyed WebView.
        if (mWebViewJsBridgeHelper != null) {
            mWebViewJsBridgeHelper.release();
        }
        EventBus.getDefault().unregister(this);
        UserCenter.getInstance().removeLoginListener(onLoginStatusChangeListener);
        this.context = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebContent.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        // Runs only when the root view exists; otherwise no WebView is created and every field set
        // here stays null.
        View rootView = getView();
        if (rootView != null) {
            mEmptyView = getView().findViewById(
                    R.id.view_list_empty_layout);
            customViewContainer = getView().findViewById(R.id.customViewContainer);
            mSwipeRefreshLayout = getView()
                    .findViewById(R.id.swipe_refresh_layout);

            // Cookies are accepted process-wide so the page's cookies persist across loads.
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);

            // Inflated standalone and added to webview_layout; the chrome client and bridge helper
            // are built around this same instance.
            mWebContent = (NestedJsBridgeWebView) LayoutInflater.from(getActivity()).inflate(R.layout.view_webview2, null);
            mWebChromeClient = new FullScreenChromeClient(mWebContent);

            FrameLayout layout = rootView.findViewById(R.id.webview_layout);
            layout.addView(mWebContent);

            // The bridge helper answers page requests. This adapter supplies navigation info and
            // lets the page switch the pull-to-refresh mode.
            mWebViewJsBridgeHelper = new WebViewJsBridgeHelper(getActivity(), (IRequestTag) getActivity(), mWebContent, null,
                    new WebViewJsBridgeAdapter() {
                        @Override
                        public void jsGetNavigationInfo(CallBackFunction function) {
                            // The reply is a JSON string with navigation_start_time and
                            // network_type; a null callback means no answer is sent.
                            if (function != null) {
                                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                jsonObject.put("navigation_start_time", navigationStartTime);
                                jsonObject.put("network_type", NetworkUtils.getNetworkType(TournamentVideoFragment.this.context));
                                function.onCallBack(jsonObject.toString());
                            }
                        }

                        @Override
                        public void onSetRefreshStatus(int status) {
                            // Status codes take effect only in force-refresh mode, and any value
                            // other than -1, 0 or 1 falls through the switch with no effect.
                            if (isForceRefresh) {
                                switch (status) {
                                    case -1:// 屏蔽下拉
                                        mSwipeRefreshLayout.setEnabled(false);
                                        break;
                                    case 0:// 恢复下拉
                                        mSwipeRefreshLayout.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        // Pulling now asks the page to refresh its data through
                                        // the bridge instead of reloading the whole WebView.
                                        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                            @Override
                                            public void onRefresh() {
                                                if (mWebViewJsBridgeHelper != null) {
                                                    mWebViewJsBridgeHelper.notifyRefreshData();
                                                }
                                            }
                                        });
                                        break;
                                    case 1:// 下拉中
                                        mSwipeRefreshLayout.setRefreshing(true);
                                        break;
                                }
                            }
                        }
                    });

            // The page calls setViewPagerFling with a canScroll flag to allow or stop swiping of
            // the surrounding pager. Null data is ignored and a parse failure is only logged.
            mWebContent.registerHandler("setViewPagerFling", new BridgeHandler() {
                @Override
                public void handler(com.alibaba.fastjson.JSONObject data, CallBackFunction function) {
                    if (data != null) {
                        try {
                            boolean canScroll = data.getBoolean("canScroll");
                            if (mCanScrollListener != null) {
                                mCanScrollListener.canScroll(canScroll);
                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mWebContent.setWebChromeClient(mWebChromeClient);
            VdsAgent.setWebChromeClient(mWebContent, mWebChromeClient);

            WebSettings settings = mWebContent.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setAppCacheEnabled(true);
            settings.setSupportZoom(true);
            settings.setDefaultTextEncodingName("UTF-8");
            // Wraps the default agent string with app version, version name and network type, as
            // "news/<ver> <default> NewsApp/<ver> VersionName/<name> NetType/<net>". The network
            // type is captured once, at setup.
            settings.setUserAgentString("news/" + AppGlobals.AppInfo.version + " " + settings.getUserAgentString() + " NewsApp/" + AppGlobals.AppInfo.version + " VersionName/" + AppUtils.getVersionName() + " NetType/" + NetworkUtils.getNetworkTypeName(getActivity()));
            // Mixed content mode exists only from API 21, so older devices keep their default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Exposed to page script as the global object Android; the methods of VideoJsInterface
            // are what the page may call.
            mWebContent.addJavascriptInterface(new VideoJsInterface(), "Android");
            mWebContent.setWebViewClient(new CustomWebViewClient(mWebContent, getActivity(), null, 1) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url) && url.startsWith("tab://")) {
                        try {
                            String tab = url.substring(6);
                            if (!TextUtils.isEmpty(tab) && getActivity() != null && getActivity() instanceof TournamentDetailActivity) {
                                ((TournamentDetailActivity) getActivity()).jumpTab(tab);
                            }
                        } catch (Exception e) {
                            Logger2.log("TournamentVideoFragment", e.getMessage());
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Marks the load done and stops the pull spinner. The empty view is hidden
                    // only when no empty() call or error came in and it is still showing.
                    isLoadFinished = true;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (!TournamentVideoFragment.this.isEmpty && !TournamentVideoFragment.this.receiverError && mEmptyView.getVisibility() == View.VISIBLE) {
                        mEmptyView.show(false);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Any error sets the flag, but only connect, timeout and host-lookup errors on
                    // an added or visible fragment replace the page with the retry view.
                    receiverError = true;
                    if ((errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) && (isAdded() || isVisible())) {
                        AppUtils.showErrorView(getActivity(), getString(R.string.network_not_good), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                if (!TextUtils.isEmpty(TournamentVideoFragment.this.url)) {
                                    TournamentVideoFragment.this.mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A retry is a fresh navigation, so the start time and
                                            // headers are rebuilt; lang is skipped once the
                                            // context has been cleared.
                                            navigationStartTime = System.currentTimeMillis();
                                            final Map<String, String> headers = getHeader();
                                            headers.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
                                            if (TournamentVideoFragment.this.context != null) {
                                                headers.put("lang", TournamentVideoFragment.this.context.getString(R.string.lang));
                                            }
                                            mWebContent.loadUrl(TournamentVideoFragment.this.url, headers);
                                            VdsAgent.loadUrl(mWebContent, TournamentVideoFragment.this.url, headers);
                                            // Cleared after the retry load is started, so a later
                                            // onPageFinished can hide the error view again.
                                            receiverError = false;
                                        }
                                    });
                                }
                            }
                        }, R.drawable.no_network);
                    }
                }
            });

            mSwipeRefreshLayout.setViewGroup(mWebContent);
            // Outside force-refresh mode a pull simply reloads the page. In force-refresh mode the
            // listener is installed by onSetRefreshStatus(0).
            if (!isForceRefresh) {
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mWebContent.reload();
                    }
                });
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible it reapplies the nested-scrolling flag. In
        // force-refresh mode it also shows the spinner and asks the page to refresh its data.
        if (mWebContent != null && isVisibleToUser) {
            mWebContent.setNestedScrollingEnabled(isNestedScrollingEnabled);
            if (isForceRefresh && mWebViewJsBridgeHelper != null) {
                mSwipeRefreshLayout.setRefreshing(true);
                mWebViewJsBridgeHelper.notifyRefreshData();
            }
        }
    }

    /**
     * Enters or leaves fullscreen by setting or clearing FLAG_FULLSCREEN on the activity window
     * and locking orientation to landscape or portrait.
     */
    private void fullScreen(boolean isFullScreen) {
        WindowManager.LayoutParams attrs;
        if (isFullScreen) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs = getActivity().getWindow().getAttributes();
            // Only the fullscreen bit is cleared; other window flags are kept.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
        }
        getActivity().setRequestedOrientation(
                isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 1 while in full screen, 0 otherwise
        EventBus.getDefault().post(
                new TournamentVideoFragment.OrientationEvent(isFullScreen ? 1 : 0));

    }

    /**
     * Returns true when it handled back, first by leaving fullscreen video and otherwise by
     * stepping back in page history; false lets the host handle it.
     */
    public boolean back() {
        if (inCustomView()) {
            hideCustomView();
            return true;
        }

        if (mCustomView == null && mWebContent != null && mWebContent.canGoBack()) {
            mWebContent.goBack();
            return true;
        }

        return false;
    }

    /**
     * Methods the page calls through the Android object. WebView runs them off the UI thread, so
     * play, empty and the dialog path of startBrowser post to the main handler and check that an
     * activity is still attached.
     */
    class VideoJsInterface extends WebViewJsInterface.BaseJsInterface {

        public VideoJsInterface() {
        }

        @Override
        @JavascriptInterface
        public void play(final String vid, final String src, final String videoUrl) {
            // vid is passed on as the title argument of startPlay.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;
                    startPlay(vid, src, videoUrl);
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
                    // Marking the load finished and empty keeps the empty view on screen through
                    // later onPageFinished and changePadding calls.
                    isLoadFinished = true;
                    isEmpty = true;
                    mEmptyView.show(true);
                    // Odds-tab pages get the generic no-data text, and all other pages get the
                    // no-match-info text.
                    if (TournamentVideoFragment.this.url != null && TournamentVideoFragment.this.url.contains("data/odds/tab")) {
                        mEmptyView.onEmpty(getResources().getString(R.string.no_data));
                    } else {
                        mEmptyView.onEmpty(getResources().getString(R.string.error_empty_no_match_info));
                    }
                    // Pads by header height plus the last offset saved by changePadding.
                    mEmptyView.setPadding(0, 0, 0, collapsingHeight + emptyPadding);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void resetHeight(int height) {
            TournamentVideoFragment.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        @JavascriptInterface
        public void hideLoading() {

        }

        @Override
        @JavascriptInterface
        public void setGalleries(String data) {

        }

        /**
         * Opens a video outside the in-page player, and an empty url is ignored. The network
         * status picks the path: 0 opens at once, 1 asks for confirmation first, and 2 only shows
         * a prompt and opens nothing.
         */
        @JavascriptInterface
        @Override
        public void startBrowser(final String url, final int playType, final String refer) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            switch (NetworkUtils.getWifiStatus(getActivity())) {
                case 0:
                    playVideoByBrowser(url, playType, refer);
                    break;
                case 1:
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null)
                                return;
                            // Any dialog still showing is cancelled, so only one is on screen.
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.cancel();
                            }
                            mDialog = new NewConfirmDialog(TournamentVideoFragment.this.context,
                                    new NewConfirmDialog.ConfirmDialogListener() {

                                        @Override
                                        public void onConfirm(View v) {
                                            mDialog.cancel();
                                            playVideoByBrowser(url, playType, refer);
                                        }

                                        @Override
                                        public void onCancel(View v) {
                                            mDialog.cancel();
                                        }
                                    });
                            mDialog.show();
                            mDialog.setConfirm(getString(R.string.live_video_continue));
                            mDialog.setCancel(getString(R.string.live_video_exit));
                            mDialog.setContent(getString(R.string.network_notify_live_video));
                        }
                    });
                    break;
                case 2:
                    PromptUtils.showPrompt(TournamentVideoFragment.this.context, getString(R.string.network_disable_exit));
                    break;
            }
        }
    }

    /**
     * Swaps the WebView for the page's fullscreen video view and back, and supplies the loading
     * view shown while video buffers.
     */
    class FullScreenChromeClient extends BridgeWebChromeClient {
        private View loadingProgressView;

        public FullScreenChromeClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            // Does nothing if no custom view is showing, so calling it twice has no further
            // effect.
            if (mCustomView != null) {
                fullScreen(false);

                mWebContent.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);

                // Hide the custom view.
                mCustomView.setVisibility(View.GONE);

                // Remove the custom view from its container.
                customViewContainer.removeView(mCustomView);
                // Tells WebView the view is gone, then clears mCustomView so inCustomView turns
                // false.
                customViewCallback.onCustomViewHidden();
                mCustomView = null;
            }
        }

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            fullScreen(true);


            // Keeps the view and its callback so onHideCustomView can remove it and notify WebView
            // later.
            mCustomView = view;
            mWebContent.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onShowCustomView(final View view, final int arg1, CustomViewCallback callback) {
            // The extra orientation argument is ignored, and both overloads share one path.
            onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on first request and reused afterwards.
            if (loadingProgressView == null) {
                loadingProgressView = LayoutInflater.from(getActivity()).inflate(R.layout.video_progress, null);
            }
            return loadingProgressView;
        }
    }

    private int emptyPadding;

    /**
     * Saves height as the offset for later empty() calls and pads the root view by
     * collapsingHeight + height, for example 200 + 150 = 350. The empty view gets the same
     * padding, but only while loading or empty.
     */
    @Override
    public void changePadding(int height) {
        this.emptyPadding = height;
        if (!isLoadFinished || isEmpty) {
            if (mEmptyView != null)
                mEmptyView.setPadding(0, 0, 0, collapsingHeight + height);
        }

        if (getView() != null) {
            getView().setPadding(0, 0, 0, collapsingHeight + height);
        }
    }

    /**
     * Sent over EventBus from fullScreen. Its constructor is package-private, so only this package
     * creates it.
     */
    public static class OrientationEvent {
        public int orientation;

        OrientationEvent(int orientation) {
            this.orientation = orientation;
        }
    }


    /**
     * EventBus calls this on the UI thread. An active flag turns nested scrolling off, and the
     * value is kept so setUserVisibleHint reapplies it.
     */
    public void onEventMainThread(FlagState event) {
        isNestedScrollingEnabled = !event.active;
        setNestedScrollingEnable(isNestedScrollingEnabled);
    }

    /**
     * Lets any component ask the page to reset its balance through the same guarded script call.
     */
    public void onEventMainThread(BalanceRefreshEvent event) {
        resetBalance();
    }

    private void setNestedScrollingEnable(boolean isNestedScrollingEnabled) {
        if (mWebContent != null) {
            mWebContent.setNestedScrollingEnabled(isNestedScrollingEnabled);
        }
    }

    /**
     * Posts the play request over EventBus, then tells the page that the stored mSrc is playing.
     */
    private void playVideo(String title, String src, String url, String refreshUrl) {
        EventBus.getDefault().post(
                new TournamentDetailActivity.PlayVideoEvent(title, src, url));
        this.callJsFunction(mSrc, true);
    }

    /**
     * playType 0 opens the url in the app's web page, and any other value sends an ACTION_VIEW
     * intent with the fragment's scheme as refer. Either way a StopVideoEvent follows, which
     * onEvent below turns into a not-playing notice to the page.
     */
    private void playVideoByBrowser(String url, int playType, String refer) {
        if (playType == 0) {
            RouterNavigator.openWebPage(getActivity(), url, refer);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(AppUtils.parseUri(url));
            AppSchemeRouter.startWithRefer(getActivity(), intent, mScheme);
        }
        EventBus.getDefault().post(new StopVideoEvent());
    }

    /**
     * Delivered on the posting thread; callJsFunction posts the script to the WebView itself.
     */
    public void onEvent(StopVideoEvent event) {
        this.callJsFunction(mSrc, false);
    }

    /**
     * A url that does not start with http is treated as an id and appended to a fixed play
     * endpoint, and an empty url is left as is. mSrc is stored before any prompt, so later start
     * and stop notices name the same video.
     */
    public void startPlay(String title, String src, String url) {
        MobclickAgent.onEvent(AppCore.getApplication(), "match_tab_2_video_click");
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "https://api.sports-app.example/video/play/" + url;
        }

        mSrc = src;
        // Uses the same three-way network check as startBrowser: 0 plays at once, 1 asks first,
        // and 2 only prompts.
        switch (NetworkUtils.getWifiStatus(getActivity())) {
            case 0:
                playVideo(title, src, url, null);
                break;
            case 1:
                // With FlowPacket enabled, its own alert replaces the dialog and only confirm
                // plays; the return skips the dialog below.
                if (FlowPacket.enabled) {
                    final String finalUrl = url;
                    FlowPacket.showAlert(getActivity(), new FlowPacket.OnFlowPacketAlertActionClicked() {
                        @Override
                        public void onConfirm() {
                            playVideo(title, src, finalUrl, null);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRedirect() {

                        }

                    });
                    return;
                }
                // An earlier dialog is cancelled, so only one confirmation is showing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                final String finalUrl1 = url;
                mDialog = new NewConfirmDialog(context,
                        new NewConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void onConfirm(View v) {
                                mDialog.cancel();
                                playVideo(title, src, finalUrl1, null);
                            }

                            @Override
                            public void onCancel(View v) {
                                mDialog.cancel();
                            }
                        });
                mDialog.show();
                mDialog.setConfirm(getString(R.string.live_video_continue));
                mDialog.setCancel(getString(R.string.live_video_exit));
                mDialog.setContent(getString(R.string.network_notify_live_video));
                break;
            case 2:
                PromptUtils.showPrompt(context, getString(R.string.network_disable_exit));
                break;
        }
    }

}

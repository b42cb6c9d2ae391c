/*
 * Shows a team or player data page in a JavaScript-bridge WebView and reloads it with extra
 * request headers. The URL and suffix come from the arguments built by newInstance and are read in
 * onActivityCreated after setupViews has built and configured the WebView; onRefresh then posts
 * the first load. Link clicks, login events and the network-error retry all reload through the
 * main-thread handler with the same Origin and lang headers. Page scripts call two bridge handlers
 * to switch nested scrolling and to tell a listener whether the pager may scroll.
 */
package com.ralvador.data.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.UserCenter;
import com.ralvador.core.listener.OnViewPagerCanScrollListener;
import com.ralvador.data.R;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.handler.UrlLoadHandler;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

public class TeamOrPlayerDataWebViewFragment extends BaseFragment {

    public static final int REQUEST_CODE = 1;
    /**
     * Set by onReceivedError and cleared only by the retry action; while it is set, onPageFinished
     * leaves the empty view showing.
     */
    private final String tag = "TeamOrPlayerDataWebViewFragment";
    private NestedJsBridgeWebView mWebContent;
    private EmptyView mEmptyView;
    private UrlLoadHandler mSchemeManager;
    private boolean receiverError;
    private String url;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the fragment; every
     * load is posted through it rather than run inside a WebView or listener callback.
     */
    private Handler mHandler = new Handler();
    private OnViewPagerCanScrollListener mCanScrollListener;

    /**
     * Registered in onCreateView and removed in onDestroy; a login reloads the page so the new
     * session's headers reach the server, while logout changes nothing.
     */
    private UserCenter.OnLoginStatusChangeListener onLoginStatusChangeListener = new UserCenter.OnLoginStatusChangeListener() {
        @Override
        public void onLogin(UserEntity userEntity) {

            Map<String, String> header = getHeader();
            header.put("Origin", AppGlobals.ApiUrls.topicHost);
            header.put("lang", Lang.getString(R.string.lang));
            mWebContent.loadUrl(url + mScheme, header);

        }

        @Override
        public void onLogout(UserEntity userEntity) {

        }
    };

    private View containerView;
    private Context context;

    /**
     * Only the URL and the refer value vary; the refer value is stored under "msg_refer" and later
     * appended to the URL as mScheme, and the other arguments are fixed.
     */
    public static TeamOrPlayerDataWebViewFragment newInstance(String url, String mRefer) {
        TeamOrPlayerDataWebViewFragment fragment = new TeamOrPlayerDataWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("collapsingHeight", 0);
        args.putBoolean("need_loading", false);
        args.putString("msg_refer", mRefer);
        args.putBoolean("fragment_arguments_match_fix", false);
        args.putInt("fragment_arguments_match_padding", 0);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a BaseDqdActivity; any other host throws
        // ClassCastException here.
        mSchemeManager = new UrlLoadHandler((BaseDqdActivity) getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the WebView itself is added later by setupViews.
        containerView = inflater.inflate(R.layout.base_list_data_webview_layout, null);
        // Paired with removeLoginListener in onDestroy.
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
        // Kept so the error-retry runnable can read the lang string; cleared in onDestroy, so that
        // runnable checks for null.
        this.context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first: onRefresh calls mWebContent.setOnLongClickListener without a null check,
        // so the WebView has to exist before it.
        setupViews();
        if (getArguments() != null && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
            // mScheme is appended to url on every load, so the loaded address is the plain
            // concatenation of the two strings.
            mScheme = getArguments().getString("msg_refer");
        }
        onRefresh();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        View inflate = getView();
        if (inflate != null) {
            mEmptyView = getView().findViewById(R.id.view_list_empty_layout);
            // The WebView comes from its own layout and is inserted into webview_layout, which
            // keeps it a separate view from the empty view.
            mWebContent = (NestedJsBridgeWebView) LayoutInflater.from(getActivity()).inflate(R.layout.view_webview2, null);
            ViewGroup webview_layout = inflate.findViewById(R.id.webview_layout);
            webview_layout.addView(mWebContent);
            Logger2.log("TAG", "wl>>>>>>enterTextSelection");
            WebSettings settings = mWebContent.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setBuiltInZoomControls(false); //设置是否出现缩小放大按钮
            settings.setAppCacheEnabled(true);
            settings.setSupportZoom(true);//设置是否可以缩放
            settings.setDefaultTextEncodingName("UTF-8");
            // The user agent wraps the system string with the app's cacheMode value and the
            // current network type, both read once here, so a later change of network is not
            // reflected.
            settings.setUserAgentString("news/" + AppGlobals.AppConfig.cacheMode + " " + settings.getUserAgentString() + " NewsApp/" + AppGlobals.AppConfig.cacheMode + " NetType/" + NetworkUtils.getNetworkType(getActivity()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebContent.setWebViewClient(new BridgeWebViewClient(mWebContent) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean handleUrl = false;
                    // Plain http links, and https links whose URL contains the partner host, are
                    // reloaded by the fragment with headers; the method returns true so the
                    // WebView does not also load them without headers.
                    if (!TextUtils.isEmpty(url) && ((url.startsWith("https://") && url.contains("partner.example")) || url.startsWith("http://"))
                            ) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted load can run after the fragment has left its
                                // activity, so it only loads while an activity is attached.
                                if (getActivity() != null && !isDetached()) {
                                    if (mWebContent != null) {
                                        Map<String, String> header = getHeader();
                                        header.put("Origin", AppGlobals.ApiUrls.topicHost);
                                        header.put("lang", getString(R.string.lang));
                                        view.loadUrl(url, header);
                                    }
                                }
                            }
                        });

                        handleUrl = true;
                    } else handleUrl = mSchemeManager.handleUrl(view, url);
                    return handleUrl;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the empty or loading view only after an error-free load, so an error
                    // view stays up.
                    if (!receiverError && mEmptyView.getVisibility() == View.VISIBLE) {
                        mEmptyView.show(false);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Set for every error code, but only the codes in the next check show the
                    // retry view; for other codes the flag stays set and onPageFinished no longer
                    // hides the empty view.
                    receiverError = true;
                    //-8加载超时，-2域名解析失败
                    if ((errorCode == -6 || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) && isAdded()) {
                        AppUtils.showNetworkError(getActivity(), getString(R.string.network_not_good), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                // url here is the fragment field, not failingUrl, so a retry
                                // reloads the whole page with mScheme appended.
                                if (!TextUtils.isEmpty(url)) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> header = getHeader();
                                            header.put("Origin", AppGlobals.ApiUrls.topicHost);
                                            if (context != null) {
                                                header.put("lang", context.getString(R.string.lang));
                                            }
                                            mWebContent.loadUrl(url + mScheme, header);
                                            // Cleared only after the reload has been issued, so a
                                            // later onPageFinished can hide the empty view again.
                                            receiverError = false;
                                        }
                                    });

                                }
                            }
                        }, R.drawable.no_network);
                    }
                }


            });
            // Lets page script switch the WebView's nested scrolling with a JSON object holding a
            // canScroll flag; malformed input is only logged and the callback is not answered.
            mWebContent.registerHandler("setHeaderScroll", new BridgeHandler() {
                @Override
                public void handler(JSONObject json, CallBackFunction function) {
                    boolean canScroll;
                    if (json != null) {
                        try {
                            canScroll = json.getBoolean("canScroll");
                            setNestedScrollingEnable(canScroll);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Forwards the page's canScroll flag to the listener set by canScrollListener; the
            // call is dropped if no listener has been set.
            mWebContent.registerHandler("setViewPagerFling", new BridgeHandler() {
                @Override
                public void handler(JSONObject json, CallBackFunction function) {
                    boolean canScroll;
                    if (json != null) {
                        try {
                            canScroll = json.getBoolean("canScroll");
                            if (mCanScrollListener != null) {
                                mCanScrollListener.canScroll(canScroll);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            BridgeWebChromeClient webChromeClient = new BridgeWebChromeClient(mWebContent);
            mWebContent.setWebChromeClient(webChromeClient);
        }


    }


    @Override
    public void onDestroy() {
        UserCenter.getInstance().removeLoginListener(onLoginStatusChangeListener);
        context = null;
        super.onDestroy();
    }

    public void onRefresh() {
        // An empty or missing URL shows the no-data text instead of loading.
        if (!TextUtils.isEmpty(url)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !isDetached()) {
                        if (mWebContent != null) {
                            Map<String, String> header = getHeader();
                            header.put("Origin", AppGlobals.ApiUrls.topicHost);
                            header.put("lang", getString(R.string.lang));
                            mWebContent.loadUrl(url + mScheme, header);
                        }
                    }
                }
            });

        } else {
            mEmptyView.onEmpty(getResources().getString(R.string.no_data));
        }
        mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //4.2及以下版本,长按时不操作
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return false;
                } else return true;
            }
        });
    }

    @Override
    public String getScheme() {
        // Inside TeamInfoActivity the activity's scheme is used; in any other host it falls back
        // to the base "timeline" scheme.
        if (getActivity() instanceof TeamInfoActivity) {
            return ((TeamInfoActivity) getActivity()).getScheme();
        }
        return super.getScheme("timeline", null);
    }

    /**
     * Returns null until setupViews has run.
     */
    public View getWebView() {
        return mWebContent;
    }

    /**
     * 设置内嵌webview的NestedScroll调用
     */
    private void setNestedScrollingEnable(boolean nestedScroll) {
        if (mWebContent != null) {
            mWebContent.setNestedScrollingEnabled(nestedScroll);
        }
    }

    public void canScrollListener(OnViewPagerCanScrollListener canScrollListener) {
        mCanScrollListener = canScrollListener;
    }
}

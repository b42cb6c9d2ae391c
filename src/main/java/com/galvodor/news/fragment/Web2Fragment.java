/*
 * Hosts a script-bridged web page inside a fragment, loading the URL passed in its arguments.
 * onCreate builds the render timer and the URL handler and subscribes to login changes and
 * EventBus. onCreateView then builds the WebViewController, whose callbacks send link loads to the
 * URL handler, page-finish and error events to the timer and the empty view, and page script
 * events to EventBus or the share bridge. Login, logout and the error view's refresh reload the
 * page, and a balance change event calls a script function in it. onDestroy removes the
 * subscriptions and releases the controller and the bridge.
 */
package com.galvodor.news.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvador.core.UserCenter;
import com.ralvador.core.social.callback.SocialCallbackManager;
import com.ralvador.event.BalanceChangeEvent;
import com.ralvador.event.FlagPair;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.IRequestTag;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.H5ShareModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.web.IWebPage;
import com.ralvador.news.web.UrlUtils;
import com.ralvador.news.web.WebAppBridge;
import com.ralvador.news.web.WebViewController;
import com.ralvador.news.web.callback.RedirectCallback;
import com.ralvador.news.web.callback.WebPageCallback;
import com.ralvador.news.web.callback.WebViewJsBridgeAdapter;
import com.ralvador.news.web.handler.PageRenderTimer;
import com.ralvador.news.web.handler.UrlLoadHandler;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.galvodor.news.R;

import de.greenrobot.event.EventBus;

public class Web2Fragment extends BaseFragment implements UserCenter.OnLoginStatusChangeListener, IWebPage {

    private UrlLoadHandler mSchemeManager;
    private PageRenderTimer mStatManager;
    private WebViewController mWebViewManager;

    private String mUrl;
    /**
     * Set when a load error is reported and cleared by the error view's refresh or by reload();
     * while set, onPageFinished leaves the error view showing.
     */
    private boolean receiverError;

    private EmptyView mEmptyView;
    private WebAppBridge mJsCallback;

    public Web2Fragment() {}

    /**
     * The URL travels in the arguments bundle under "url", which onCreate reads into mUrl before
     * onCreateView starts the first load.
     */
    public static Web2Fragment newInstance(String url) {
        Web2Fragment webViewFragment = new Web2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_container, null);
        initView(view);
        return view;
    }

    @SuppressLint("AddJavascriptInterface")
    public void initView(View view) {
        FrameLayout container = (FrameLayout)view;
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        // Shown as a placeholder until a page finishes loading without an error.
        mEmptyView.show(true);
        mWebViewManager = WebViewController.create(getActivity(), (IRequestTag) getActivity(), container, new RedirectCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The handler's return value decides whether the WebView itself loads the URL;
                // mSchemeManager already exists because onCreate runs before any view is built.
                return mSchemeManager.handleUrl(view, url);
            }
        },null,null,new WebPageCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mStatManager.reportRendered();
                // An error page can still fire onPageFinished, so this check keeps the network
                // error view from being hidden.
                if(!receiverError && mEmptyView.getVisibility() == View.VISIBLE) {
                    mEmptyView.show(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A detached fragment has no activity to show the error view in, and getString
                // would fail, so the error is dropped.
                if (!isAdded()) return;

                mStatManager.markLeave();
                receiverError = true;
                AppUtils.showEmptyViewError(getActivity(), getString(R.string.network_not_good), new EmptyViewErrorManager(mEmptyView) {

                    @Override
                    public void onRefresh() {
                        if(mWebViewManager != null) {
                            mWebViewManager.refresh();
                        }
                        // Cleared so that the next page to finish can hide the error view again.
                        receiverError = false;
                    }
                }, R.drawable.no_network);
            }
        },new WebViewJsBridgeAdapter(){

            @Override
            public void onJsMainTeamChanged() {
                Logger2.log(TAG,"onJsMainTeamChanged");
                EventBus.getDefault().post(new FlagPair(true));
            }

            @Override
            public void onShareUrl(H5ShareModel shareModel) {
                // When the page asks for the default share, null is handed to the bridge instead
                // of the model; the immediate flag also releases the share at once.
                mJsCallback.shareH5(shareModel.isSetDef() ? null : shareModel);
                if (shareModel.isIs_immediately()) {
                    mJsCallback.releaseShare();
                }
            }
        });
                // The bridge takes the controller, so it can only be built after create returns;
                // it is then exposed to page scripts under the name "Android".
                mJsCallback = new WebAppBridge((BaseDqdActivity)getActivity(),Web2Fragment.this,mWebViewManager);
        mWebViewManager.getWebView().addJavascriptInterface(mJsCallback, "Android");//注册javaScript交互接口

        loadUrl();

        UrlUtils.clearCache(Lang.getOrDefault(getArguments(), "newsId", 0));
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatManager = new PageRenderTimer((BaseDqdActivity)getActivity());
        // Timing starts at creation, so the rendered report measures view building as well as the
        // page load.
        mStatManager.markStart();
        mSchemeManager = new UrlLoadHandler((BaseDqdActivity)getActivity());
        UserCenter.getInstance().addLoginListener(this);
        EventBus.getDefault().register(this);

         mUrl = getArguments().getString("url");
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    public void loadUrl() {
        // Guards calls made before onCreateView has built the controller.
        if (mWebViewManager != null){
            mWebViewManager.loadUrl(mUrl, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStatManager != null)
            mStatManager.markResume();
        if (mWebViewManager != null){
            mWebViewManager.onResume();
        }
        if (mJsCallback != null) {
            mJsCallback.resume();
        }
    }

    /**
     * Only clears the error flag and starts no load.
     */
    public void reload() {
        receiverError = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebViewManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserCenter.getInstance().removeLoginListener(this);
        EventBus.getDefault().unregister(this);

        if (mSchemeManager != null)
            mStatManager.reportDuration();

        // Social callbacks are cleared only when this activity owns them, so callbacks pending for
        // another screen are kept.
        if (SocialCallbackManager.getInstance().isOwner(getActivity())) {
            SocialCallbackManager.getInstance().clear();
        }

        if (mWebViewManager != null) {
            mWebViewManager.destroy();
        }

        if (mJsCallback != null) {
            mJsCallback.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStatManager.accumulateVisible();
    }

    @Override
    public void showTitleBarShareIcon(boolean show) {

    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
        // Updates the timer's URL but starts no load; loadUrl must be called to show the new page.
        mStatManager.setUrl(mUrl);
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread because of its name; the
     * subscription lasts from onCreate to onDestroy.
     */
    public void onEventMainThread(BalanceChangeEvent event) {
        resetBalance();
    }

    private void resetBalance() {
        if (mWebViewManager.getWebView() != null) {
            // post runs the script call from the view's message queue, and the WebView is fetched
            // again inside run.
            mWebViewManager.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    BridgeWebView webView = mWebViewManager.getWebView();
                    webView.loadUrl("javascript: resetBalance()");
                }
            });
        }
    }

    /**
     * A login or logout reloads the page so that it reflects the current user.
     */
    @Override
    public void onLogin(UserEntity entity) {
        mWebViewManager.refresh();
    }

    @Override
    public void onLogout(UserEntity entity) {
        mWebViewManager.refresh();
    }
}

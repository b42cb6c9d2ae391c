/*
 * Hosts a WebView that plays an animated live page, plus a progress overlay declared in this
 * view's XML. onFinishInflate builds and configures the WebView, so it must run before play,
 * loadUrl, loadEmpty or destroy. A page start shows the overlay and a page finish hides it. Each
 * touch release tells the listener to show and restarts a 5-second timer that ends in onAutoClose.
 * onResume and onPause forward lifecycle to the WebView, and destroy blanks the page, cancels the
 * timer and destroys the WebView, after which the view cannot load again.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvador.news.util.AppGlobals;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

/**
 * 动图直播播放view
 */

@NBSInstrumented
public class AnimLivingPlayView extends FrameLayout {
    public static final String TAG = "AnimLivingPlayView";

    /**
     * Found among this view's inflated XML children, so it exists before the WebView is added; the
     * page callbacks toggle it.
     */
    private FrameLayout mProcess_layout;

    private WebView mWebView;

    /**
     * May be null; every call through it is null-checked, so touches and the timer do nothing
     * until setLiveAnimViewListener is called.
     */
    private OnAnimLivingPlayListener listener;
    /**
     * Milliseconds between the last touch release and onAutoClose.
     */
    private static final int UI_SHOW_DELAY = 5 * 1000;

    /**
     * Created with the constructing thread's looper, so the timer runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted by the touch listener and removed again by each new touch and by destroy.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null && listener != null) {
                listener.onAutoClose();
            }
        }
    };


    public AnimLivingPlayView(Context context) {
        super(context);
    }

    public AnimLivingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimLivingPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with the application context and no parent, then added as the last child, so it
        // draws above the overlay until the overlay is brought to the front.
        mWebView = (WebView) LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.view_webview,null);
        mProcess_layout = findViewById(R.id.process_layout);
        addView(mWebView);


        mWebView.getSettings().setJavaScriptEnabled(true);//启用JavaScript
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);// 支持DOM storage API 多窗口
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//排版适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        WebChromeClient webChromeClient = new VideoChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);
        MyWebviewCient myWebviewCient = new MyWebviewCient();
        if (mWebView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(mWebView, myWebviewCient);
        } else {
            mWebView.setWebViewClient(myWebviewCient);
        }
        // Nothing is served from cache; every load, including reloads of the same URL, goes to the
        // network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);


        String default_ua = mWebView.getSettings().getUserAgentString();
        // Tokens are appended to the default agent, not replacing it, e.g. "<default>
        // NewsApp/<cacheMode> Rong/2.0 NetType/ news/<cacheMode> ralvadorClientApp".
        default_ua += " NewsApp" + "/" +
                AppGlobals.AppConfig.cacheMode + " Rong" + "/" +
                "2.0" + " NetType" + "/" + " news" + "/" + AppGlobals.AppConfig.cacheMode + " " +
                "ralvadorClientApp";
        // Application Name and Version :
        // APP version <Name/Version> & build Version <Name/Version>
        mWebView.getSettings().setUserAgentString(default_ua);
        // Zoom is off so pinch gestures do not rescale the live page.
        mWebView.getSettings().setSupportZoom(false);

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLoadWithOverviewMode(true);//适应屏幕
        // Returns false so the WebView still receives the touch. Each ACTION_UP cancels the
        // pending timer and re-posts it: lifts at 0 s and 3 s give one onAutoClose at 8 s.
        mWebView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if(listener != null){
                            listener.onShow(true);
                        }
                        mHandler.removeCallbacks(mUpdateRunnable);
                        mHandler.postDelayed(mUpdateRunnable, UI_SHOW_DELAY);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Same as loadUrl; release likewise only blanks the page and keeps the WebView alive.
     */
    public void play(String url){
       loadUrl(url);
    }

    public void release(){
        loadEmpty();
    }


    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            // Stopping in-flight loads before pausing keeps a half-loaded page from continuing in
            // the background.
            mWebView.stopLoading();
            mWebView.onPause();
        }
    }

    /**
     * Loads about:blank directly and reports the same load to VdsAgent.
     */
    public void loadEmpty(){
        mWebView.loadUrl("about:blank");
        VdsAgent.loadUrl(mWebView, "about:blank");
    }

    public void loadUrl(String url) {

        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
        // Resumes the WebView so a load issued after onPause still runs.
        mWebView.onResume();
    }


    /**
     * Order matters: blank the page, cancel the timer so onAutoClose cannot fire later, detach all
     * children, then destroy the WebView.
     */
    public void destroy(){
        loadEmpty();
        mHandler.removeCallbacks(mUpdateRunnable);
        if(mWebView != null){
            removeAllViews();
            mWebView.loadUrl("about:blank");
            VdsAgent.loadUrl(mWebView, "about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Video loading progress view is inflated once on first request and reused for later requests.
     */
    class VideoChromeClient extends WebChromeClient {
        private View videoProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (videoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                videoProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return videoProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        /**
         * Only reports progress to VdsAgent; the visible loading state comes from the overlay in
         * the page callbacks.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }

    @NBSInstrumented
    public class MyWebviewCient extends NBSWebViewClient {

        public MyWebviewCient() {
            super();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProcess_layout.setVisibility(GONE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // bringToFront is needed because the WebView was added after the overlay and would
            // otherwise cover it.
            mProcess_layout.setVisibility(VISIBLE);
            mProcess_layout.bringToFront();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public void setLiveAnimViewListener(OnAnimLivingPlayListener onAnimLivingPlayListener){
        this.listener = onAnimLivingPlayListener;
    }


    public interface OnAnimLivingPlayListener {
        void onError(int error);//播放错误
        void onCompletion();//播放完成
        void onRequestedOrientation(int orientation);//横竖屏切换
        void onShow(boolean show);//屏蔽可见性
        void onAutoClose();//定时关闭
    }

}

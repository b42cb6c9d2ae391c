/*
 * Hosts a WebView inside a FrameLayout that shows live pages, tries to find the page's video
 * stream URL and passes it to a LiveWebViewListener through onUrlReady so the host can play it
 * natively. onFinishInflate looks up the child views and builds the WebView, after which loadUrl
 * starts a page. On KITKAT and later, MyWebviewCient watches loaded resources for a video URL;
 * below KITKAT, a Handler-driven runnable polls the media player data source through reflection
 * until a new video URL appears. When native video is off, VideoChromeClient moves HTML5
 * fullscreen video into customViewContainer and reports fullscreen changes. loadEmpty is the
 * shared reset, and destroy also detaches and destroys the WebView.
 */
package com.ralvador.match.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvador.match.util.WebViewDataSourceReflect;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.view.CircularProgressDrawable;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class LiveWebView extends FrameLayout {

    private static final String tag = "LiveWebView";
    FrameLayout mWebViewLayout;
    FrameLayout customViewContainer;
    View progressLayout;
    /**
     * Non-null only while an HTML5 fullscreen view is showing in customViewContainer; backPressed,
     * loadEmpty and onHideCustomView all branch on it.
     */
    private View mCustomView;
    ImageView progressImageView;
    FrameLayout toastLayout;
    ImageView toastImageView;

    public LiveWebView(Context context) {
        super(context);
    }

    public LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views must exist in the inflated layout, and the lookups must run before
        // initWebView because it uses progressImageView, toastImageView and mWebViewLayout.
        progressImageView = findViewById(R.id.progress);
        toastLayout = findViewById(R.id.live_web_toast_layout);
        toastImageView = findViewById(R.id.live_web_toast);
        progressLayout = findViewById(R.id.progress_layout);
        customViewContainer = findViewById(R.id.customViewContainer);
        mWebViewLayout = findViewById(R.id.webview_layout);

        initWebView();
        setOnClickListener(onClickListener);
    }

    private CircularProgressDrawable progressDrawable;

    private WebView webView;
    private WebChromeClient chromeClient = null;
    private void initWebView() {
        // Inflated with a null parent, so the layout root is the WebView itself, which is then
        // added to mWebViewLayout by hand.
        webView =  (WebView)LayoutInflater.from(getContext()).inflate(R.layout.view_webview,null);
        mWebViewLayout.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //打开js支持
        webView.setWebViewClient(new MyWebviewCient());
        // The chrome client is kept in a field so backPressed can leave fullscreen by calling
        // onHideCustomView directly.
        webView.setWebChromeClient(chromeClient = new VideoChromeClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        String ua = webView.getSettings().getUserAgentString();
        // Appends a token to the default user agent, so pages can recognise requests coming from
        // this view.
        webView.getSettings().setUserAgentString(ua + " Rong/2.0");

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ){
            // Lets media start without a tap, so video requests can appear without any user input.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            // Lets an https page load http resources, such as streams, instead of blocking them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        progressDrawable = AppUtils.createProgressDrawable(getContext());
        progressImageView.setImageDrawable(progressDrawable);
        // Tapping the toast image hides the overlay; loadUrl shows it again on every load.
        toastImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toastLayout.setVisibility(View.GONE);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaScriptMap(Object Object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(Object, name);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true only when a fullscreen custom view was showing and has now been dismissed, so
     * the caller should consume the back press; false leaves normal back handling to run.
     */
    public boolean backPressed() {
        boolean back = false;
        if (mCustomView == null){
        }
        else {
            chromeClient.onHideCustomView();
            back = true;
        }
        return back;
    }

    public void destroy(){
        // loadEmpty runs first, while the WebView is still usable, so polling stops and any
        // fullscreen view is torn down before the WebView is detached from its parent and
        // destroyed.
        loadEmpty();
        if (webView != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void release (){
        // Unlike destroy, this keeps the WebView alive, so a later loadUrl can reuse it.
        loadEmpty();
    }

    public void onResume (){
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) && webView != null) {
            webView.onResume();
        }

    }
    public void onPause (){
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) && webView != null) {
            // stopLoading comes before pausing, so a half-loaded page does not keep fetching while
            // the host is in the background.
            webView.stopLoading();
            webView.onPause();
        }
    }

    public void loadEmpty(){
        // The progress overlay is shown and reset to zero, so the next load starts from an empty
        // ring.
        progressLayout.setVisibility(VISIBLE);
        progressDrawable.setProgress(0f);
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)) {
            webView.onPause();
        }
        webView.loadUrl("about:blank");
        // Removing the runnable ends the reflection polling loop, because the runnable is only
        // ever re-posted from the callback.
        mHandler.removeCallbacks(runnable);
        // If fullscreen is active, the WebView is restored, and both the WebView's callback and
        // the listener are told that fullscreen has ended.
        if (customViewContainer != null && mCustomView != null){
            customViewContainer.removeView(mCustomView);
            customViewContainer.setVisibility(View.GONE);
            webView.setVisibility(VISIBLE);
            mCustomView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            if (listener != null){
                listener.onFullScreen(false);
            }
        }
    }
    private boolean userNativeVideo;
    /**
     * userNativeVideo decides both how the video URL is detected and whether fullscreen requests
     * are honoured.
     */
    public void loadUrl(String url, boolean userNativeVideo){
        webView.loadUrl(url);
        webView.onResume();
        this.userNativeVideo = userNativeVideo;
        toastLayout.setVisibility(VISIBLE);
        // Below KITKAT with native video, polling starts at once; on KITKAT and later, detection
        // relies on onLoadResource.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && userNativeVideo){
            mHandler.post(runnable);
        }
    }
    public void loadUrl(String url){
        loadUrl(url, true);
    }
    /**
     * The first call, while init is true, only records a non-empty URL as a baseline and polls
     * again 800 ms later. Later calls accept a URL only if it is non-empty, comes with a player,
     * differs from mUrl and passes isVideoUrl. For example, if the first poll gives A, a later
     * poll giving A again is re-polled, and a later poll giving video URL B is reported.
     */
    private WebViewDataSourceReflect.WebViewDataSourceReflectCallback callback = new WebViewDataSourceReflect.WebViewDataSourceReflectCallback() {
        @Override
        public void callback(MediaPlayer mp, String url) {
            if (init) {
                init = false;
                if (!TextUtils.isEmpty(url)) {
                    mUrl = url;
                }

                // Removing pending callbacks before postDelayed keeps at most one poll queued at a
                // time.
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, 800);

            } else {
                mHandler.removeCallbacks(runnable);
                if (!TextUtils.isEmpty(url)
                        && null != mp
                        && ((null == mUrl || !mUrl.equals(url)))
                        && AppUtils.isVideoUrl(url)) {
                    mUrl = url;
                    // Resetting the player stops the WebView's own playback before the URL is
                    // handed to the host.
                    mp.reset();
                    if (listener != null){
                        listener.onUrlReady(url);
                    }
                    // loadEmpty blanks the page and removes the runnable, which ends the polling
                    // loop after a success.
                    loadEmpty();
                } else {
                    mHandler.postDelayed(runnable, 800);
                }
            }
        }
    };

    public void setLiveWebViewListener(LiveWebViewListener listener){
        this.listener = listener;
    }

    private Handler mHandler = new Handler();
    private String mUrl;
    private boolean init = true;
    private LiveWebViewListener listener;

    public interface LiveWebViewListener {
        void onUrlReady(String url);
        void onFullScreen(boolean full);
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Handles HTML5 fullscreen video, and maps page load progress onto the circular progress
     * drawable.
     */
    class VideoChromeClient extends WebChromeClient {

        private View loadingProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The overload with an orientation forwards here, so requestedOrientation is ignored.
            onShowCustomView(view, callback);
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Logger2.log(tag, "onShowCustomView:" + userNativeVideo);
            Logger2.log(tag, "" + view.getParent());
            super.onShowCustomView(view, callback);
            // In native-video mode, fullscreen requests are ignored because the host plays the
            // extracted stream instead.
            if (userNativeVideo){
                return;
            }
            // A second request while one view is already showing is refused by telling the WebView
            // that the new view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            if (listener != null){
                listener.onFullScreen(true);
            }
            mCustomView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(VISIBLE);
            Logger2.log(tag, "" + view.getParent());
            // The view is added only if it has no parent, since addView throws for a view that is
            // already attached elsewhere.
            if (view.getParent() == null) {
                customViewContainer.addView(view);
            }
            // Stored so that onHideCustomView and loadEmpty can tell the WebView when fullscreen
            // ends.
            customViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Created lazily on the first request and then reused.
            if (loadingProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                loadingProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return loadingProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (userNativeVideo){
                return;
            }
            if (mCustomView == null)
                return;
            if (listener != null){
                listener.onFullScreen(false);
            }
            webView.setVisibility(VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);
            customViewContainer.removeView(mCustomView);
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            if (progressDrawable != null){
                // The WebView reports progress as 0–100, and the drawable takes 0–1, so for
                // example 45 becomes 0.45.
                progressDrawable.setProgress(newProgress * 1.0f / 100f);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private WebChromeClient.CustomViewCallback customViewCallback;

    public class MyWebviewCient extends NBSWebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger2.log(tag, "onPageFinished:" + url);
            // When a page finishes, the ring is reset and the overlay is hidden; onPageStarted
            // shows it again on the next navigation.
            progressDrawable.setProgress(0f);
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger2.log(tag, "onPageStarted:" + url);
            progressLayout.setVisibility(View.VISIBLE);
            progressDrawable.setProgress(0f);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.log(tag, "shouldOverrideUrlLoading:" + url);
            // URLs whose lowercase form starts with this scheme are handed to another installed
            // app. Returning the launch result means the WebView skips the navigation only when
            // the launch succeeded; otherwise the default handling applies.
            if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("pptvsports")) {
                return PackageUtils.launchAppWithUri(getContext(), "com.pplive.androidphone", url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // On KITKAT and later with native video, the first resource that passes isVideoUrl
            // ends the page through loadEmpty and is reported to the listener.
            Logger2.log(tag, "onLoadResource:" + url);
            //对于4.4以上系统就监听onLoadResource
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) && userNativeVideo && AppUtils.isVideoUrl(url)) {
                loadEmpty();
                if (listener != null){
                    listener.onUrlReady(url);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Applies the same scheme check as shouldOverrideUrlLoading to each resource
                // request; a successful launch returns null.
                if (TextUtils.isEmpty(url)) {
                    return super.shouldInterceptRequest(view, url);
                }
                String finalUrl = url.toLowerCase();

                if (finalUrl.startsWith("pptvsports")) {
                    if (PackageUtils.launchAppWithUri(getContext(), "com.pplive.androidphone", url)) {
                        return null;
                    } else {
                        return super.shouldInterceptRequest(view, url);
                    }
                }
                else{
                    return super.shouldInterceptRequest(view, url);
                }
        }
    }

    /**
     * Each run reads the data source once, so the loop goes on only while the callback keeps
     * re-posting it, 800 ms apart.
     */
    private Runnable runnable = new Runnable() {

        @TargetApi(11)
        @Override
        public void run() {
            // Reads the WebView's media player data source via reflection and reports it to the callback
            WebViewDataSourceReflect.fetchDataSource(webView, callback);
        }
    };

}

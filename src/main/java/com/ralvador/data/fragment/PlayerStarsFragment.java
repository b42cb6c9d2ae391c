/*
 * Shows a player's web page in a WebView inside a NestedScrollView and reports a tab-change
 * analytics event when the tab is shown from the main screen. newInstance stores the URL, origin
 * and player id in arguments; onCreateView calls initWebView, which configures a fresh WebView and
 * then calls load. FullscreenChromeClient swaps the WebView for customViewContainer while the page
 * shows a fullscreen video view, and feeds load progress to mEmptyView. load, onEventMainThread
 * and setUserVisibleHint share mUrl, mIsNetDataReturn and isNestedScrollingEnabled. onDestroy
 * tears the WebView down and cancels the pending analytics post.
 */
package com.ralvador.data.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvador.config.AppConstants;
import com.ralvador.data.R;
import com.ralvador.event.FlagState;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.view.WebEmptyView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link PlayerStarsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PlayerStarsFragment extends BaseFragment {

    private WebView mWebContent;

    /**
     * Kept in a field so the same client is given to both the WebView and VdsAgent.
     */
    private FullscreenChromeClient mWebChromeClient;

    /**
     * Set in onShowCustomView and told the view is hidden in onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Non-null exactly while a fullscreen custom view is shown; onShowCustomView uses it to refuse
     * a second one.
     */
    private View mCustomView;

    private FrameLayout customViewContainer;

    /**
     * Last flag passed to load. While false, load only records the URL, and initWebView replays it
     * later.
     */
    private boolean mIsNetDataReturn;

    private String mUrl;

    private WebEmptyView mEmptyView;

    private String mComesFrom;
    private String mPlayerId;

    public static PlayerStarsFragment newInstance() {
        return new PlayerStarsFragment();
    }


    /**
     * Sets is_from_personal_page, which makes initWebView load the stored URL at once instead of
     * waiting for a load call.
     */
    public static PlayerStarsFragment newInstance(String url, String comesFrom, String playerId) {
        PlayerStarsFragment fragment = new PlayerStarsFragment();
        Bundle args = new Bundle();
        args.putString("comes_from", comesFrom);
        args.putString("player_id", playerId);
        args.putString("url", url);
        args.putBoolean("is_from_personal_page", true);
        fragment.setArguments(args);
        return fragment;
    }

    public PlayerStarsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mComesFrom = getArguments().getString("comes_from", null);
            mPlayerId = getArguments().getString("player_id", null);
        }
    }


    /**
     * tmpHeight and count belong to onGlobalLayoutListener: the last measured WebView height and
     * how many pre-draws in a row it stayed unchanged.
     */
    private int tmpHeight;
    private boolean isEmpty;
    private int count;
    private NestedScrollView nestedScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_player_stars, container, false);
        customViewContainer = view.findViewById(R.id.customViewContainer);
        nestedScrollView = view.findViewById(R.id.scrollview);
        initWebView(view);
        // Nested scrolling starts enabled for each new view, until a FlagState event turns it off.
        isNestedScrollingEnabled = true;
        isEmpty = false;
        return view;
    }

    private void initWebView(View root_view) {
        // When the view is recreated, the previous WebView is detached from its parent and
        // destroyed before a new one replaces it.
        if (mWebContent != null) {
            ViewGroup oldParent = (ViewGroup) mWebContent.getParent();
            if (oldParent != null) {
                oldParent.removeView(mWebContent);
            }
            mWebContent.destroy();
        }
        mWebContent = (WebView) LayoutInflater.from(getActivity()).inflate(R.layout.view_webview, null);
        ((ViewGroup) root_view.findViewById(R.id.webview_layout)).addView(mWebContent);
        customViewContainer = root_view.findViewById(R.id.customViewContainer);
        mEmptyView = root_view.findViewById(R.id.view_web_empty_layout);
        mWebChromeClient = new FullscreenChromeClient();
        mWebContent.setWebChromeClient(mWebChromeClient);
        VdsAgent.setWebChromeClient(mWebContent, mWebChromeClient);
        WebSettings settings = mWebContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");

        // 是否支持https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets an HTTPS page load some HTTP subresources
            // instead of blocking them all.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Wraps the default agent with app tags, e.g. "news/<cacheMode> <default agent>
        // NewsApp/<cacheMode> NetType/", where cacheMode is the same value both times.
        String mCustomUserAgent = "news/" + AppGlobals.Config.cacheMode
                + " " + settings.getUserAgentString()
                + " NewsApp/" + AppGlobals.Config.cacheMode
                + " NetType/";

        settings.setUserAgentString(mCustomUserAgent);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        Bundle arguments = getArguments();
        // Personal-page instances load their argument URL straight away; otherwise the URL and
        // flag from an earlier load call are replayed, so a load made before the view existed is
        // not lost.
        if (arguments != null && arguments.getBoolean("is_from_personal_page", false)) {
            mUrl = arguments.getString("url");
            load(mUrl, true);
        } else {
            load(mUrl, mIsNetDataReturn);
        }

    }

    /**
     * Records the URL and flag first, even when it returns early, so initWebView can repeat the
     * call. Nothing loads without an activity, after detach, or while isNetDataReturn is false. An
     * empty URL shows the empty state; otherwise the page loads, with an Origin header added for
     * hosts accepted by isHeaderUrl.
     */
    public void load(String url, boolean isNetDataReturn) {
        mUrl = url;
        mIsNetDataReturn = isNetDataReturn;
        if (getActivity() == null || isDetached() || !isNetDataReturn) {
            return;
        }
        if (null != mEmptyView) {
            mEmptyView.show(true);
        }
        if (TextUtils.isEmpty(url) && null != mEmptyView) {
            mEmptyView.onEmptyData();
        } else {
            if (null != mEmptyView) {
                mEmptyView.show(false);
            }
            if (mWebContent != null) {
                if (isHeaderUrl(url)) {
                    Map<String, String> header = getHeader();
                    header.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
                    mWebContent.loadUrl(url, header);
                    VdsAgent.loadUrl(mWebContent, url, header);
                } else {
                    mWebContent.loadUrl(url);
                    VdsAgent.loadUrl(mWebContent, url);
                }
                mWebContent.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press only on API 17 and below; on
                        // newer versions the WebView keeps its default long-press handling.
                        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
                    }
                });
            }
        }
    }

    private static boolean isHeaderUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        if (host.equals("partner.example") || host.endsWith(".partner.example")) {
            return true;
        }
        String apiHost = AppGlobals.ApiUrls.bkbApiHost == null ? null : Uri.parse(AppGlobals.ApiUrls.bkbApiHost).getHost();
        return apiHost != null && host.equalsIgnoreCase(apiHost);
    }

    /**
     * An active flag turns nested scrolling off; the value is also kept so setUserVisibleHint can
     * apply it again when the tab comes back.
     */
    public void onEventMainThread(FlagState event) {
        isNestedScrollingEnabled = !event.active;
        if (null != nestedScrollView) {
            nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
        }
    }

    /**
     * Handles fullscreen video by hiding the WebView and showing the page's custom view in
     * customViewContainer, then restoring the WebView when the page leaves fullscreen.
     */
    class FullscreenChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The orientation request is ignored; both overloads go through the same two-argument
            // path.
            onShowCustomView(view, callback);
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                // A custom view is already on screen, so the new one is declined at once by
                // reporting it hidden.
                callback.onCustomViewHidden();
            } else {
                mCustomView = view;
                mWebContent.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                customViewCallback = callback;
            }
        }

        private View progressView;

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on first request and reused after that.
            if (progressView == null)
                progressView = LayoutInflater.from(getActivity()).inflate(R.layout.video_progress, null);
            return progressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Restores the WebView, removes the custom view and notifies the stored callback, then
            // clears mCustomView so a later onShowCustomView is accepted.
            if (mCustomView != null) {
                mWebContent.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                customViewContainer.removeView(mCustomView);
                customViewCallback.onCustomViewHidden();
                mCustomView = null;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);
            if (null != mEmptyView) {
                // Only larger values are passed on, so the progress shown by the empty view never
                // moves backward.
                if (mEmptyView.getProgress() < newProgress) {
                    mEmptyView.onProgressChanged(newProgress);
                }
            }
            VdsAgent.onProgressChangedEnd(view, newProgress);

        }
    }

    /**
     * Builds the change_tab payload for the player favorite tab; skipped when no player id was
     * given.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mPlayerId)) {
                JSONObject jsob = new JSONObject();
                try {
                    jsob.put("module", "favorite");
                    jsob.put("tab_type", "player");
                    jsob.put("level", "2");
                    jsob.put("parent_id", mPlayerId);
                    jsob.put("tab_id", "4");
                    jsob.put("value", 1);
                    com.ralvador.library.analytics.EventReporter.report("change_tab", jsob);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private boolean isNestedScrollingEnabled;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null != nestedScrollView && isVisibleToUser) {
            nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
        }
        if ("main".equals(mComesFrom)) {
            if (isVisibleToUser) {
                // The event is posted with a delay and removed when the tab is hidden, so it fires
                // only if the tab stays visible for SEND_POINT_DELAY.
                mMainHandler.postDelayed(mPointRunnable, AppConstants.SEND_POINT_DELAY);
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView, blanks the page, clears its children and only then destroys it.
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

        // Drops a still-pending analytics post so it cannot run after destruction.
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    public View getWebView() {
        return mWebContent;
    }

    @Override
    public String getPageGenericName() {
        return "/player/ability";
    }


    /**
     * Watches the WebView height on each pre-draw. A height change resets count and stops watching
     * once the page is taller than the scroll view. After the height has held for 11 pre-draws in
     * a row while smaller than the scroll view, the layout height grows and the page's setHeight()
     * is called.
     */
    private ViewTreeObserver.OnPreDrawListener onGlobalLayoutListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {

            int contentHeight = mWebContent.getMeasuredHeight();

            // isEmpty is reset to false in onCreateView; when true, the listener removes itself on
            // the next pre-draw.
            if (isEmpty) {
                mWebContent.getViewTreeObserver().removeOnPreDrawListener(
                        onGlobalLayoutListener);
            }

            if (contentHeight != 0) {

                if (tmpHeight != contentHeight) {
                    tmpHeight = contentHeight;
                    count = 0;
                    if (tmpHeight > nestedScrollView.getHeight()) {
                        mWebContent.getViewTreeObserver().removeOnPreDrawListener(
                                onGlobalLayoutListener);
                    }
                } else {
                    count++;
                    if (count > 10) {
                        int rawHeight = mWebContent.getHeight();
                        if (rawHeight < nestedScrollView.getHeight()) {
                            ViewGroup.LayoutParams layoutParams = mWebContent.getLayoutParams();
                            // Example with a 1000 px scroll view: height 500 gives 700, still
                            // below 1000, so it becomes 1000; height 900 gives 1100, so it becomes
                            // 1100.
                            if (layoutParams.height + 200 < nestedScrollView.getHeight()) {
                                layoutParams.height = nestedScrollView.getHeight();
                            } else {
                                layoutParams.height += 200;
                            }
                            mWebContent.setLayoutParams(layoutParams);

                            mWebContent.getViewTreeObserver().removeOnPreDrawListener(
                                    onGlobalLayoutListener);
                            // The JavaScript call is posted, so it runs after this pre-draw pass
                            // and the new layout params are applied.
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebContent.loadUrl("javascript:setHeight()");
                                    VdsAgent.loadUrl(mWebContent, "javascript:setHeight()");
                                }
                            });
                        }
                    }
                }
            }

            // Always returns true, so the current frame is still drawn.
            return true;
        }
    };
}

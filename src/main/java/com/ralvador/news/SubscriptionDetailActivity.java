/*
 * Shows one article in a BridgeWebView, either by rendering the article body inside a local HTML
 * template through a JS bridge helper or by loading a web URL directly. onCreate reads the id,
 * URL, template and redirect flag from the launching intent; setupViews then starts the load and
 * the article info request, and the body request may start from loadWithTemplate. The info and
 * body responses can arrive in either order, so mIsInfoRequestFinished, mIsDetailRequestFinished,
 * mIsLoadTemplateSuccess, mTemplate and mTemplateContent decide which callback performs the final
 * load or falls back to a URL or the bundled 404 page. Around the page it drives the title bar,
 * favourite and comment buttons, sharing, an embedded video fragment, HTML5 full-screen views,
 * file uploads and JavaScript callbacks exposed as "Android", and it reacts to EventBus refresh,
 * reload, video and payment events.
 */
package com.ralvador.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.CloseVideoEvent;
import com.ralvador.cache.TemplateCache;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.pay.PayLauncher;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.service.AppService;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.library.ui.view.SimpleCommentsTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.FavouriteListFragment;
import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.news.listener.WebViewJsInterface;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.AppInstallUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NewsReadHelper;
import com.ralvador.news.util.PageStayReporter;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.LockableCoordinatorLayout;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.WebEmptyView;
import com.ralvador.news.web.WebViewJsBridgeHelper;
import com.ralvador.news.web.callback.WebViewJsBridgeAdapter;
import com.ralvador.news.web.callback.WebViewJsBridgeCallback;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two route patterns and one ARouter path lead here; the NEWS_ID_KEY placeholder has the same name
 * as the extra that onCreate reads as the article id.
 */
@Router({"feed/:NEWS_ID_KEY", "v1/article/dqh/:NEWS_ID_KEY"})
@Route(path = "/news/SubscriptionDetail")
public class SubscriptionDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    // shouldOverrideUrlLoading sets this extra to false on intents whose scheme action is "news"
    // or "video".
    public static final String PARAMS_NEWS_KILL_WHEN_EXIT = "news_kill_wehn_exit";
    // Passed to startActivityForResult by onShowFileChooser, and checked in onActivityResult to
    // pick out the chooser result from other results.
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x1001;
    private static final String tag = "SubscriptionDetailActivity";
    private DisplayMetrics outMetrics = new DisplayMetrics();
    private BridgeWebView mWebContent;
    private String newsId;
    // Read from the intent with a default of 0 and handed unchanged to injectPageData when a
    // template page is rendered.
    private Long navigationStartTime;
    private View lineView;
    // URL used in redirect mode. The intent supplies it, and the info response can replace it.
    // getUrl only uses it as given when it starts with "http" or "file", and isTrustedPage accepts
    // its host.
    private String newsUrl;
    private String newsTitle;
    // True while an HTML5 custom view fills the screen; onResume uses it to take the wake lock
    // again after the activity returns.
    private boolean isFullScreen = false;
    private ImageView favButton;
    private TextView mEditComment;
    private WebEmptyView mEmptyView;
    private ImageView shareButton;
    private NewsDescModel mDescModel;
    private MarkTextView mTitleNormalTv;
    // Created on first use in fullScreen(true), held while a custom view is shown, and released by
    // fullScreen(false).
    private PowerManager.WakeLock mWakeLock;
    private ChromeClient mWebChromeClient;
    private WebClient mWebViewClient;
    // Non-null exactly while a web custom view sits in customViewContainer; inCustomView, onStop
    // and onBackPressed rely on this.
    private View mCustomView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    // Pending file-chooser callbacks. onActivityResult answers whichever is non-null and then
    // clears it; only the array form is assigned in onShowFileChooser.
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;

    // Share link taken from the info response. When it is empty, the share click builds
    // shareBaseUrl plus the article id instead.
    private String   mSharePath;
    // Reset before each load and set by onReceivedError, so onPageFinished leaves the error view
    // up for a page that failed.
    private boolean  receiverError;
    // Action to repeat once the user has logged in: -1 none, 0 open the comment editor, 1 toggle
    // the favourite. onResume consumes it and sets it back to -1.
    private int      jump = -1;
    private ImageView     mCommentBottomIv;
    private TextView      mCommentBottomTv;
    private FrameLayout   mCommentBottomLayout;
    // Set on each onResume; onPause reports the time from here as the page stay time.
    private long          mStartEnterTime;
    // Set when a tapped link opens the login screen. onResume then refreshes the page once if the
    // user is logged in.
    private boolean isNeedRefresh = false;
    // Set when a tapped link's scheme action is "actionDonate"; the PayResultEvent handler only
    // tells the page about a reward while this is true.
    private boolean isNeedReward = false;
    private View          mBottomLayout;
    private TextView      mCommentCountTv;
    private TextView      mTitleTv;
    private AppBarLayout  mAppBarView;
    private SimpleCommentsTitleView           mSimpleCommentsTitleView;
    private FloatingTextView                  mFloatTextView;
    private SimpleDraweeView                  mFeedBgNormalIv;
    private SimpleDraweeView                  mFeedLogoNormalIv;
    private Toolbar                           mToolbarView;
    // List position from the launching intent, -1 when absent; getPreRefer appends it only when it
    // is 0 or more.
    private int                               mNewsPosition;
    // Template file name. It comes from the intent, else from TemplateCache, and is then
    // overwritten by the info response; an empty value makes the body handlers wait or fall back.
    private String                            mTemplate;
    // True when the article is shown as a web page rather than through a template. The info
    // response can switch it on.
    private boolean                           mIsRedirect;
    // Image URLs the page sends through setGalleries; gallery opens the viewer over this list.
    public ArrayList<String>                  mImageList;

    private VideoFragment     mFrag;
    private FrameLayout       mVideoLayout;
    private LockableCoordinatorLayout         mCoordinatorLayout;
    // True while setVideoFullScreen has the video in its landscape full-screen layout; onKeyDown
    // uses it to turn Back into leaving full screen.
    private boolean           mVideoIsFullScreen;
    // The src of the video now embedded, echoed to the page in videoIsPlaying calls when the video
    // starts or closes.
    private String            mSrc;
    // At most one mobile-data confirm dialog at a time; a dialog still showing is cancelled before
    // a new one replaces it.
    private NewConfirmDialog  mDialog;
    // Start time of the current load, 0 when nothing is pending. Whichever of hideLoading,
    // onJsHideLoading or onPageFinished comes first reports the duration and clears it, so each
    // load is reported once.
    private long              mStartExpendTimestamp;
    /**模板内容相关*/
    private boolean mIsLoadTemplateSuccess;
    // Both flags start true, so a request that was never started does not block the other
    // response; each is set false only when its request is sent.
    private boolean mIsDetailRequestFinished = true;
    private boolean mIsInfoRequestFinished = true;
    // Article body kept when it arrives before the info response has said which template to use,
    // so handleDesc can render it later.
    private String mTemplateContent;
    // Created in setupWebViewContent; while it is null the page is not template-driven, and
    // onResume reloads instead of asking the helper to refresh.
    private WebViewJsBridgeHelper mWebViewJsBridgeHelper;
    // Bridge callbacks from the template page. Play and browser requests pass through the same
    // network check as JsInterface before anything opens.
    private WebViewJsBridgeCallback mWebViewJsBridgeCallback = new WebViewJsBridgeAdapter() {

        @Override
        public void onJsPlayVideo(final String type, final String src, final String url, final String cover) {
            // Per the case comments, status 0 is Wi-Fi, 1 is mobile data and 2 is no network. Any
            // other value does nothing.
            switch (NetworkUtils.getWifiStatus(getApplicationContext())) {
                case 0://wifi
                    playVideo(type, src, url, cover);
                    break;
                case 1: //运营商
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    // Confirm closes the dialog and plays with the captured arguments; cancel only
                    // closes it.
                    mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            mDialog.cancel();
                            playVideo(type, src, url, cover);
                        }

                        @Override
                        public void onCancel(View view) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                    // Button and message text are set on the dialog after show() has been called.
                    mDialog.setConfirm(getString(R.string.live_video_continue));
                    mDialog.setCancel(getString(R.string.live_video_exit));
                    mDialog.setContent(getString(R.string.network_notify_live_video));
                    break;
                case 2: //无网
                    ToastUtils.show(context, getString(R.string.network_disable_exit));
                    break;
            }
        }

        @Override
        public void onJsStartBrowser(final String url, final String title, final int type) {
            switch (NetworkUtils.getWifiStatus(getApplicationContext())) {
                case 0://wifi
                    playVideoByBrowser(url, type, title);
                    break;
                case 1: //运营商
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            mDialog.cancel();
                            playVideoByBrowser(url, type, title);
                        }

                        @Override
                        public void onCancel(View view) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                    mDialog.setConfirm(getString(R.string.live_video_continue));
                    mDialog.setCancel(getString(R.string.live_video_exit));
                    mDialog.setContent(getString(R.string.network_notify_live_video));
                    break;
                case 2: //无网
                    ToastUtils.show(context, getString(R.string.network_disable_exit));
                    break;
            }
        }

        @Override
        public void onJsHideLoading() {
            if (mEmptyView != null && mEmptyView.isShowing()) {
                mEmptyView.show(false);
            }
            // Reports the body arrival time once per load. This path passes 0 as the last
            // argument, while the JsInterface and onPageFinished paths pass 1.
            if (mStartExpendTimestamp != 0) {
                //上报正文到达的时间
                long duration = System.currentTimeMillis() - mStartExpendTimestamp;
                AppService.startReportArticleExpendTime(getApplicationContext(), newsId, duration, 0);
                mStartExpendTimestamp = 0;
            }
        }
    };
    // Only a permanent loss of audio focus reaches the embedded video fragment; transient losses
    // and focus gains are ignored.
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager
            .OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mFrag != null) {
                        mFrag.onAudioFocusAbandon();
                    }
                    break;
            }
        }
    };

    // Builds an intent carrying the article id as a string, then hands the start to SchemeUtils
    // together with the caller's scheme.
    public static void start(Context context, String id, String scheme) {
        Intent intent = new Intent(context, SubscriptionDetailActivity.class);
        intent.putExtra("NEWS_ID_KEY", id);
        SchemeUtils.start(context, intent, scheme);
    }

    // Packs a feed item into the extras that onCreate reads; the numeric feedId becomes a string
    // to match the NEWS_ID_KEY read.
    public static Intent getIntent(Context context, FeedExtraModel model) {
        Intent intent = new Intent(context, SubscriptionDetailActivity.class);
        intent.putExtra("NEWS_ID_KEY", String.valueOf(model.feedId));
        intent.putExtra("intent_news_url", model.url);
        intent.putExtra("intent_news_template", model.template);
        intent.putExtra("intent_news_is_redirect", model.isRedirect);
        intent.putExtra("navigation_start_time", model.navigationStartTime);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebView remote debugging is switched on only for debug builds on KitKat or later.
        if (AppCore.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppCore.isDebug());
        }
        AppUtils.prepareContext(getApplicationContext());
        setContentView(R.layout.activity_subscription_detail);
        // The id is read as a string. If that throws, the long extra is read instead with a
        // default of 0, and an empty result becomes "0", so newsId is never empty after this
        // block.
        try {
            newsId = getIntent().getStringExtra("NEWS_ID_KEY");
        } catch (Exception e) {
            long id = getIntent().getLongExtra("NEWS_ID_KEY", 0);
            newsId = String.valueOf(id);
        }
        if (TextUtils.isEmpty(newsId)) {
            newsId = "0";
        }
        newsUrl = getIntent().getStringExtra("intent_news_url");
        navigationStartTime = getIntent().getLongExtra("navigation_start_time", 0);
        mTemplate = getIntent().getStringExtra("intent_news_template");
        //优先使用传入的模板
        if (TextUtils.isEmpty(mTemplate)) {
            mTemplate = TemplateCache.getTemplate(AppCore.getContext(), newsId);
        }
        mNewsPosition = getIntent().getIntExtra("intent_news_position", -1);
        mIsRedirect = getIntent().getBooleanExtra("intent_news_is_redirect", false);
        // Must run after newsUrl, mTemplate and mIsRedirect are read, because it calls load() and
        // starts the info request, and both use those fields.
        setupViews();
        newsTitle = getIntent().getStringExtra("NEWSDATA_TITLE_KEY");
        if (TextUtils.isEmpty(newsTitle)) {
            newsTitle = getString(R.string.app_share);
        }
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mImageList = new ArrayList<>();
        // Paired with the unregister in onDestroy; the onEvent and onEventMainThread methods below
        // are delivered through this registration.
        EventBus.getDefault().register(this);
        AppUtils.setupActivity(this);

        if (!TextUtils.isEmpty(newsId)) {
            NewsReadHelper.markRead(getApplicationContext(), newsId);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        // initWebView must come first because load() calls methods on mWebContent.
        initWebView();
        initAppBar();
        load();
        mEditComment = findViewById(R.id.news_detail_edit_comment);
        mEditComment.setHint(getString(R.string.hint_create_comment));
        mEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login with jump set to 0, so onResume opens the
                // comment editor after a successful login.
                if (!AppUtils.isLogin(context)) {
                    jump = 0;
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", getScheme()).navigation();
                } else {
                    Intent intent = new Intent(SubscriptionDetailActivity.this, CreateCommentActivity.class);
                    intent.putExtra("NEWS_ID_KEY", Lang.toLong(newsId));
                    SchemeUtils.start(context, intent, getScheme());
                    SubscriptionDetailActivity.this.overridePendingTransition(R.anim.activity_up, 0);
                }
            }
        });
        favButton = findViewById(R.id.news_detail_fav);
        // Sets the starting state from any info already loaded; setTitleBarData applies it again
        // when the info response arrives.
        if (mDescModel != null && mDescModel.collected) {
            favButton.setSelected(true);
        } else {
            favButton.setSelected(false);
        }
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends create or destroy depending on the current collected flag. The
                // CollectEvent is posted right away, before the server answers; without info
                // loaded nothing happens.
                if (AppUtils.isLogin(context)) {
                    if (mDescModel != null) {
                        requestFavourite(newsId, mDescModel.collected);
                        EventBus.getDefault().post(new FavouriteListFragment.CollectEvent());
                        if (!mDescModel.collected) {
                            MobclickAgent.onEvent(AppCore.getContext(), "article_favorites_click");
                        }
                    }
                } else {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", mScheme).navigation();
                    jump = 1;
                }
            }
        });
        shareButton = findViewById(R.id.news_detail_top_share);
        shareButton.setOnClickListener(this);
        mEmptyView = findViewById(R.id.view_web_empty_layout);
        lineView = findViewById(R.id.line);
        mBottomLayout = findViewById(R.id.layout_bottom);
        mVideoLayout = findViewById(R.id.video);
        // While a finger is down on the video, right swipe is turned off. Every touch event is
        // passed to the fragment and consumed here, so it does not reach the views below.
        mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setRightEnable(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        setRightEnable(true);
                        break;
                }
                if (null != mFrag) {
                    mFrag.onTouchEvent(event);
                }
                return true;
            }
        });

        mCommentBottomTv = findViewById(R.id.tv_bottom_comment);
        mCommentBottomIv = findViewById(R.id.iv_bottom_comment);
        mCommentBottomLayout = findViewById(R.id.layout_bottom_comment);
        mCommentBottomTv.setOnClickListener(this);
        mCommentBottomLayout.setOnClickListener(this);
        mCommentBottomLayout.setVisibility(View.VISIBLE);

        //使用上次保存的标题栏高度
        final int savedHeight = PreferenceHelper.getTitleBarHeight(AppCore.getContext());
        // A height saved by an earlier visit is applied at once, so the toolbar, the floating
        // title threshold and the video margin are right before the first layout.
        if (savedHeight > 0) {
            mToolbarView.getLayoutParams().height = savedHeight;
            mFloatTextView.setThreshold(savedHeight);
            resetVideoViewMargin(savedHeight);
        }

        // Posting waits until the title view has been laid out, so getHeight returns a measured
        // value. The height is always saved, but applied here only when no earlier height was
        // stored.
        mToolbarView.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                int realHeight = mSimpleCommentsTitleView.getHeight();
                PreferenceHelper.setTitleBarHeight(AppCore.getContext(), realHeight);
                if (savedHeight <= 0) {
                    mToolbarView.getLayoutParams().height = realHeight;
                    mFloatTextView.setThreshold(realHeight);
                    resetVideoViewMargin(realHeight);
                }
            }
        });
    }

    // Looks up the app bar views and wires their listeners. It ends by starting the info request,
    // so the views that handleDesc fills must already be found.
    private void initAppBar() {
        mAppBarView = findViewById(R.id.view_appbar);
        mFeedBgNormalIv = findViewById(R.id.iv_feed_bg_normal);
        mFeedLogoNormalIv = findViewById(R.id.iv_feed_logo_normal);
        mTitleNormalTv = findViewById(R.id.tv_toolbar_title_normal);
        mFeedLogoNormalIv.setOnClickListener(this);
        mTitleNormalTv.setOnClickListener(this);
        mSimpleCommentsTitleView = findViewById(R.id.simple_title_view);
        mSimpleCommentsTitleView.setListener(new SimpleCommentsTitleView.EmptyCommentsListener() {
            @Override
            public void onCommentsClicked() {
                gotoComment();
            }

            @Override
            public void onBackClicked() {
                finish();
            }
        });
        mCommentCountTv = mSimpleCommentsTitleView.getCommentTextView();
        mCommentCountTv.setBackgroundResource(R.drawable.lib_selector_btn5_bg);
        mCommentCountTv.setTextColor(getResources().getColor(R.color.lib_color_font7));
        mSimpleCommentsTitleView.getBackView().setImageResource(R.drawable.lib_icon_title_back);
        mTitleTv = mSimpleCommentsTitleView.getTextView();
        mTitleTv.setVisibility(View.GONE);
        mCoordinatorLayout = findViewById(R.id.main_content);
        mToolbarView = findViewById(R.id.view_toolbar);
        mFloatTextView = findViewById(R.id.view_floating_textview);
        // When the floating title becomes visible, the toolbar takes an opaque background and
        // shows the account name; when it hides, the toolbar turns transparent again.
        mFloatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {

            @Override
            public void onTitleVisibleChanged(boolean isVisible) {
                if (isVisible) {
                    mTitleTv.setVisibility(View.VISIBLE);
                    mToolbarView.setBackgroundColor(getResources().getColor(R.color.lib_color_bg3));
                } else {
                    mTitleTv.setVisibility(View.GONE);
                    mToolbarView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onButtonVisibleChanged(boolean isVisible) {
            }

            @Override
            public void onPaddingChanged(int padding) {
            }
        });
        requestNewsDesc();
    }

    // Fetches the article metadata. It marks the info request as unfinished first, so a body
    // response arriving meanwhile parks its content instead of falling back.
    private void requestNewsDesc() {
        mIsInfoRequestFinished = false;
        GsonRequest<NewsDescModel> request = new GsonRequest<>(ApiConfig.ApiUrls.baseUrl + "/articles/info/" + newsId, NewsDescModel.class, getHeader(),
                new Response.Listener<NewsDescModel>() {
                    @Override
                    public void onResponse(NewsDescModel model) {
                        handleDesc(model);
                    }

                    // Stores the model and the share path, and caches a non-empty template by
                    // article id so TemplateCache can supply it on a later visit.
                    public void handleDesc(NewsDescModel model) {
                        mIsInfoRequestFinished = true;
                        mDescModel = model;
                        if (mDescModel != null) {
                            setTitleBarData();
                            mSharePath = mDescModel.share;
                            mTemplate = mDescModel.template;
                            if (!TextUtils.isEmpty(mTemplate)) {
                                TemplateCache.saveTemplate(AppCore.getContext(), mTemplate, newsId);
                            }

                            //需要跳转 H5 时使用接口返回的 url 加载
                            if ((mIsRedirect && TextUtils.isEmpty(newsUrl)) || (!mIsRedirect && mDescModel.is_redirect_h5)) {
                                mIsRedirect = true;
                                if (!TextUtils.isEmpty(mDescModel.url)) {
                                    newsUrl = mDescModel.url;
                                }
                                loadWithUrl();
                            }

                            // A body parked in mTemplateContent is rendered now, if the template
                            // files are ready and nothing is rendered yet. If no template page has
                            // loaded and the body request is done, the server URL is loaded
                            // instead; otherwise only newsUrl is updated for later use.
                            if (FileUtils.isTemplateReady() && !TextUtils.isEmpty(mTemplateContent) && mIsDetailRequestFinished && !mIsLoadTemplateSuccess) {
                                setupWebViewContent(mTemplateContent);
                            } else {
                                if (!mIsLoadTemplateSuccess && mIsDetailRequestFinished) {
                                    if (!TextUtils.isEmpty(mDescModel.url)) {
                                        newsUrl = mDescModel.url;
                                    }
                                    mStartExpendTimestamp = System.currentTimeMillis();
                                    loadWithUrl();
                                } else {
                                    if (!TextUtils.isEmpty(mDescModel.url)) {
                                        newsUrl = mDescModel.url;
                                    }
                                }
                            }
                        } else {
                            // A successful but empty response shows the placeholder title bar and
                            // the bundled 404 page.
                            setTitleBarDataForNoData();
                            newsUrl = "file:///android_asset/404.html";
                            loadWithUrl();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the 404 page replaces content only in redirect mode or when no
                // template page was rendered; a template page already showing stays.
                if (mIsRedirect || !mIsLoadTemplateSuccess) {
                    setTitleBarDataForNoData();
                    newsUrl = "file:///android_asset/404.html";
                    loadWithUrl();
                }
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    // Fetches the article body for template rendering, marking the detail request unfinished so
    // handleDesc will not fall back to a URL meanwhile.
    private void requestNewsDetail(String id) {
        mIsDetailRequestFinished = false;
        StringRequest request = new StringRequest(ApiConfig.ApiUrls.baseUrl + "/v2/article/detail/" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String html) {
                        handleDetail(html);
                    }
                    // With no template name yet, the body is parked if the info request is still
                    // running. If info is done and supplied no template, the 404 page is shown
                    // unless in redirect mode. With a template name, the body is rendered at once.
                    public void handleDetail(String html) {
                        mIsDetailRequestFinished = true;
                        if (TextUtils.isEmpty(mTemplate)) {//info接口请求成功后再去调用loadUrl()
                            if (!mIsInfoRequestFinished) {
                                mTemplateContent = html;
                            } else {
                                if (!mIsRedirect) {
                                    setTitleBarDataForNoData();
                                    newsUrl = "file:///android_asset/404.html";
                                    loadWithUrl();
                                }
                            }
                        } else {
                            setupWebViewContent(html);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the request still counts as finished, and the web URL is tried if one
                // is known.
                mIsDetailRequestFinished = true;
                if (!TextUtils.isEmpty(newsUrl)) {
                    loadWithUrl();
                }
            }
        });
        request.addHeaders(getHeader());
        // setShouldCache(false) keeps the request queue from storing this response.
        request.setShouldCache(false);
        addRequest(request);
    }

    // Needs a non-null mDescModel. When comments are disabled, the counters are hidden, the editor
    // is made unclickable and right swipe is turned off, which otherwise opens the comments via
    // onRightTrigger.
    private void setTitleBarData() {
        mSimpleCommentsTitleView.setCommentCount(mDescModel.comments_total + getResources().getString(R.string.news_comment), mDescModel.isShow_comments());
        if (!mDescModel.isShow_comments()) {
            mCommentBottomTv.setVisibility(View.GONE);
            mCommentBottomIv.setVisibility(View.GONE);
            mEditComment.setHint(getString(R.string.hint_create_comment_show));
            mEditComment.setClickable(false);
            setRightEnable(false);
        } else {
            // Count 0 hides the badge but keeps its space. Counts 1 to 9 get a 5dp left pad. For
            // example 7 shows "7" padded, while 12 shows "12" without padding; negative totals
            // fall into the last branch.
            if (mDescModel.comments_total == 0) {
                mCommentBottomTv.setBackgroundResource(0);
                mCommentBottomTv.setText("");
                mCommentBottomTv.setVisibility(View.INVISIBLE);
            } else if (mDescModel.comments_total > 0 && mDescModel.comments_total < 10) {
                mCommentBottomTv.setPadding(DensityUtils.dip2px(context, 5), 0, 0, 0);
                mCommentBottomTv.setText("" + mDescModel.comments_total);
                mCommentBottomTv.setVisibility(View.VISIBLE);
            } else {
                mCommentBottomTv.setText("" + mDescModel.comments_total);
                mCommentBottomTv.setVisibility(View.VISIBLE);
            }
        }
        mTitleTv.setText(TextUtils.isEmpty(mDescModel.account_name) ? "" : mDescModel.account_name);
        mTitleTv.setTextColor(getResources().getColor(R.color.lib_color_font7));

        mTitleNormalTv.setUsername(mDescModel.account_name, mDescModel.getAuthor() == null ? "" : mDescModel.getAuthor().getMedal_url());
        // The official icon is added only when the author's level is exactly "official".
        if (mDescModel.getAuthor() != null && !TextUtils.isEmpty(mDescModel.getAuthor().getLevel()) && mDescModel.getAuthor().getLevel().equals("official")) {
            AppUtils.setOfficialIcon(context, mTitleTv, 0, 1, true);
        }
        mFeedBgNormalIv.setImageURI(AppUtils.parseUri(mDescModel.account_bg_image));
        mFeedBgNormalIv.setAlpha(0.8f);
        if (mDescModel.getAuthor() != null) {
            mFeedLogoNormalIv.setImageURI(AppUtils.parseUri(mDescModel.getAuthor().getIcon()));
        }
        if (mDescModel.collected) {
            favButton.setSelected(true);
        } else {
            favButton.setSelected(false);
        }
    }

    // Used with the 404 page: a zero comment count, no bottom counter and the generic title in
    // both title views.
    private void setTitleBarDataForNoData() {
        mSimpleCommentsTitleView.setCommentCount("0" + getString(R.string.news_comment), true);
        mCommentBottomTv.setVisibility(View.GONE);
        mTitleTv.setText(getString(R.string.subscription_detail_title));
        mTitleNormalTv.setUsername(getString(R.string.subscription_detail_title), "");
    }

    // Places the video container just below the toolbar; a height of 0 lets it reach the top in
    // full screen.
    private void resetVideoViewMargin(int toolBarHeight) {
        ((CoordinatorLayout.LayoutParams) mVideoLayout.getLayoutParams()).topMargin = toolBarHeight;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // The web view is inflated with the application context and added in code to the
        // webview_layout container, not declared in the activity layout.
        mWebContent = (BridgeWebView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_nested_jsbridge_webview, null);
        mWebContent.setVerticalScrollBarEnabled(true);
        ((ViewGroup) findViewById(R.id.webview_layout)).addView(mWebContent);
        customViewContainer = findViewById(R.id.customViewContainer);
        enterTextSelection();
        mWebViewClient = new WebClient(mWebContent);
        mWebContent.setWebViewClient(mWebViewClient);
        mWebChromeClient = new ChromeClient(mWebContent);
        mWebContent.setWebChromeClient(mWebChromeClient);
        WebSettings settings = mWebContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("UTF-8");
        // Text zoom is fixed at 100 so the system font scale does not resize the page; the app's
        // own size goes through the _font parameter built in getUrl.
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Creates the cache directory if needed and uses it for app cache and databases; a missing
        // path or any exception leaves the WebView defaults, and the exception is logged.
        try {
            String appCachePath = FileUtils.getWebCacheDir(this);
            if (!TextUtils.isEmpty(appCachePath)) {
                File appCacheDir = new File(appCachePath);
                if (appCacheDir != null) {
                    if (!appCacheDir.exists()) {
                        appCacheDir.mkdirs();
                    }
                    if (appCacheDir.exists()) {
                        settings.setAppCachePath(appCacheDir.getAbsolutePath());
                        settings.setDatabasePath(appCacheDir.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(tag, e.getMessage());
        }
        // The user agent becomes "news/<version> <default agent> NewsApp/<version> NetType/", so
        // pages can detect the app and its version.
        settings.setUserAgentString("news/" + ApiConfig.AppConfig.version + " " + settings.getUserAgentString() + " NewsApp/" + ApiConfig.AppConfig.version + " NetType/");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The page reaches JsInterface methods as window.Android.
        mWebContent.addJavascriptInterface(new JsInterface(), "Android");
        mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes long presses on API 17 and below; on newer versions
                // false lets the WebView handle them itself.
                return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
            }
        });
    }

    // Clears the template flag, then loads the URL in redirect mode if one is known. Otherwise it
    // renders the template only when the template files are ready; if nothing loads here, the info
    // response decides later.
    public void load() {
        mIsLoadTemplateSuccess = false;
        if (mIsRedirect) {
            if (!TextUtils.isEmpty(newsUrl)) {
                mStartExpendTimestamp = System.currentTimeMillis();
                loadWithUrl();
            }
        } else {
            if (FileUtils.isTemplateReady()) {
                loadWithTemplate();
            }
        }
    }

    // Starts timing when there is a URL and clears the error flag before loading.
    public void loadWithUrl() {
        if (!TextUtils.isEmpty(newsUrl)) {
            mStartExpendTimestamp = System.currentTimeMillis();
        }
        receiverError = false;
        // Online loads send the request headers plus Origin and lang. Offline loads switch the
        // cache mode to cache-else-network and send no headers; that cache mode stays set for
        // later loads.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            Map<String, String> map = getHeader();
            map.put("Origin", ApiConfig.ApiUrls.baseUrl);
            map.put("lang", getString(R.string.lang));
            mWebContent.loadUrl(getUrl(), map);
        } else {
            mWebContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebContent.loadUrl(getUrl());
        }
        mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
            }
        });
    }

    // Uses the HttpTools cached body when present, decoded with the platform default charset. It
    // renders at once if the template name is known and parks the body otherwise. Without a cached
    // body it requests one when online, or loads the URL from cache when offline.
    public void loadWithTemplate() {
        receiverError = false;
        byte[] textData = HttpTools.getInstance().getCachedBytes(ApiConfig.ApiUrls.baseUrl + "/v2/article/detail/" + newsId);
        if (textData != null) {
            String content = new String(textData);
            if (!TextUtils.isEmpty(mTemplate)) {
                setupWebViewContent(content);
            } else {
                mTemplateContent = content;
            }
        } else {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                requestNewsDetail(newsId);
            } else {
                mWebContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mWebContent.loadUrl(getUrl());
            }
        }
    }
    // Each call creates a new bridge helper, loads the template file from the template directory
    // (feed.html when no name is known) and injects the body with the start time and network
    // state. Only this method sets mIsLoadTemplateSuccess to true.
    private void setupWebViewContent(String content) {
        mWebViewJsBridgeHelper = new WebViewJsBridgeHelper(this, this, mWebContent, null, mWebViewJsBridgeCallback);
        String url = "file://" + FileUtils.getTemplateDir(AppCore.getContext()) + (TextUtils.isEmpty(mTemplate) ? "feed.html" : mTemplate);
        mWebContent.loadUrl(url);
        mWebViewJsBridgeHelper.injectPageData(content, navigationStartTime, NetworkUtils.getNetworkState(context));
        mIsLoadTemplateSuccess = true;
    }

    @Override
    @TargetApi(11)
    protected void onResume() {
        super.onResume();
        mStartEnterTime = System.currentTimeMillis();
        // Repeats the action saved before login: 0 opens the comment editor with a "news" source;
        // 1 sends the favourite toggle if info is loaded. The flag is cleared whether or not the
        // user logged in.
        if (jump != -1 && AppUtils.isLogin(SubscriptionDetailActivity.this)) {
            if (jump == 0) {
                Intent intent = new Intent(SubscriptionDetailActivity.this, CreateCommentActivity.class);
                intent.putExtra("NEWS_ID_KEY", Lang.toLong(newsId));
                intent.putExtra("source", "news");
                SchemeUtils.start(context, intent, getScheme());
                overridePendingTransition(R.anim.activity_up, 0);
            } else if (jump == 1 && mDescModel != null) {
                requestFavourite(newsId, mDescModel.collected);
            }
        }
        jump = -1;
        mWebContent.onResume();
        // The wake lock released while paused is taken again only if a custom view is still full
        // screen.
        if (this.isFullScreen && mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // After a login started from a page link, a template page asks the bridge helper to
        // refresh; otherwise the whole load runs again. Both flags are then cleared.
        if (isNeedRefresh && AppUtils.isLogin(this)) {
            if (mWebViewJsBridgeHelper != null) {
                mWebViewJsBridgeHelper.notifyRefreshData();
            } else {
                load();
            }
        }
        isNeedRefresh = false;
        isNeedReward = false;
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    // Opens the comment list with the numeric id and the current info model, which may be null;
    // any exception is only printed.
    private void gotoComment() {
        Intent intent = new Intent(this, BaseCommentActivity.class);
        try {
            intent.putExtra("NEWS_ID_KEY", Lang.toLong(newsId));
            intent.putExtra("DETAIL_MODEL", mDescModel);
            SchemeUtils.start(context, intent, getScheme());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A full-screen custom view is closed when the activity stops, which also restores
        // orientation and releases the wake lock.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    @Override
    @TargetApi(11)
    protected void onPause() {
        super.onPause();
        mWebContent.onPause();
        // 页面统计上报
        PageStayReporter.report(System.currentTimeMillis() - mStartEnterTime, newsId, getPreRefer());
        // When the activity was launched with this literal string as its id, the web view loads
        // newsUrl again on pause.
        if ("draw_coupon_login".equals(getIntent().getStringExtra("NEWS_ID_KEY"))) {
            mWebContent.loadUrl(newsUrl);
        }
    }

    @Override
    @SuppressLint("Wakelock")
    protected void onDestroy() {
        super.onDestroy();
        if (mWebContent != null) {
            // The scroll offset is saved before teardown so onPageFinished can restore it on the
            // next visit to the same article.
            int scrollY = mWebContent.getScrollY();
            NewsReadHelper.saveScrollY(this, newsId, scrollY);
            // The web view is detached from its parent, blanked and destroyed, then the bridge
            // helper is released and the EventBus registration removed.
            ViewGroup parent = (ViewGroup) mWebContent.getParent();
            if (parent != null) {
                parent.removeView(mWebContent);
            }
            mWebContent.loadUrl("about:blank");
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        if (mWebViewJsBridgeHelper != null) {
            mWebViewJsBridgeHelper.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes a custom view first, then steps back in web history, and leaves the activity
        // only when neither applies.
        if (inCustomView()) {
            hideCustomView();
        } else {
            if (mWebContent != null && mWebContent.canGoBack()) {
                mWebContent.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only chooser results that are OK or cancelled are handled here; other results go
        // straight to the superclass.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            if (mUploadMessage == null && mUploadMessageArray == null) {
                return;
            }
            // A missing result intent, including a cancel, answers both callbacks with null and
            // clears them, so the page stops waiting.
            if (intent == null) {
                if (null != mUploadMessage) mUploadMessage.onReceiveValue(null);
                if (null != mUploadMessageArray) mUploadMessageArray.onReceiveValue(null);
                mUploadMessage = null;
                mUploadMessageArray = null;
                return;
            }
            // For the array callback, multiple picks come from ClipData on API 16 and later;
            // otherwise the single data URI goes through AppUtils.getResultUri. With neither, the
            // callback gets null.
            if (mUploadMessageArray != null) {
                ClipData data = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    data = intent.getClipData();
                }
                Uri[] results = null;
                if (data != null) {
                    results = new Uri[data.getItemCount()];
                    for (int i = 0; i < data.getItemCount(); i++) {
                        results[i] = data.getItemAt(i).getUri();
                    }
                } else {
                    if (intent.getData() != null) {
                        results = new Uri[]{AppUtils.getResultUri(getApplicationContext(), intent)};
                    }
                }
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            } else if (mUploadMessage != null) {
                // For the single-URI callback, a content URI is turned into a file URI when the
                // "_data" column yields a path; otherwise the original URI is passed on.
                Uri result = intent.getData();
                if (result != null) {
                    String[] proj = {"_data"};
                    Cursor cursor = getContentResolver().query(result, proj, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            String path = cursor.getString(0);
                            if (!TextUtils.isEmpty(path)) {
                                result = Uri.fromFile(new File(path));
                            }
                        }
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                }
                mUploadMessage.onReceiveValue(result);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_detail_top_share) {
            int type = getIntent().getIntExtra("t", 0);
            String url;
            // The share link falls back to shareBaseUrl plus the id, and the text to the title
            // when there is no description. Sharing only runs when info is loaded, but the click
            // event is logged either way.
            if (TextUtils.isEmpty(mSharePath)) {
                url = ApiConfig.AppConfig.shareBaseUrl + newsId;
            } else {
                url = mSharePath;
            }
            StringBuffer sb = new StringBuffer();
            if (mDescModel != null && !TextUtils.isEmpty(mDescModel.description)) {
                sb.append(mDescModel.description);
            } else {
                sb.append(newsTitle);
            }
            if (mDescModel != null) {
                if (mDescModel.share_miniprogram) {
                    ShareUtils.shareWithMiniProgram(SubscriptionDetailActivity.this, mDescModel != null && !TextUtils.isEmpty(mDescModel.title) ? mDescModel.title : newsTitle,
                            sb.toString(), url, !TextUtils.isEmpty(mDescModel.thumb) ? mDescModel.thumb : null,
                            "article", newsId, null, mDescModel.share_miniprogram, mDescModel.miniprogram_id, mDescModel.miniprogram_path, mDescModel.miniprogram_thumb);
                } else {
                    ShareUtils.share(SubscriptionDetailActivity.this, mDescModel != null && !TextUtils.isEmpty(mDescModel.title) ? mDescModel.title : newsTitle,
                            sb.toString(), url, !TextUtils.isEmpty(mDescModel.thumb) ? mDescModel.thumb : null,
                            "article", newsId, null);
                }
            }
            MobclickAgent.onEvent(AppCore.getContext(), "article_share_click");
        } else if (v.getId() == R.id.news_detail_send_comment) {
            // Blank or whitespace-only text shows a toast instead of building the comment intent.
            if (mEditComment.getText().toString().trim().equals("")) {
                ApiConfig.Toaster.show(SubscriptionDetailActivity.this, getString(R.string.unable_nocontent));
            } else {
                try {
                    Intent intent = new Intent(SubscriptionDetailActivity.this, CreateCommentActivity.class);
                    intent.putExtra("NEWS_ID_KEY", Long.valueOf(Lang.toLong(newsId)));
                    overridePendingTransition(R.anim.activity_up, 0);
                } catch (Exception e) {

                }
            }
        } else if (v.getId() == R.id.refresh) {
            // Clearing history stops Back from returning to the failed page before the error view
            // is hidden and the load runs again.
            mWebContent.clearHistory();
            mEmptyView.showNetworkNotGoodStatus(false);
            load();
        } else if (v.getId() == R.id.tv_bottom_comment || v.getId() == R.id.layout_bottom_comment) {
            gotoComment();
        } else if (v.getId() == R.id.iv_feed_logo_normal || v.getId() == R.id.tv_toolbar_title_normal) {
            // Opens the author's info page only when the author and a non-empty user id are known.
            if (mDescModel != null && mDescModel.getAuthor() != null && !TextUtils.isEmpty(mDescModel.getAuthor().getUser_id())) {
                Intent intent = SubscriptionInfoActivity.getIntent(context, mDescModel.getAuthor().getUser_id());
                SchemeUtils.start(context, intent, getScheme());
            }
        }
    }

    // Does nothing on API 10 and above. Below that, it tries selectText and then emulateShiftHeld
    // by reflection, and finally builds a shift key event.
    private void enterTextSelection() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                Method show = WebView.class.getMethod("selectText");
                show.invoke(this);
            } catch (Exception notAvail) {
                try {
                    Method show = WebView.class.getMethod("emulateShiftHeld");
                    show.invoke(this);
                } catch (Exception notAvail2) {
                    KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                    shiftPressEvent.describeContents();
                }
            }
        }
    }

    // Enters or leaves full screen for HTML5 custom views. It also holds or releases the screen
    // wake lock, turns the screen to landscape or portrait, and hides or shows the page chrome.
    private void fullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getSimpleName());
            }
            try {
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
            } catch (Exception e) {
                Logger.log(tag, e.getMessage());
            }
            // Channel 2, which getUrl also marks with _day=night, keeps a transparent status bar
            // in both states.
            if (ApiConfig.AppConfig.channelId == 2) {
                AppUtils.setStatusBarColor(SubscriptionDetailActivity.this, R.color.transparent);
            }
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            if (mWakeLock != null) {
                try {
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                } catch (Exception e) {
                    Logger.log(tag, e.getMessage());
                }
            }
            if (ApiConfig.AppConfig.channelId == 2) {
                AppUtils.setStatusBarColor(SubscriptionDetailActivity.this, R.color.transparent);
            }
        }
        setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        findViewById(R.id.view_relativelayout).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        lineView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        isFullScreen = fullScreen;
    }

    // Adds the slide-out animation and cancels requests still pending in the bridge helper.
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
        if (mWebViewJsBridgeHelper != null) {
            mWebViewJsBridgeHelper.cancelRequests();
        }
    }

    // The action is destroy when the article is already collected and create otherwise; for
    // example a collected article 123 posts to "/favourites/destroy/123".
    private void requestFavourite(final String id, boolean isFavourited) {
        String praiseString = "create";
        if (isFavourited) {
            praiseString = "destroy";
        }
        final String praise = praiseString;
        GsonRequest<FavouriteEntity> request = new GsonRequest<>(ApiConfig.ApiUrls.baseUrl + "/favourites/" + praiseString + "/" + id,
                FavouriteEntity.class,
                getHeader(),
                new Response.Listener<FavouriteEntity>() {
                    @Override
                    public void onResponse(FavouriteEntity response) {
                        handleFavourite(response);
                    }

                    public void handleFavourite(FavouriteEntity response) {
                        if (response != null) {
                            if (praise.equals("create")) {
                                mDescModel.setCollected(true);
                                favButton.setSelected(true);
                                ToastUtils.show(getApplicationContext(), getString(R.string.fav_success));
                            } else {
                                // A destroy counts only when the response's destroy field is the
                                // string "true"; otherwise the article stays collected and the
                                // button is unchanged.
                                if (response.getDestroy().equals("true")) {
                                    mDescModel.setCollected(false);
                                    ToastUtils.show(getApplicationContext(), getString(R.string.cancel_success));
                                    favButton.setSelected(false);
                                } else {
                                    mDescModel.setCollected(true);
                                }
                            }
                        } else {
                            ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseErrorEntity(error);
                if (entity != null) {
                    // This case is treated as a success, so the button is selected. Other errors
                    // show the server message when there is one, else a generic failure toast.
                    if (entity.getErrCode() == 41201) {//已经收藏过
                        mDescModel.setCollected(true);
                        favButton.setSelected(true);
                        ToastUtils.show(getApplicationContext(), getString(R.string.fav_success));
                        return;
                    } else {
                        if (!TextUtils.isEmpty(entity.getMessage())) {
                            ToastUtils.show(getApplicationContext(), entity.getMessage());
                            return;
                        }
                    }
                }
                ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
            }
        });
        addRequest(request);
    }

    // Runs on the main thread and refreshes the page through its refresh() function, but only for
    // an event naming this article.
    public void onEventMainThread(RefreshEvent event) {
        if (event.newsId != null && newsId != null && newsId.equals(event.newsId)) {
            mWebContent.loadUrl("javascript:refresh()");
        }
    }

    // Any ReloadEvent reruns load() on this screen, whatever article it names.
    public void onEvent(ReloadEvent event) {
        if (event != null) {
            load();
        }
    }

    private String getUrl() {
        int fontValue = PreferenceHelper.getFontSize(this);
        String fontSize = fontValue == 75 ? "s" : fontValue == 150 ? "l" : "m";
        String url;
        // newsUrl is used as given only when it starts with "http" or "file"; otherwise the
        // article path is built from the base URL and the id.
        if (!TextUtils.isEmpty(newsUrl) && (newsUrl.startsWith("http") || newsUrl.startsWith("file"))) {
            url = newsUrl;
        } else {
            url = ApiConfig.ApiUrls.baseUrl + "/article/" + newsId + ".html";
        }
        String params = "_font=" + fontSize + (ApiConfig.AppConfig.channelId == 2 ? ("&_day=night") : "") + (NetworkUtils.isNoImageMode(this.context) ? ("&_img=off") : "") + "&version=" + ApiConfig.AppConfig.version;
        if (url.contains("?")) {
            url = url + "&" + params;
        } else {
            url = url + "?" + params;
        }
        return url;
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    // Posted to the view's queue; the refresh button is looked up when the error view is shown and
    // routed to onClick, which reloads.
    private void showEmptyViewWithError() {
        mEmptyView.post(new Runnable() {
            @Override
            public void run() {
                mEmptyView.showNetworkNotGoodStatus(true);
                findViewById(R.id.refresh).setOnClickListener(SubscriptionDetailActivity.this);
            }
        });
    }

    // Replaces any earlier video fragment and shows it. About 100ms later it tells the page this
    // src is playing, then collapses the app bar, locks scrolling and sets the video margin from
    // the toolbar height.
    private void initVideo(String url, String src, String cover, String type) {
        mSrc = src;
        mVideoLayout.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFrag = VideoFragment.newInstance(url, src, cover, type, false, true, tag);
        transaction.replace(R.id.video, mFrag);
        transaction.show(mFrag);
        transaction.commitAllowingStateLoss();
        mVideoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                callJsFunction(mSrc, true);
            }
        }, 100);

        mAppBarView.setExpanded(false, true);
        mCoordinatorLayout.setAllowForScroll(false);
        resetVideoViewMargin(mToolbarView.getHeight());

    }

    // Reads the status bar height resource by reflection; if the lookup throws or gives 0 or less,
    // it returns 50.
    public int getStatusHeight(Context activity) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());

            statusHeight = activity.getResources().getDimensionPixelSize(height);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取失败时使用默认值
        if (statusHeight <= 0) {
            statusHeight = 50;
        }

        return statusHeight;

    }


    // Only events carrying this activity's tag are handled; the video layout and requested
    // orientation then follow the orientation in the event.
    public void onEvent(VideoFragment.ScreenChangeEvent event) {
        if (tag.equals(event.tag)) {
            setVideoFullScreen(event.orientation);
            setRequestedOrientation(event.orientation);
        }
    }

    public void onEvent(CloseVideoEvent event) {
        closeVideo();
    }

    // With no video fragment, nothing happens. Otherwise the fragment is removed, the layout
    // hidden, scrolling unlocked and the page told the video stopped.
    private void closeVideo() {
        if (null != mFrag) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mFrag);
            transaction.commitAllowingStateLoss();
            mVideoLayout.setVisibility(View.GONE);
            mCoordinatorLayout.setAllowForScroll(true);
            callJsFunction(mSrc, false);
        }
    }


    // Portrait restores the bars and a 220dp video box, then sets its top margin to the toolbar
    // height. Any other orientation hides the bars and fills the screen with a zero margin.
    private void setVideoFullScreen(int orientation) {
        if (null != mFrag) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mAppBarView.setVisibility(View.VISIBLE);
                mSimpleCommentsTitleView.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);

                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dip2px(this, 220));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                params.topMargin = DensityUtils.dip2px(context, 40);
                mVideoLayout.setLayoutParams(params);
                mVideoIsFullScreen = false;
                mFrag.showCloseButton(true);
                mFrag.showReturnButton(false);
                mFrag.showTitle(true);
                mFrag.showBottomLine(false);
                if (ApiConfig.AppConfig.channelId == 2) {
                    AppUtils.setStatusBarColor(SubscriptionDetailActivity.this, R.color.transparent);
                }
                resetVideoViewMargin(mToolbarView.getHeight());
            } else {
                mSimpleCommentsTitleView.setVisibility(View.GONE);
                mAppBarView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoLayout.setLayoutParams(params);
                mVideoIsFullScreen = true;
                mFrag.showCloseButton(false);
                mFrag.showReturnButton(true);
                mFrag.showTitle(true);
                mFrag.showBottomLine(true);
                if (ApiConfig.AppConfig.channelId == 2) {
                    AppUtils.setStatusBarColor(SubscriptionDetailActivity.this, R.color.transparent);
                }
                resetVideoViewMargin(0);
            }
        }
    }

    // Calls the page's videoIsPlaying with an object such as {"src":"v1","status":true}; the JSON
    // string is placed straight into the script.
    private void callJsFunction(String src, boolean isPlay) {
        JSONObject params = new JSONObject();
        try {
            params.put("src", src);
            params.put("status", isPlay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "javascript: videoIsPlaying( " + params.toString() + ")";
        mWebContent.loadUrl(url);
    }

    // A non-empty stream plays inside the embedded fragment; without one, the separate player
    // activity is opened with src and type.
    public void playVideo(String type, String src, String stream, String cover) {
        if (!TextUtils.isEmpty(stream)) {
            initVideo(stream, src, cover, type);
        } else {
            Intent intent = PlayerOnLineVideoActivity.getIntent(context, src, type);
            SchemeUtils.start(context, intent, getScheme());
        }
    }

    // Jump type 0 opens the in-app web route, adding NEW_TASK when context is not an Activity; any
    // other type sends an ACTION_VIEW intent. The embedded video is closed afterwards in both
    // cases.
    private void playVideoByBrowser(String url, int jumpType, String title) {
        if (jumpType == 0) {
            if (!(context instanceof Activity)) {
                ARouter.getInstance().build("/app/Web").withString("url", url).withString("title", title).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            } else {
                ARouter.getInstance().build("/app/Web").withString("url", url).withString("title", title).navigation();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(AppUtils.parseUri(url));
            SchemeUtils.start(context, intent, getScheme());
        }
        closeVideo();
    }

    // Methods called from page JavaScript; WebView runs them on a background thread, so view
    // changes are posted to the UI thread.
    class JsInterface extends WebViewJsInterface.BaseJsInterface {
        @Override
        @JavascriptInterface
        public void hideLoading() {
            Logger.log(tag, "hideLoading");
            if (mEmptyView != null && mEmptyView.isShowing()) {
                mEmptyView.post(new Runnable() {
                    @Override
                    public void run() {
                        mEmptyView.show(false);
                    }
                });
            }
            // The mStartExpendTimestamp report is made here directly, while hiding the empty view
            // is posted.
            if (mStartExpendTimestamp != 0) {
                //打印正文到达的时间
                long duration = System.currentTimeMillis() - mStartExpendTimestamp;
                AppService.startReportArticleExpendTime(getApplicationContext(), newsId, duration, 1);
                mStartExpendTimestamp = 0;
            }
        }

        @Override
        @JavascriptInterface
        public void setGalleries(String content) {
            try {
                JSONObject json = new JSONObject(content);
                JSONArray images = json.getJSONArray("images");
                mImageList.clear();
                for (int i = 0; i < images.length(); i++) {
                    mImageList.add(images.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void gallery(String content) {
            try {
                JSONObject json = new JSONObject(content);
                int index = json.getInt("index");
                if (mImageList != null && mImageList.size() > 0) {
                    String[] imageUrls = mImageList.toArray(new String[mImageList.size()]);
                    ShowPicActivity.showPictures(SubscriptionDetailActivity.this, imageUrls, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void postReport(String params) {
            if (!AppUtils.isLogin(getApplicationContext()) || TextUtils.isEmpty(params)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(params);
                int reason_id = json.getInt("id");
                String content = json.getString("reason_id");
                AppService.startSubscriptionReport(SubscriptionDetailActivity.this, reason_id, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void play(final String type, final String src, String stream) {
            play(type, src, stream, null);
        }

        @Override
        @JavascriptInterface
        public void play(final String type, final String src, String stream, final String cover) {
            Logger.log(tag, "type  =  " + type + "  src  =" + src + "  stream  = " + stream);
            String videoUrl;
            if (!TextUtils.isEmpty(stream) && !stream.startsWith("http")) {
                videoUrl = ApiConfig.ApiUrls.baseUrl + "/video/play/" + stream;
                if (videoUrl.startsWith("https")) {
                    videoUrl = videoUrl.replaceAll("https", "http");
                }
            } else {
                videoUrl = stream;
            }
            final String url = videoUrl;
            // Posted because this runs on the bridge thread, while the network check, dialog and
            // fragment work need the UI thread.
            mToolbarView.post(new Runnable() {
                @Override
                public void run() {
                    switch (NetworkUtils.getWifiStatus(getApplicationContext())) {
                        case 0://wifi
                            playVideo(type, src, url, cover);
                            break;
                        case 1: //运营商
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.cancel();
                            }
                            mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(View view) {
                                    mDialog.cancel();
                                    playVideo(type, src, url, cover);
                                }

                                @Override
                                public void onCancel(View view) {
                                    mDialog.cancel();
                                }
                            });
                            mDialog.show();
                            mDialog.setConfirm(getString(R.string.live_video_continue));
                            mDialog.setCancel(getString(R.string.live_video_exit));
                            mDialog.setContent(getString(R.string.network_notify_live_video));
                            break;
                        case 2: //无网
                            ToastUtils.show(context, getString(R.string.network_disable_exit));
                            break;
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void startBrowser(final String url, final int jumpType, final String title) {
            // An empty URL is ignored before any network check or dialog.
            if (!TextUtils.isEmpty(url)) {
                mToolbarView.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (NetworkUtils.getWifiStatus(getApplicationContext())) {
                            case 0://wifi
                                playVideoByBrowser(url, jumpType, title);
                                break;
                            case 1: //运营商
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.cancel();
                                }
                                mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(View view) {
                                        mDialog.cancel();
                                        playVideoByBrowser(url, jumpType, title);
                                    }

                                    @Override
                                    public void onCancel(View view) {
                                        mDialog.cancel();
                                    }
                                });
                                mDialog.show();
                                mDialog.setConfirm(getString(R.string.live_video_continue));
                                mDialog.setCancel(getString(R.string.live_video_exit));
                                mDialog.setContent(getString(R.string.network_notify_live_video));
                                break;
                            case 2: //无网
                                ToastUtils.show(context, getString(R.string.network_disable_exit));
                                break;
                        }
                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void getAuthorization() {
            mToolbarView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage(mWebContent.getUrl())) {
                        return;
                    }
                    JSONObject params = new JSONObject();
                    try {
                        UserEntity loginUser = LoginStateHelper.getUser(context);
                        if (loginUser != null && loginUser.getAccess_token() != null) {
                            params.put("Authorization", loginUser.getAccess_token());
                        } else {
                            params.put("Authorization", "");
                        }
                        params.put("UUID", AppUtils.getUuid(getApplicationContext()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = "javascript: set_Authorization( " + params.toString() + ")";
                    mWebContent.loadUrl(url);
                }
            });
        }
    }

    private boolean isTrustedPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(ApiConfig.ApiUrls.baseUrl).getHost())
                || (!TextUtils.isEmpty(newsUrl) && host.equalsIgnoreCase(Uri.parse(newsUrl).getHost()));
    }

    // Handles only a success with an order number, when the bridge helper is absent or cannot call
    // back directly, and only after a donate link set isNeedReward. It clears the flag, thanks the
    // user and passes the user fields to donateAccess.
    public void onEvent(PayLauncher.PayResultEvent event) {
        if (event.success && !TextUtils.isEmpty(event.orderNo)) {
            if (mWebViewJsBridgeHelper == null || !mWebViewJsBridgeHelper.isDirectCallbackSupported()) {
                // 打赏成功
                if (isNeedReward) {
                    isNeedReward = false;
                    ToastUtils.show(context, getString(R.string.reward_thanks));
                    JSONObject params = new JSONObject();
                    if (AppUtils.isLogin(context)) {
                        UserEntity user = AppUtils.getCurrentUser(context);
                        try {
                            params.put("id", user.getId());
                            params.put("username", user.getUsername());
                            params.put("avatar", user.getAvatar());
                            params.put("medal_id", user.getMedal_id());
                            params.put("medal_desc", user.getMedal_desc());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // JSONObject.quote wraps the JSON in quotes and escapes it, so donateAccess
                    // receives a string rather than an object; when logged out the string is "{}".
                    String url = "javascript: donateAccess( " + JSONObject.quote(params.toString()) + ")";
                    mWebContent.loadUrl(url);
                }
            }
        }
    }

    // Routes link clicks to app screens or downloads, restores the scroll offset and reports
    // timing when a page finishes, and serves some script and style files from a local cache.
    class WebClient extends BridgeWebViewClient {

        private boolean loaded = false;

        public WebClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Logger.log(tag, "shouldOverrideUrlLoading:" + url);
            if (url == null) {
                return true;
            }
            Logger.log("Url", url);
            Intent intent = SchemeUtils.getInstance().parseIntent(context, url);
            if (intent != null) {
                String action = SchemeUtils.getType(url);
                if (action != null && (action.equals("news") || action.equals("video"))) {
                    intent.putExtra(PARAMS_NEWS_KILL_WHEN_EXIT, false);
                }
                if (action != null && action.equals("actionDonate")) {
                    isNeedReward = true;
                }
                if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(SubscriptionDetailActivity.this.context, BaseCommentActivity.class)) == 0) {
                    MobclickAgent.onEvent(AppCore.getContext(), "article_get_more_comment");
                } else if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(SubscriptionDetailActivity.this.context, RouterNavigator.getLoginClass())) == 0) {
                    isNeedRefresh = true;
                } else {
                    MobclickAgent.onEvent(AppCore.getContext(), "article_label_click");
                }
                SchemeUtils.start(context, intent, getScheme());
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    String cleared = substringBefore(substringBefore(substringBefore(url, "#"), "?"), "!");
                    String suffix = cleared.substring(cleared.lastIndexOf(".") + 1);
                    if (suffix.toLowerCase().equals("apk")) {
                        DownloadUtil.download(context, url);
                        return true;
                    } else if (url.contains("k.youku.com/player")) {
                        if (PreferenceHelper.isInnerVideoPlayer(getApplicationContext())) {
                            Intent in = new Intent(context, VideoActivity.class);
                            in.putExtra("url", url);
                            in.putExtra("title", mDescModel != null && !TextUtils.isEmpty(mDescModel.title) ? mDescModel.title : newsTitle);
                            SchemeUtils.start(SubscriptionDetailActivity.this.context, in, getScheme());
                        } else {
                            Intent in = new Intent("android.intent.action.VIEW");
                            in.setDataAndType(Uri.parse(url), "video/mp4");
                            try {
                                if (in != null && AppUtils.isIntentAvailable(SubscriptionDetailActivity.this.context, in)) {
                                    SchemeUtils.start(context, in, getScheme());
                                } else {
                                    ToastUtils.show(SubscriptionDetailActivity.this.context, SubscriptionDetailActivity.this.getString(R.string.no_player));
                                }
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Map<String, String> map;
                        WebView.HitTestResult hitTestResult = view.getHitTestResult();
                        // hitTestResult 为空或类型未知时不拦截
                        if (null == hitTestResult || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            return false;
                        }
                        // Tapped links load the getUrl page with the app headers, and the tapped
                        // URL is loaded straight after without them.
                        map = getHeader();
                        map.put("Origin", ApiConfig.ApiUrls.baseUrl);
                        map.put("lang", getString(R.string.lang));
                        mWebContent.loadUrl(getUrl(), map);
                        mWebContent.loadUrl(url);
                    }
                } else if (url.toLowerCase().startsWith("taobao")) {
                    if (AppInstallUtils.isInstalled(context, "com.taobao.taobao")) {
                        Intent in2 = new Intent();
                        in2.setAction("android.intent.action.VIEW");
                        in2.setData(AppUtils.parseUri(url));
                        SchemeUtils.start(context, in2, getScheme());
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Returns the text before the first sep, or the whole content when sep is absent.
         */
        private String substringBefore(String content, String sep) {
            return content.indexOf(sep) != -1 ? content.substring(0, content.indexOf(sep)) : content;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log(tag, "onPageFinished:" + url);
            // A saved scroll offset collapses the app bar and scrolls the page back; an offset of
            // 0 leaves both as they are.
            int scrollY = NewsReadHelper.getScrollY(newsId);
            if (scrollY == 0) {
            } else {
                mAppBarView.setExpanded(false, true);
                mWebContent.scrollTo(0, scrollY);
            }
            // The loading view is hidden only when no error arrived during this load.
            if (!receiverError && mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.show(false);
            }
            if (mStartExpendTimestamp != 0) {
                //打印正文到达的时间
                long duration = System.currentTimeMillis() - mStartExpendTimestamp;
                AppService.startReportArticleExpendTime(getApplicationContext(), newsId, duration, 1);
                mStartExpendTimestamp = 0;
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String url) {
            super.onReceivedError(webView, errorCode, description, url);
            // A connection error on a cached-first reload of this exact URL for an article already
            // read is ignored, so the cached copy stays without the error view.
            if (errorCode == ERROR_CONNECT && webView.getSettings().getCacheMode() == WebSettings.LOAD_CACHE_ELSE_NETWORK && getUrl().equals(url) && NewsReadHelper.isRead(newsId)) {
                return;
            }
            // Host lookup, timeout and connection errors show the retry view; every error sets
            // receiverError so onPageFinished keeps that view.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                showEmptyViewWithError();
                receiverError = true;
            } else {
                receiverError = true;
            }
        }

        @Override
        @TargetApi(14)
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request instead of continuing the load.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        @TargetApi(11)
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Logger.log(tag, "shouldInterceptRequest:" + url);
            try {
                if (TextUtils.isEmpty(url)) {
                    return super.shouldInterceptRequest(view, url);
                }
                // Only URLs matching these hosts and containing css or js are handled. A stored
                // CSS or JavaScript MIME type with cached bytes is served from memory. A missing
                // cache entry drops the stored type, and that case or an unknown type schedules
                // the resource for storing; the network still serves this request.
                Pattern pattern = Pattern.compile(".*(portal.example|portal-cdn.example|sports-app.example|partner-app.example).*(css|js).*");
                Matcher matcher = pattern.matcher(url);
                if (matcher.matches()) {
                    String type = PreferenceHelper.getResourceMimeType(SubscriptionDetailActivity.this, url);
                    if (!TextUtils.isEmpty(type) && ("text/css".equalsIgnoreCase(type) || "application/javascript".equalsIgnoreCase(type))) {
                        byte[] byteArray = HttpTools.getInstance().getCachedBytes(url);
                        if (byteArray != null) {
                            return new WebResourceResponse(type, "UTF-8", new ByteArrayInputStream(byteArray));
                        } else {
                            PreferenceHelper.removeResourceMimeType(SubscriptionDetailActivity.this, url);
                            AppService.startStoreHtmlSource(SubscriptionDetailActivity.this, url);
                        }
                    } else {
                        AppService.startStoreHtmlSource(SubscriptionDetailActivity.this, url);
                    }
                }
            } catch (Exception e) {
                Logger.log(tag, e.getMessage().toString());
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    // Handles HTML5 full-screen views, the video loading view, progress updates and file choosers
    // for the page.
    class ChromeClient extends BridgeWebChromeClient {

        private View loadingView;

        public ChromeClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            // The orientation hint is dropped and handled like the two-argument form.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view at a time; a second request is told to hide at once.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            fullScreen(true);
            mCustomView = view;
            mWebContent.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // The loading view is inflated once and reused for later videos.
            if (loadingView == null) {
                loadingView = LayoutInflater.from(SubscriptionDetailActivity.this).inflate(R.layout.video_progress, null);
            }
            return loadingView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Does nothing when no custom view is shown. Otherwise full screen is left, the web
            // view shown again, the view removed and its callback told it is hidden.
            if (mCustomView == null) {
                return;
            }
            fullScreen(false);
            mWebContent.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);
            customViewContainer.removeView(mCustomView);
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is forwarded only when it is higher than the view's current value, so the
            // bar does not move back.
            if (mEmptyView != null && mEmptyView.getProgress() < newProgress) {
                mEmptyView.onProgressChanged(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Saves the callback for onActivityResult and opens a chooser limited to openable
            // images; returning true tells the WebView a result will follow.
            mUploadMessageArray = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, getString(R.string.choose_file_title)), REQUEST_CODE_FILE_CHOOSER);
            return true;
        }
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the video box turns off left swipe and slide-out so video
                // gestures do not close the screen; release, cancel or outside touch turns them
                // back on.
                if (mVideoLayout != null && AppUtils.isTouchInView(mVideoLayout, ev)) {
                    setLeftEnable(false);
                    setSlideOutEnable(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setLeftEnable(true);
                setSlideOutEnable(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full-screen video returns to portrait layout instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mVideoIsFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVideoFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isFlingEnable() {
        return true;
    }

    @Override
    public boolean isFlingRightEnable() {
        return true;
    }

    @Override
    public boolean onRightTrigger() {
        // Right swipe opens the comments only while the requested orientation is portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            gotoComment();
        }
        return super.onRightTrigger();
    }

    @Override
    public String getScheme() {
        // The scheme is built from "article/dqh" and the current article id.
        return super.getScheme("article/dqh", newsId);
    }

    @Override
    public String getPreRefer() {
        String preRefer = super.getPreRefer();
        // A valid position is added as a query; for example refer "home" and position 3 give
        // "home?position=3".
        if (!TextUtils.isEmpty(preRefer) && mNewsPosition >= 0) {
            return preRefer + "?position=" + mNewsPosition;
        }

        return preRefer;
    }

    // Event asking the page to refresh; onEventMainThread acts only when its newsId equals this
    // screen's id.
    public static class RefreshEvent {
        public String newsId;
    }

    // Event with no fields; any instance received reruns load().
    public static class ReloadEvent {
    }

}

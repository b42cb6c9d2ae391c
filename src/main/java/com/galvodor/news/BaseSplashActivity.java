/*
 * Runs the launch splash: it works out where the app should go next, shows a default splash
 * picture or a cached ad image or video, and then opens that destination after a delay. onCreate
 * either sends a deep link straight to an already running main screen through dealIntentExtras, or
 * builds the layout, resolves the target intent from the launch data, runs startup chores and
 * requests an ad. setupSplash then picks the media, and the picture load in showSplashPicView or
 * the video player's onStatePrepared schedules StartNextRunnable through startNextActivity. The
 * shared Handler, the intent field, mAdsModel and the countdown in mTime tie these steps together;
 * skip and ad taps cancel the pending runnable before they navigate, finish cancels the ad request
 * and the timer, and onDestroy removes the load and exit runnables.
 */
package com.galvodor.news;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.event.GoToMallEvent;
import com.ralvador.ads.sdk.AdsVideoCache;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.listener.OnAdsPlayerListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdsVideoSplashView;
import com.ralvador.data.CachedData;
import com.ralvador.data.DataInitializer;
import com.ralvador.core.ShortcutCreator;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.service.AppService;
import com.ralvador.library.util.timer.ITimerListener;
import com.ralvador.library.util.timer.TickTask;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.FollowHelper;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.ui.homepop.HomePopManager;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ApmTracker;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.NewsReadHelper;
import com.ralvador.news.util.PageLauncher;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galvodor.news.jump.ActivityJumper;
import com.galvodor.news.util.UserNavigator;
import com.galvodor.tinker.CustomTinkerLike;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class BaseSplashActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, OnAdsPlayerListener, ITimerListener {
    private static final String TAG = "BaseSplashActivity";
    /**
     * Main-thread handler that carries the load runnable, the delayed StartNextRunnable and the
     * posted follow-up launches.
     */
    private Handler mHandler = new Handler();
    /**
     * A single reusable runnable: startNextActivity removes any pending copy before reposting it,
     * so only the last scheduled destination and delay take effect.
     */
    private StartNextRunnable runnable = new StartNextRunnable();
    /**
     * Destination opened after the splash; onCreate resolves it from the launch data and falls
     * back to a MainActivity intent when nothing parses.
     */
    private Intent intent;
    /**
     * Read from the show_again extra; while true, several startup chores in onCreate are skipped
     * and the next startActivity call only finishes this screen.
     */
    private boolean showAgain = false;

    private SimpleDraweeView mBackgroundImageView;
    /**
     * Last touch position on the background image, recorded in onTouch and sent with the ad click
     * report.
     */
    private Point mPoint = new Point();

    /*
     * 视频
     */
    private AdsVideoSplashView mBgVideoView;
    /**
     * Guards onStatePrepared so the video ad sets up its skip button, label and exit timer only
     * once.
     */
    private boolean mVideoPrepared;
	/*
     * 广告
	 */
    private LinearLayout mSplashImageView;
    private TextView mLabelTextView;
    private RelativeLayout mSplashContent;
    private LinearLayout mAdsSkipLayout;
    private TextView mAdSkipView;
    private TextView mAdSkipTimeView;
    /**
     * Ad landing link taken from android_link; when it is non-empty the splash becomes clickable
     * and backgroundClick follows it.
     */
    private String mRedirectUrl;
    /**
     * Screen height divided by width; above 16/9 (for example 2160/1080 = 2.0) the code uses the
     * taller layout and the second ad asset.
     */
    private float mScreenScale;
    /**
     * Tag sent with the ad request so finish can cancel that request.
     */
    private static final String mAdsTag = "ADS_SPLASH_TAG";
    /**
     * First ad from a successful response; stays null when the request fails or returns an empty
     * list.
     */
    private AdsModel mAdsModel;
    private Timer mTimer;
    /**
     * One day in milliseconds, 86,400,000, used to limit the tag refresh to once a day.
     */
    private static final long DAY_TIME = 24 * 3600 * 1000;
    /*
     * 广告倒计时值
     */
    private int mTime;
    /**
     * Fallback delay before leaving the splash when no ad timing applies; it starts as mDelay and
     * becomes 3000 ms when a cached ad asset or the fallback picture is shown.
     */
    private int mDuration;

    /**
     * Creation timestamp, used to report how long the splash took to show its ad picture.
     */
    private long mOnCreateTime;

    /**
     * If getMainActivityState returns 0, MainActivity is started first and the target is started
     * after it through a posted runnable, so it opens on top of MainActivity.
     */
    private class StartNextRunnable implements Runnable {
        private Intent intent;

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            /* 打开主Activity */
            if (CustomTinkerLike.getMainActivityState() == 0) {
                final Intent mainIntent = new Intent(BaseSplashActivity.this, MainActivity.class);
                BaseSplashActivity.this.startActivity(mainIntent);
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseSplashActivity.this.startActivity(intent);
                }
            });

            // Finishing right after queuing the launches keeps the splash out of the back stack;
            // removing itself drops any duplicate posting.
            finish();
            mHandler.removeCallbacks(this);
        }

    }

    /**
     * Base delay in milliseconds: 1000 for a plain launch, cut to 500 in onCreate when the launch
     * data resolved to a specific destination.
     */
    private int mDelay = 1000; //ms

    /**
     * Shows the splash once the ad has had its chance to load; setting mGuideIsShow first stops a
     * later ad response from running setupSplash a second time.
     */
    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            mGuideIsShow = true;
            Logger.d("launch", (mAdsModel != null) + "---Start to show----" + Lang.formatDate("HH:mm:ss", new Date()));
            if (intent == null) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
            setupSplash(intent, mAdsModel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, ">>>>analyse<<<< onCreate splash");
        PreferenceHelper.put("index_menu_position", 1);
        // This ratio is compared against 16/9 in the layout, asset and default-picture choices.
        mScreenScale = (float) ScreenUtils.getScreenHeight() / (float) ScreenUtils.getScreenWidth();
        mOnCreateTime = System.currentTimeMillis();

        boolean from_notification = false;
        // A notification launch sets the Notifi extra; HomePopManager.shown is set whenever the
        // extra is present, even if its value is false.
        if (getIntent() != null && getIntent().hasExtra("Notifi")) {
            from_notification = getIntent().getBooleanExtra("Notifi", false);
            HomePopManager.shown = true;
        }

        setNeedJumpMain(false);
        getSwipeBackLayout().setSwipeBackEnable(false);

        showAgain = getIntent().getBooleanExtra("show_again", false);
        int notifyId = getIntent().getIntExtra("localpush", 0);
        // When the main screen state is not 0 and this is not a re-show, no splash is shown: the
        // launch data goes straight to dealIntentExtras, which finishes this activity on every
        // path.
        if (!showAgain && CustomTinkerLike.getMainActivityState() != 0) {
            dealIntentExtras(from_notification, notifyId, getIntent());
            return;
        }

        // Fresco logging is configured only on a fresh launch, not on a re-show.
        if (!showAgain) {
            // 配置fresco　log
            FrescoUtils.init(getApplicationContext());
        }

        AppUtils.prepareFiles(getApplicationContext());
        setContentView(R.layout.base_splash_layout);
        setupView();

        mDelay = 1000;
        final String extras = getIntent().getDataString();

        Logger.d(TAG, "extras is " + extras);
        // The data URI takes priority over the new_msg_type extra; ActivityJumper.parse may return
        // null, which leaves intent null for the fallback below.
        if (!TextUtils.isEmpty(extras)) {
            intent = ActivityJumper.parse(getApplicationContext(), extras);
        } else if (getIntent().hasExtra("new_msg_type")) {
            intent = ActivityJumper.parse(getApplicationContext(),
                    getIntent().getStringExtra("new_msg_type"));
        }
        // A non-zero localpush id means the app was opened from a local push, which is reported as
        // OPENED together with the data string.
        if (notifyId != 0) {
            AppService.startReportPushPoint(context, "OPENED", extras, String.valueOf(notifyId), 2);
        }

        // A parsed destination lowers the base delay from 1000 to 500 ms so deep links leave the
        // splash sooner.
        if (intent == null) {
            intent = new Intent(getApplicationContext(),
                    MainActivity.class);
        } else {
            mDelay = 500;
        }

        // Destinations opened from a notification carry a push Referer extra.
        if (from_notification) {
            intent.putExtra("Referer", "http://app.newsapp.example/navite?push");
        }

        // Shortcut creation runs on any launch where the iscreate_shortcut preference is not yet
        // true.
        if (!PreferenceHelper.getPreferences(getApplicationContext()).getBoolean("iscreate_shortcut", false)) {
            new ShortcutCreator();
            ShortcutCreator.create(getApplicationContext(),
                    BaseSplashActivity.class,
                    getString(R.string.app_name),
                    R.drawable.ic_launcher);
        }

        mWithAnim = false;
        mSlideOutEnable = false;

        // On Lollipop and later the window draws under transparent status and navigation bars so
        // the splash fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(flags);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // Fresh-launch work, skipped on a re-show: analytics start, menu and tag refresh, cache
        // setup and local data resets.
        if (!showAgain) {
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), UserNavigator.getChannel(this)));

            // 标签最多每天刷新一次
            if ((System.currentTimeMillis() - PreferenceHelper.getTagsUpdateTime(this)) > DAY_TIME)
                AppService.getTags(context);
            // 启动时取配置和各栏目菜单（新闻、比赛、数据），存入数据库
            AppServiceStarter.startUpdateMenus(getApplicationContext());

            //初始化缓存数据
            CachedData.firstValue = DataInitializer.getFirstValue(getApplicationContext());
            CachedData.secondValue = DataInitializer.getSecondValue(getApplicationContext());
            CachedData.thirdValue = DataInitializer.getThirdValue(getApplicationContext());

            // If any of the three cached lists is null or empty, defaults are restored through
            // resetDefaultData.
            if (CachedData.firstValue == null || CachedData.firstValue.isEmpty() || CachedData.secondValue == null || CachedData.secondValue.isEmpty()
                    || CachedData.thirdValue == null || CachedData.thirdValue.isEmpty()) {
                AppUtils.resetDefaultData(getApplicationContext());
            }
            // Follow data, state and cache are cleared here on each fresh launch;
            // refreshFollowData runs further down in the same block.
            FollowHelper.clearFollowData(getApplicationContext());
            FollowHelper.clearFollowState(getApplicationContext());
            FollowHelper.clearFollowCache(getApplicationContext());
            NewsReadHelper.clean(this);
        }

        // Only when this stored launch count is above 1 does the splash wait for an ad; otherwise
        // the default splash is set up at once.
        final int adCount = PreferenceHelper.getLaunchCount();
        // The ad callback may arrive before or after the 2000 ms fallback; if it arrives first,
        // the pending load runnable is replaced by an immediate post so the ad shows without
        // waiting.
        DQDAds.requestAds(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> adsModels) {
                if (adsModels != null && adsModels.size() > 0) {
                    mAdsModel = adsModels.get(0);
                    if (!mGuideIsShow && adCount > 1) {
                        mHandler.removeCallbacks(mLoadRunnable);
                        mHandler.post(mLoadRunnable);
                    }
                }
            }

            @Override
            public void onError() {

            }
        }, mAdsTag);

        // With a count above 1 the load runnable runs after at most 2000 ms; otherwise setupSplash
        // runs now with no ad, and the check in onSuccess ignores any later ad response.
        if (adCount > 1) {
            mHandler.postDelayed(mLoadRunnable, 2000);
        } else {
            if (intent == null) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
            setupSplash(intent, null);
        }

        if (!showAgain) {
            // The launch is recorded only after the count above was read, so this launch is not
            // included in that count.
            PreferenceHelper.recordLaunch(this);
            PreferenceHelper.recordLaunchTime(this);
            int oldVersion = PreferenceHelper.getOldVersion(getApplicationContext());
            int oldSetCount = PreferenceHelper.getUpgradeRetryCount(getApplicationContext());
            // The upgrade is tried only for stored versions below 93 and at most 5 times: success
            // marks it done and stores the current version code, failure adds one to the retry
            // count.
            if (oldVersion < 93 && !PreferenceHelper.isUpgradeDone(getApplicationContext())
                    && oldSetCount < 5) {
                if (AppUtils.applyUpgrade(getApplicationContext())) {
                    PreferenceHelper.setUpgradeDone(context, true);
                    PreferenceHelper.setOldVersion(context, ApiConfig.AppInfo.versionCode);
                } else {
                    PreferenceHelper.setUpgradeRetryCount(getApplicationContext(), 1 + oldSetCount);
                }
            }

            if (!FileUtils.hasEnoughSpace()) {
                FollowHelper.showFollowTip(context);
            }
            FollowHelper.refreshFollowData(getApplicationContext());
        }

        // A database error stored during application start is reported once and then cleared so it
        // is not reported again.
        if (!TextUtils.isEmpty(AppContentProvider.errorLog)) {
            EventTracker.trackError("SQLITEEXCEPTION", "APPLICATION_INIT", AppContentProvider.errorLog);
            AppContentProvider.errorLog = "";
        }
    }

    /**
     * Handles a launch while the main screen already exists: it reports a local push open,
     * resolves the data URI or the new_msg_type extra into a destination, opens it as a new task
     * and finishes; when nothing resolves it just finishes.
     */
    private void dealIntentExtras(boolean from_notification, int notifyId, Intent intent) {
        final String extras = intent.getDataString();
        if (notifyId != 0) {
            AppService.startReportPushPoint(context, "OPENED", extras, String.valueOf(notifyId), 2);
        }

        String dataString = extras;
        if (TextUtils.isEmpty(dataString) && getIntent().hasExtra("new_msg_type")) {
            dataString = getIntent().getStringExtra("new_msg_type");
        }
        if (!TextUtils.isEmpty(dataString)) {
            Intent sys = ActivityJumper.parse(getApplicationContext(), dataString);

            if (sys != null) {
                sys.setAction(Intent.ACTION_MAIN);
                sys.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces whatever flags the parsed intent carried with
                // FLAG_ACTIVITY_NEW_TASK alone.
                sys.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A destination that is MainActivity with goToMall set also posts GoToMallEvent on
                // the default EventBus.
                if (sys.getComponent() != null && sys.getComponent().compareTo(new ComponentName(this, MainActivity.class)) == 0) {
                    if (sys.getBooleanExtra("goToMall", false)) {
                        EventBus.getDefault().post(new GoToMallEvent());
                    }
                }

                // Notification opens add a push Referer and go through PageLauncher with the /push
                // path; other opens start the intent directly.
                if (from_notification) {
                    sys.putExtra("Referer", "http://app.newsapp.example/navite?push");
                    PageLauncher.start(this, sys, "/push", PageEntryPoseModel.fromAction("push"));
                    finish();
                } else {
                    startActivity(sys);
                    finish();
                }

                return;
            }
        }

        finish();
    }

    private void setupView() {
        mBackgroundImageView = findViewById(R.id.base_splash_image);
        mBgVideoView = findViewById(R.id.base_splash_video);
        mBgVideoView.setOnAdsPlayerListener(this);
        mSplashImageView = findViewById(R.id.view_imageview);
        mSplashContent = findViewById(R.id.splash_content_layout);
        mAdSkipView = findViewById(R.id.ad_skip);
        mAdSkipTimeView = findViewById(R.id.ad_skip_time);
        mAdsSkipLayout = findViewById(R.id.ad_skip_layout);
        mLabelTextView = findViewById(R.id.ad_label);
        mBackgroundImageView.setOnTouchListener(this);
        // Tall screens get a content area of width*16/9 and a bottom strip that fills the rest of
        // the real height plus 40 px; for 1080x2160 that is 1920 px and 2160-1920+40 = 280 px.
        // Other screens get a content area of width*463/320, so 720 px wide gives 1041 px.
        if (mScreenScale > (float) (16.0f / 9.0f)) {
            int mScreenWidth = ScreenUtils.getScreenWidth();
            int mScreenBGHeight = (int) ((mScreenWidth * 16) / 9.0f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mScreenBGHeight);
            mSplashContent.setLayoutParams(params);
            int mScreenImageHeight = getRealHeight() - mScreenBGHeight + 40;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mScreenImageHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mSplashImageView.setLayoutParams(layoutParams);
        } else {
            int mScreenWidth = ScreenUtils.getScreenWidth();
            int mScreenBGHeight = (int) ((mScreenWidth * 463) / 320.0f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mScreenBGHeight);
            mSplashContent.setLayoutParams(params);
        }
        hideBottomUIMenu();
    }

    /**
     * Returns the full display height including system bars from Display.getRealMetrics, called
     * through reflection; if that call throws, it falls back to ScreenUtils.getScreenHeight.
     */
    private int getRealHeight() {
        int dpi = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            dpi = ScreenUtils.getScreenHeight();
        }
        return dpi;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reschedules the single StartNextRunnable with a new target and a delay in milliseconds,
     * dropping any earlier pending run.
     */
    private void startNextActivity(Intent intent, int delay) {
        mHandler.removeCallbacks(runnable);
        runnable.setIntent(intent);
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * In show-again mode the first launch request is swallowed: the flag is cleared and the splash
     * finishes, so later calls go through the normal start.
     */
    @Override
    public void startActivity(Intent intent) {
        if (showAgain) {
            showAgain = false;
            finish();
            return;
        }
        super.startActivity(intent);
    }

    /**
     * Applies the fade transition, cancels the outstanding ad request by tag and stops the
     * countdown timer if one was created.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        DQDAds.cancelRequest(mAdsTag);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Shows the skip control at the top right, 10 dp from the edge and below the status bar on
     * KitKat and later, and starts the countdown; callers must set mTime to the seconds to show
     * first.
     */
    private void showAdSkipView() {
        mAdsSkipLayout.setVisibility(View.VISIBLE);
        initTimer();
        /*
         * 要先获取LayoutParams可能使用保存在XML的
		 */
        RelativeLayout.LayoutParams layoutParams;
        // Params already set from the XML layout are reused so their rules are kept; new
        // WRAP_CONTENT params are made only if none exist.
        layoutParams = (RelativeLayout.LayoutParams)
                mAdsSkipLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int intPixel = DensityUtils.dip2px(this, 10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = AppUtils.getStatusBarHeight(this) + intPixel;
        } else {
            layoutParams.topMargin = intPixel;
        }
        layoutParams.rightMargin = intPixel;
        mAdsSkipLayout.setLayoutParams(layoutParams);
        // The time label is not clickable; only the skip text reacts to taps.
        mAdSkipTimeView.setOnClickListener(null);
        // Skipping cancels the scheduled exit, opens MainActivity instead of the resolved
        // destination, and reports skip feedback when an ad was loaded.
        mAdSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(runnable);
                Intent intent;
                intent = new Intent(BaseSplashActivity.this, MainActivity.class);
                startActivity(intent);
                if (mAdsModel != null) {
                    DQDAds.reportFeedback(new AdsFeedbackModel("1.1.1", "tab_1", 100006));
                }
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApmTracker.getInstance().record("", "dqd_apm_start_time", 0L, System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        // Clears the background image and removes the load and exit runnables so neither fires on
        // a destroyed screen.
        if (mBackgroundImageView != null) {
            mBackgroundImageView.setImageBitmap(null);
        }
        mBackgroundImageView = null;
        AppUtils.releaseView(findViewById(android.R.id.content));
        mHandler.removeCallbacks(mLoadRunnable);
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public String initRequestTag() {
        return getRequestTag();
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    /**
     * Called by the video splash view when its player is ready; it acts only when an ad is loaded
     * and only the first time.
     */
    @Override
    public void onStatePrepared() {
        if (mAdsModel != null && !mVideoPrepared) {
            mVideoPrepared = true;
            AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
            if (adSourceModel.button_pass && !showAdsPicFail) {
                showAdSkipView();
            }
            if (!TextUtils.isEmpty(adSourceModel.label) && !showAdsPicFail) {
                mLabelTextView.setText(adSourceModel.label);
                mLabelTextView.setTextColor(TextUtils.isEmpty(adSourceModel.label_color) ? Color.WHITE : Lang.parseColor(adSourceModel.label_color));
                mLabelTextView.setVisibility(View.VISIBLE);
            } else {
                mLabelTextView.setVisibility(View.GONE);
            }
            // show_time is in milliseconds and defaults to 3000 when 0 or less; the countdown
            // shows whole seconds (3000 gives 3) and the exit is scheduled 500 ms later than the
            // ad time, so 3500 ms.
            int duration = adSourceModel.show_time;
            if (duration <= 0) {
                duration = 3000;
            }
            mTime = duration / 1000;
            startNextActivity(intent, duration + 500);
        }
    }

    @Override
    public void onCompleted() {
        Logger.d(TAG, "onCompleted");

    }

    @Override
    public void onVideoSplashClick(View view) {
        backgroundClick();
    }

    /**
     * Records the touch position and returns false so the click listener still gets the tap.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        Logger.d("TAG", "&&& onTouch = " + mPoint.x);
        return false;
    }

    /**
     * Both the background image and the bottom strip get this listener, and only when the ad has a
     * redirect link.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_splash_image:
            case R.id.view_imageview:
                backgroundClick();
                break;
        }
    }

    private void backgroundClick() {
        HomePopManager.shown = true;
        mHandler.removeCallbacks(runnable);
        Intent intent;
        intent = new Intent(this, MainActivity.class);
        // Without a link, or when the fallback picture replaced the ad, a tap just opens
        // MainActivity.
        if (TextUtils.isEmpty(mRedirectUrl) || showAdsPicFail) {
            startActivity(intent);
            finish();
        } else {
            // The click is reported with the last touch point recorded in onTouch.
            DQDAds.reportClick(mAdsModel, mPoint);
            final Intent sys = ActivityJumper.parse(getApplicationContext(), mRedirectUrl);

            if (sys != null) {
                // A destination that is MainActivity itself is started directly; any other
                // destination is posted after MainActivity so it opens on top of it.
                if (sys.getComponent() != null && sys.getComponent().compareTo(new ComponentName(this, MainActivity.class)) == 0) {
                    startActivity(sys);
                } else {
                    startActivity(intent);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseSplashActivity.this.startActivity(sys);
                        }
                    });
                }
            } else {
                // A link that ActivityJumper cannot parse opens in WebActivity under the url
                // extra, again stacked on MainActivity.
                startActivity(intent);
                final Intent in = new Intent(this, WebActivity.class);
                in.putExtra("url", mRedirectUrl);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseSplashActivity.this.startActivity(in);
                    }
                });
            }
            finish();
        }
    }

    /**
     * Ticks every 1000 ms starting at once, with this activity as the TickTask listener; finish
     * and the countdown itself cancel it.
     */
    private void initTimer() {
        mTimer = new Timer();
        TickTask timerTask = new TickTask(this);
        mTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onTimer() {
        // Tasks on a java.util.Timer run on the timer's own thread, so the label change is moved
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two-digit display: with mTime at 3 the ticks show 03, 02, 01 and 00, then mTime
                // reaches -1 and the timer stops.
                String timeStr = mTime < 10 ? "0" + mTime : String.valueOf(mTime);
                mAdSkipTimeView.setText(MessageFormat.format("{0}秒", timeStr));
                --mTime;
                if (mTime < 0) {
                    mTimer.cancel();
                }
            }
        });
    }


    /**
     * Set once the load runnable has run, so a late ad response does not set up the splash a
     * second time.
     */
    private boolean mGuideIsShow = false;
    /**
     * 视频开关是否要打开，主要是文件不存在的时候，需要使用图片
     */
    private boolean showAdsPicFail;

    /**
     * Picks the splash media from the ad: image assets win over video, and tall screens use the
     * second asset when there is more than one. An image ad is shown only if cached, otherwise the
     * default picture appears; a video ad plays from its cached path or falls back to the default
     * picture with showAdsPicFail set.
     */
    private void setupSplash(final Intent intent, AdsModel eventCache) {
        // Starts from mDelay (500 or 1000 ms) and becomes 3000 ms once a cached asset is found.
        mDuration = mDelay;
        String url = null;
        int menu = 0;

        if (eventCache != null && eventCache.ad_source != null) {
            AdsModel.AdSourceModel adSource = eventCache.ad_source;
            mRedirectUrl = adSource.android_link;
            if (adSource.image != null && !adSource.image.isEmpty()) {
                List<AdsModel.AdSourceModel.ImageModel> localList = adSource.image;
                AdsModel.AdSourceModel.ImageModel imageModel = null;
                if (mScreenScale > (float) (16.0f / 9.0f) && localList.size() > 1) {
                    imageModel = localList.get(1);
                } else {
                    imageModel = localList.get(0);
                }
                if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    url = imageModel.pic;
                    showAdsPicFail = false;
                } else {
                    showAdsPicFail = true;
                }
                menu = 0;
            } else if (adSource.video != null && !adSource.video.isEmpty()) {
                List<AdsModel.AdSourceModel.ImageModel> localList = adSource.video;
                AdsModel.AdSourceModel.ImageModel imageModel = null;
                if (mScreenScale > (float) (16.0f / 9.0f) && localList.size() > 1) {
                    imageModel = localList.get(1);
                } else {
                    imageModel = localList.get(0);
                }
                if (imageModel != null && !TextUtils.isEmpty(imageModel.video_url)) {
                    url = imageModel.video_url;
                    showAdsPicFail = false;
                } else {
                    showAdsPicFail = true;
                }
                menu = 1;
            }
        }
        Uri uri = null;

        // Only assets already in AdsVideoCache are shown; the cached file loads through a file URI
        // and feedback code 100008 is reported.
        if (!TextUtils.isEmpty(url) && AdsVideoCache.isCached(this, url)) {
            uri = Uri.parse("file://" + AdsVideoCache.getCachePath(this, url));
            mDuration = 3000;
            DQDAds.reportFeedback(new AdsFeedbackModel("1.1.1", "tab_1", 100008));
        } else {
            uri = getDefaultUri();
        }

        mAdsSkipLayout.setVisibility(View.GONE);

        // menu becomes 1 only inside the ad branch, so eventCache is non-null whenever this branch
        // runs.
        if (menu != 0) {
            String videoLocalPath = AdsVideoCache.getCachePath(context, url);
            if (!TextUtils.isEmpty(videoLocalPath)) {
                // The ad model's video_url is replaced with the local cache path before the video
                // view is set up.
                eventCache.ad_source.video_url = videoLocalPath;
                mBgVideoView.setVisibility(View.VISIBLE);
                mBgVideoView.setupView(eventCache, null, false);
            } else {
                showAdsPicFail = true;
                mDuration = 3000;
                showSplashPicView(intent, eventCache, getDefaultUri());
            }
        } else {
            // For pictures the countdown starts from the fallback delay in seconds, so 3000 ms
            // gives 3; an ad with a skip button later replaces it with show_time/1000.
            mTime = mDuration / 1000;
            showSplashPicView(intent, eventCache, uri);
        }
    }

    private Uri getDefaultUri() {
        Uri uri;
        int mDefaultPic = R.drawable.splash_bg_traditional;
        if (mScreenScale > (float) (16.0f / 9.0f)) {
            uri = Uri.parse(new StringBuilder().append("res://com.ralvador.news/").append(getString(R.string.lang).equals("zh-cn") ? R.drawable.splash_bg2 : mDefaultPic).toString());
        } else {
            uri = Uri.parse(new StringBuilder().append("res://com.ralvador.news/").append(getString(R.string.lang).equals("zh-cn") ? R.drawable.splash_bg : mDefaultPic).toString());
        }
        return uri;
    }

    /**
     * Loads the URI through Fresco and schedules the exit when loading ends: on failure after
     * mDuration; after a sized ad picture after show_time (3000 ms for the fallback picture, 1000
     * ms if not positive); otherwise after mDuration with a 1000 ms floor.
     */
    private void showSplashPicView(final Intent intent, final AdsModel model, Uri uri) {
        try {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(mBackgroundImageView.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(false).build())
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            startNextActivity(intent, mDuration);
                            super.onFailure(id, throwable);
                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // Ad handling needs a model with an ad source and a decoded image with
                            // positive width and height; anything else is treated as a plain
                            // splash.
                            if (model != null && model.ad_source != null && imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                                AdsModel.AdSourceModel adSourceModel = model.ad_source;
                                if (adSourceModel.button_pass && !showAdsPicFail) {
                                    // Replaces the countdown with the ad's own time, so a
                                    // show_time of 5000 ms shows 5.
                                    mTime = (int) (adSourceModel.show_time / 1000);
                                    showAdSkipView();
                                }
                                if (!TextUtils.isEmpty(adSourceModel.label) && !showAdsPicFail) {
                                    mLabelTextView.setText(adSourceModel.label);
                                    mLabelTextView.setTextColor(TextUtils.isEmpty(adSourceModel.label_color) ? Color.WHITE : Lang.parseColor(adSourceModel.label_color));
                                    mLabelTextView.setVisibility(View.VISIBLE);
                                } else {
                                    mLabelTextView.setVisibility(View.GONE);
                                }
                                // Reports the seconds from onCreate until the picture was set, so
                                // 1500 ms is sent as 1.5.
                                if (mOnCreateTime != 0) {
                                    EventTracker.trackEvent(null,
                                            "community_click",
                                            "Splash_page",
                                            "Splash_session",
                                            null, null, null, (System
                                                    .currentTimeMillis() - mOnCreateTime) / 1000f);
                                }
                                if (!showAdsPicFail) {
                                    DQDAds.reportShow(model);
                                }
                                // Taps are wired up only when the ad has a link, so plain splashes
                                // ignore clicks.
                                if (!TextUtils.isEmpty(mRedirectUrl)) {
                                    mBackgroundImageView.setOnClickListener(BaseSplashActivity.this);
                                    mSplashImageView.setOnClickListener(BaseSplashActivity.this);
                                }

                                int delay;
                                if (showAdsPicFail) {
                                    delay = 3000;
                                } else {
                                    delay = adSourceModel.show_time;
                                }
                                if (delay <= 0) {
                                    delay = 1000;
                                }
                                startNextActivity(intent, delay);
                            } else {
                                if (mDuration <= 0) {
                                    mDuration = 1000;
                                }
                                startNextActivity(intent, mDuration);
                            }
                        }
                    }).build();
            mBackgroundImageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the status and navigation bars: below KitKat with plain fullscreen flags, from KitKat
     * on with IMMERSIVE_STICKY so bars swiped into view hide again.
     */
    protected void hideBottomUIMenu() {
        // 隐藏虚拟按键，并且全屏）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN  //hide statusBar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //hide NavBar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean needPaddingNavigationBar() {
        return false;
    }
}

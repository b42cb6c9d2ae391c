/*
 * Drives a match or program detail screen. It reads the id and type from the launching Intent,
 * fetches the detail from the data API, and from the response builds the collapsing header, the
 * tab pager and the list of live video sources. While the match is near or in play, a Handler loop
 * polls the playing feed and merges newer scores into the shared MatchModel that the header shows.
 * Two inline players can coexist: a live-stream fragment in the video container and a clip
 * VideoFragment in the video layout, both sized from the header height. Network broadcasts,
 * EventBus events and a one-shot layout listener keep playback prompts and the tab fragments'
 * collapse offsets in step with the header.
 */
package com.ralvador.match;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.AppCore;
import com.ralvador.core.InputMethodMeasurer;
import com.ralvador.core.TabTitleAdapter;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.event.CloseVideoEvent;
import com.ralvador.event.FavouriteChangedEvent;
import com.ralvador.event.PageSelectEvent;
import com.ralvador.event.VideoStateEvent;
import com.ralvador.favourite.FavouriteManager;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.match.adapter.TournamentTabAdapter;
import com.ralvador.match.fragment.LiveVideoFragment;
import com.ralvador.match.fragment.TournamentVideoFragment;
import com.ralvador.match.fragment.listener.SwitchFragmentListener;
import com.ralvador.match.util.FreeVideoSourceWrapper;
import com.ralvador.match.util.PluginLauncher;
import com.ralvador.match.view.LiveVideoListDialog;
import com.ralvador.match.view.MatchTitleView;
import com.ralvador.news.BaseNoTitleFragmentActivity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.event.SubscribeChangedEvent;
import com.ralvador.news.flowpacket.FlowPacket;
import com.ralvador.news.flowpacket.OnNetworkStatusCallback;
import com.ralvador.news.fragment.NewsDetailFragment;
import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.H5ShareModel;
import com.ralvador.news.model.MatchDetailModel;
import com.ralvador.news.model.MatchLiveModel;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.MatchTabsModel;
import com.ralvador.news.model.TabsModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.IdParser;
import com.ralvador.news.util.JsonParser;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NotifyUtils;
import com.ralvador.news.util.PlayerController;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.TimeUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.ReportBuilder;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.expression.ExpressionSelectView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.github.mzule.activityrouter.annotation.Module;
import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

// \u8D5B\u4E8B\u8BE6\u60C5\u9875\u9762
@Route(path = "/match/TournamentDetail")
@Module("Match")
@Router(value = {"match/:TOURNAMENT_ID_KEY", "v1/living/game/:TOURNAMENT_ID_KEY", "program/:TOURNAMENT_ID_KEY",
        "v1/main/match/:base_type/:TOURNAMENT_ID_KEY"}
        , longParams = "TOURNAMENT_ID_KEY")
public class TournamentDetailActivity extends BaseNoTitleFragmentActivity implements SwitchFragmentListener,
        NewsDetailFragment.WebViewJSCallBack, VideoFragment.ScreenChangeListener {

    private static final String TAG = TournamentDetailActivity.class.getSimpleName();

    // Parses match start times for the refresh loop. The runnable sets the zone to UTC on every
    // run before parsing, so the default-zone construction here does not change the result.
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final String EXTRA_TYPE = "detail_type";

    public static final String EXTRA_ANCHOR = "anchor";

    public static boolean isShowing = false;
    private FlingLeftViewPager viewPager;
    private MagicIndicator mIndicator;
    private TextView mVideoView;
    private FrameLayout mVideoFrameLayout;
    private LiveVideoFragment mLiveVideoFragment;
    // Checked by the favourite click handler; while it is true, a click only shows the
    // "requesting" toast and changes nothing.
    private AtomicBoolean mSubscribing = new AtomicBoolean(false);
    private ArrayList<MatchLiveModel> mLiveData;
    private MatchTitleView mTopView;
    // Delay between playing-feed polls while the match is live, in milliseconds. It defaults to 20
    // s, and onCreate replaces it with the stored refresh seconds when those are non-zero, e.g. 30
    // becomes 30000.
    private int mRefreshRate = 1000 * 20;
    private TournamentTabAdapter mAdapter;
    private MatchModel match;
    private MatchModel mVideoSetModel;
    // Index of the tab opened first, chosen in initViewPager through getTabPosition.
    private int mSubPosition = 0;
    private TextView mMatchInfo;
    private Handler mHandler = new Handler();
    private ImageView mToolbarFavouriteImageView;
    private Toolbar mToolbar;
    private FavModel mFavModel = new FavModel();
    // Boxed id read from the TOURNAMENT_ID_KEY extra; it is 0 when the extra is absent, and it is
    // unboxed wherever a long is needed.
    private Long mRelateId;
    // Detail type from EXTRA_TYPE. The value 3 selects program mode everywhere in this class, the
    // single-id getIntent writes 4, and a missing extra gives 0.
    private int mType;
    private EmptyView mEmptyView;
    // Wall-clock time taken in onCreate; finish reports the whole seconds elapsed since then.
    private long mStartTime = 0;
    // Limit on vertical drift during a gesture, set in onCreate to a quarter of the display width,
    // e.g. 1080 px wide gives 270 px.
    private int mOutLimitY;
    // Whether the current gesture started inside the chat's expression picker; set on ACTION_DOWN
    // and read on ACTION_MOVE.
    private boolean isTouchExpression;
    // Analytics label used by finish; matchReport replaces it with a label that depends on match
    // state.
    private String mReportString = "bsxq";
    private String mReportScheme;
    private NewConfirmDialog mDialog;
    private String noZhiboSource;
    // Set once a detail response yields a match. onLiveChatConnectSuccess uses it to choose
    // between retrying the request and recomputing the collapse heights.
    private boolean mIsDetailSuccessful = false;
    // One instance is shared with the tab adapter and its fragments, so the distances and offset
    // written here are what the fragments read.
    private CollapseHeaderState mCollapseHeaderState = new CollapseHeaderState();

    private View mOnlineLayout;
    private View mTitleLayout;

    private boolean mFromAnchor;
    private FrameLayout mVideoLayout;
    private VideoFragment mVideoFragment;
    private String mSubType;
    private List<TabsModel> mTabList = new ArrayList<>();
    private FloatingTextView mFloatTextView;
    private CoordinatorLayout mCoordinator;
    private AppBarLayout mAppbar;
    private AppBarLayout.Behavior mBehavior;
    private InputMethodMeasurer mMeasureInputMethod;
    // Holds the activity weakly so the toolbar's tree observer does not keep it alive. It removes
    // itself after the first successful collapse-height computation.
    private WeakActivityLayoutListener mOnGlobalLayoutListener = new WeakActivityLayoutListener(this);
    // Raw screen coordinates of the last ACTION_DOWN, compared against later ACTION_MOVE
    // positions.
    private float mDownX;
    private float mDownY;
    private int getHeaderHeight() {
        // Full header height, including the top padding that the toolbar post adds, used to size
        // the live video container.
        return mTopView.getHeight();
    }
    private int getVideoHeight() {
        // Header height minus the status bar, used for the clip player, e.g. a 700 px header and a
        // 72 px status bar give 628.
        return mTopView.getHeight() - AppUtils.getStatusBarHeight(this);
    }
    // Refuses every direct drag on the AppBarLayout, so the header moves only by fling or nested
    // scrolling once this callback is installed.
    private AppBarLayout.Behavior.DragCallback mDragCallback = new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
            return false;
        }
    };

    // Base intent for a single id: it always stores the id and type 4. The other overloads start
    // from it and add or overwrite extras.
    public static Intent getIntent(Context context, long tournamentId) {
        Intent intent = new Intent(context, TournamentDetailActivity.class);
        intent.putExtra("TOURNAMENT_ID_KEY", tournamentId);
        intent.putExtra(EXTRA_TYPE, 4);
        return intent;
    }

    public static Intent getIntent(Context context, long tournamentId, int type) {
        return getIntent(context, tournamentId, type, false);
    }

    public static Intent getIntent(Context context, long tournamentId, int type, boolean anchor) {
        // Starts from the base intent so the id is always present, then replaces the type written
        // there and adds the anchor flag.
        Intent intent = getIntent(context, tournamentId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ANCHOR, anchor);
        return intent;
    }

    public static Intent getIntent(Context context, long tournamentId, String base_type) {
        // base_type names a tab key; initViewPager opens that tab in preference to the server's
        // default tab.
        Intent intent = getIntent(context, tournamentId);
        intent.putExtra("base_type", base_type);
        return intent;
    }

    /**
     * 判断是足球比赛还是节目
     */
    private boolean isProgram() {
        // Type 3 switches the screen to program mode: the program detail endpoint, a single local
        // chat tab, and hidden indicator, match info and online views.
        return mType == 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first, because mType, mRelateId and mFromAnchor are used by
        // everything below.
        getExtra();
        mStartTime = System.currentTimeMillis();
        AppUtils.init(this.getApplicationContext());
        setContentView(R.layout.base_tournament_detail_layout);
        setupViews();
        // Registration is required for the onEvent and onEventMainThread handlers to receive
        // anything; onDestroy unregisters.
        EventBus.getDefault().register(this);
        WindowManager wm = this.getWindowManager();
        mOutLimitY = wm.getDefaultDisplay().getWidth() / 4;
        if (PreferenceHelper.getLiveRefreshSeconds(getApplicationContext()) != 0) {
            mRefreshRate = PreferenceHelper.getLiveRefreshSeconds(getApplicationContext()) * 1000;
        }
        // The live container stays hidden until a source plays. The fragment is added already
        // hidden so that setUrls, setMatchModel and listener calls have a target before any
        // playback.
        mVideoFrameLayout.setVisibility(View.GONE);
        mLiveVideoFragment = LiveVideoFragment.newInstance(mFromAnchor);
        getSupportFragmentManager().beginTransaction().add(R.id.video_container, mLiveVideoFragment)
                .hide(mLiveVideoFragment).commitAllowingStateLoss();
        mLiveVideoFragment.setLiveVideoFragmentListener(liveVideoFragmentListener);

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity change runs checkNetwork and asks the live fragment to recheck its
        // stream; onDestroy unregisters the receiver.
        registerReceiver(receiver, intentFilter);

        // floating title
        mFloatTextView = findViewById(R.id.title);
        mFloatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onButtonVisibleChanged(boolean visible) {

            }

            @Override
            public void onTitleVisibleChanged(boolean visible) {
                // When the floating title becomes visible, the match info text appears and the
                // toolbar switches to a more opaque black background (alpha 0xcc rather than
                // 0x33).
                mMatchInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
                mToolbar.setBackgroundColor(visible ? 0xcc000000 : 0x33000000);
            }

            @Override
            public void onPaddingChanged(int padding) {
                // The floating title padding and the appbar offset listener both write this same
                // offset field, and the last writer wins.
                mCollapseHeaderState.offset = padding;
                notifyTabsChangePadding();
            }
        });
        mCoordinator = findViewById(R.id.tournament_detail_container);
        mAppbar = findViewById(R.id.appbar);
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offsets are forwarded only once the adapter exists, because
                // notifyTabsChangePadding reads the fragments from it.
                if (mAdapter != null) {
                    mCollapseHeaderState.offset = i;
                    notifyTabsChangePadding();
                }
            }
        });

        mOnlineLayout = findViewById(R.id.online_layout);
        mTitleLayout = findViewById(R.id.title_bar_layout);
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar re-expands the header and locks dragging again.
                fling(true);
            }
        });
        mIndicator = findViewById(R.id.base_news_indicator);
        // A missing id arrives as 0, which setLiveVideoFragmentMatchId skips because it accepts
        // only positive ids.
        setLiveVideoFragmentMatchId(mRelateId);
        setBusinessId("" + mRelateId);
        PreferenceHelper.saveCurrentMatchId(this, mRelateId);
        if (match != null) {
            mFavModel.id = "" + mRelateId;
            mFavModel.type = match.relate_type;
        }
        // The header is initialised with the type and scheme before any match data arrives;
        // setupView fills in the match later.
        mTopView.initShow(mType, getScheme(), mVideoButtonOnClickListener);
        int w = getResources().getDisplayMetrics().widthPixels;
        // Minimum header height is 16:9 of the screen width with integer division, e.g. 1080 px
        // gives 607.
        int minHeight = w * 9 / 16;
        mTopView.setMinimumHeight(minHeight);
        if (isProgram()) {
            RelativeLayout rltv = findViewById(R.id.layout_program);
            mIndicator.setVisibility(View.GONE);
            findViewById(R.id.matchInfo).setVisibility(View.GONE);
            mOnlineLayout.setVisibility(View.GONE);
            rltv.setVisibility(View.VISIBLE);
            mTopView.setBackgroundResource(R.drawable.bg_tournament_title);
        }
        // Syncs the favourite button's selected state before the detail loads.
        setFavouriteImgRes();
        // Asynchronous; everything that depends on match data happens later in applyMatchDetail.
        requestMatchDetail();
        mToolbar = findViewById(R.id.toolbar);
        // Posted so that the measurements happen after layout. On KitKat and later the toolbar
        // grows by the status bar height and is padded by it, e.g. a 72 px status bar and a 144 px
        // title give 216 px. The header padding and the floating-title threshold then follow that
        // toolbar height.
        mToolbar.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int ho = AppUtils.getStatusBarHeight(context);
                    int h = ho + mTitleLayout.getHeight();
                    mToolbar.getLayoutParams().height = h;
                    mToolbar.setPadding(0, ho, 0, 0);
                    mTopView.setPadding(0, h, 0, 0);
                }
                mTopView.setPadding(0, mToolbar.getLayoutParams().height, 0, 0);
                mFloatTextView.setThreshold(mToolbar.getLayoutParams().height);
            }
        });
        // Recomputes the collapse distances on each layout pass until resetCollapsingHeight first
        // succeeds, after which the listener removes itself.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        mVideoLayout = findViewById(R.id.video);
        // Touches on the clip video layout go to the VideoFragment when it exists and are always
        // consumed, so they never reach the views underneath.
        mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mVideoFragment != null) {
                    mVideoFragment.onTouchEvent(event);
                }
                return true;
            }
        });

        // Only exactly API 19 gets the input-method measurer; onDestroy stops it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mMeasureInputMethod = new InputMethodMeasurer(this);
            mMeasureInputMethod.start();
        }
        // Match pages show the empty view until setMatchData hides it; program pages never show
        // it.
        mEmptyView.show(!isProgram());

        // The screen starts with the header expanded and direct dragging refused.
        fling(true);
    }

    /**
     * \u901A\u77E5\u5B50Fragment\u6539\u53D8Padding
     */
    public void notifyTabsChangePadding() {
        // Pushes the shared offset to every created tab fragment that implements
        // TournamentFragmentInterface. It reads mAdapter, so it may only run after initViewPager.
        // Fragments are reached through keyAt because the SparseArray keys can be sparse.
        SparseArray<Fragment> fragments = mAdapter.getFragments();
        if (fragments != null && fragments.size() > 0) {
            int count = fragments.size();
            for (int i = 0; i < count; i++) {
                Fragment fragment = fragments.get(fragments.keyAt(i));
                if (fragment != null && fragment instanceof TournamentFragmentInterface) {
                    ((TournamentFragmentInterface) fragment).changePadding(mCollapseHeaderState.offset);
                }
            }
        }
    }

    public void toolBarAtRightState(boolean show) {
        mVideoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private boolean showLivingBtn(){
        // True when the match has not been played, or was cancelled or postponed. setMatchData
        // loads live sources only in that case.
        if(!match.isPlayed()||match.isCancelled()||match.isPostponed()){
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the polling loop, which onPause stops. Until a match has loaded, the runnable
        // returns on its first run.
        refresh(true);
    }

    private void getExtra() {
        if (getIntent() != null) {
            mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
            mRelateId = getIntent().getLongExtra("TOURNAMENT_ID_KEY", 0);
            mFromAnchor = getIntent().getBooleanExtra(EXTRA_ANCHOR, false);
            if (getIntent().hasExtra("base_type")) {
                mSubType = getIntent().getStringExtra("base_type");
            }
        }
    }

    /**
     * \u83B7\u53D6\u6307\u5B9Atab \u5728\u5217\u8868\u4E2D\u7684\u4F4D\u7F6E
     *
     * @param tab
     * @return \u672A\u627E\u5230\u65F6\u4E3A0
     */
    public int getTabPosition(String tab) {
        // Linear search by tab key, where the first match wins. An unknown key gives 0, so the
        // first tab acts as the default. TextUtils.equals treats null as equal only to null.
        for (int i = 0; i < mTabList.size(); i++) {
            if (TextUtils.equals(tab, mTabList.get(i).getTab())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onPause() {
        // Polling stops before super.onPause so that no poll stays queued while the screen is
        // paused.
        refresh(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        refresh(false);
        EventBus.getDefault().unregister(this);
        // The layout listener may already have removed itself. Checking isAlive avoids calling
        // remove on a dead observer, which throws.
        if (mToolbar != null && mToolbar.getViewTreeObserver() != null && mToolbar.getViewTreeObserver().isAlive()) {
            mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        unregisterReceiver(receiver);
        if (mMeasureInputMethod != null) {
            mMeasureInputMethod.stop();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The gift chat fragment is told first, while its views still exist.
        if (mAdapter != null && mAdapter.getGiftChatFragment() != null) {
            mAdapter.getGiftChatFragment().onActivityFinish();
        }
        AppUtils.hideSoftInput(this, mToolbar);
        super.finish();
        // Set after super.finish so the slide-out exit animation replaces the default one.
        overridePendingTransition(0, R.anim.slide_right_out);
        if (mStartTime != 0) {
            // Elapsed time in whole seconds, with the fraction dropped, e.g. 125400 ms reports
            // 125.
            int expend = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            EventTracker.track(ReportBuilder.from(getMyself()).session(), "community_click",
                    mReportString, "session", "" + mRelateId, "" + expend);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch re-enables header collapsing, including after onExit disabled it.
        mCollapseHeaderState.enabled = true;
        // Swipe arbitration runs only when the chat tab has an expression picker; otherwise the
        // event passes straight to super.
        if (mAdapter != null && mAdapter.getGiftChatFragment() != null
                && mAdapter.getGiftChatFragment().getExpressionView() != null) {
            ExpressionSelectView expressionSelectView = (ExpressionSelectView) mAdapter.getGiftChatFragment()
                    .getExpressionView();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    isTouchExpression = AppUtils.isTouchInView(expressionSelectView, ev);
                    if (viewPager != null) {
                        // Swiping out of the screen and left flings are allowed only from the
                        // first tab, so on later tabs a horizontal swipe changes the page instead.
                        if (viewPager.getCurrentItem() != 0) {
                            setSlideOutEnable(false);
                            setLeftEnable(false);
                        } else {
                            setSlideOutEnable(true);
                            setLeftEnable(true);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A gesture counts as horizontal only while vertical drift stays under
                    // mOutLimitY; beyond that the fling flags keep their current values.
                    if (Math.abs(ev.getRawY() - mDownY) < mOutLimitY) { // \u6ED1\u52A8\u8DDD\u79BB\u6CA1\u6709\u8D85\u8FC7\u5C4F\u5E55\u5BBD\u5EA6\u7684\u56DB\u5206\u4E4B\u4E00
                        if (expressionSelectView != null) {
                            if (isTouchExpression) {
                                // On the picker's first page, a rightward drag (positive x change)
                                // re-enables left fling and a leftward drag disables it so the
                                // picker can page. On any other picker page, left fling stays
                                // disabled.
                                if (expressionSelectView.mCurrentItem == 0) {
                                    if (ev.getRawX() - mDownX > 0) {
                                        setLeftEnable(true);
                                    } else {
                                        setLeftEnable(false);
                                    }
                                } else {
                                    setLeftEnable(false);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors the new orientation into ScreenUtils: landscape sets portrait mode off, and
        // portrait sets it on.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//\u6A2A\u5C4F
            ScreenUtils.setPortrait(this, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//\u7AD6\u5C4F
            ScreenUtils.setPortrait(this, true);
        }
    }

    private String[] getTabsTitle(List<TabsModel> tabList){
        // Returns null for a null or empty list. A null entry leaves a null title at its index, so
        // titles stay aligned with tabs.
        if(Lang.isEmpty(tabList)) return null;
        String[] tabsTitle = new String[tabList.size()];
        for(int i=0,size=tabList.size();i<size;i++){
            TabsModel model = tabList.get(i);
            if(model!=null) tabsTitle[i] = model.getTitle();
        }
        return tabsTitle;
    }

    /**
     * \u521D\u59CB\u5316\u5BB9\u5668\uFF0C\u548C\u6DFB\u52A0pagers
     */
    public void initViewPager(List<TabsModel> mTabs, String defaultTab) {
        Logger.debug(TAG, "AAA screenWidth is " + Lang.getScreenWidth()); // \u8BBE\u5907\u5BBD\u5EA6
        // \u521D\u59CB\u5316\u663E\u793A\u54EA\u4E00\u4E2ATab
        mSubPosition = getTabPosition(!TextUtils.isEmpty(mSubType) ? mSubType : defaultTab);
        // The adapter gets the shared CollapseHeaderState, so its fragments read the same
        // distances this activity updates.
        mAdapter = new TournamentTabAdapter(viewPager, getSupportFragmentManager(), mTabs, mType, getPreRefer(), match, mFromAnchor, mCollapseHeaderState, this);
        viewPager.setAdapter(mAdapter);
        viewPager.setPageMargin(5);
        // The offscreen limit equals the tab count, so every tab fragment stays alive and the
        // loops over getFragments reach all of them.
        viewPager.setOffscreenPageLimit(mTabs.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode is on only for more than six tabs, e.g. 7; otherwise each title takes a
        // fixed 76 dp.
        commonNavigator.setAdjustMode(mTabs.size() > 6);
        TabTitleAdapter tabTitleAdapter = new TabTitleAdapter(this, getTabsTitle(mTabs), viewPager, Lang.dip2px(76), true);
        commonNavigator.setAdapter(tabTitleAdapter);
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, viewPager);

        // \u4E0D\u505A\u8FC7\u6E21\u52A8\u753B
        viewPager.setCurrentItem(mSubPosition, false);
        // Posted directly so subscribers learn the starting tab even when it is 0, where ViewPager
        // reports no page change.
        EventBus.getDefault().post(new PageSelectEvent(mSubPosition));
    }

    // Carries a tab key; onEvent(TabJumpEvent) moves the pager to that tab without animation.
    public static class TabJumpEvent {
        public String tab;

        public TabJumpEvent(String tab) {
            this.tab = tab;
        }
    }

    private void refresh(boolean start) {
        // Posting runs the first poll at once; stopping drops any queued run. The runnable also
        // clears its own duplicates.
        if (start) {
            mHandler.post(mNormalRefreshRunnable);
        } else {
            mHandler.removeCallbacks(mNormalRefreshRunnable);
        }
    }

    /**
     * \u7C7BAppBarLayout.Behavior\u6EDA\u52A8AppBarLayout
     */
    private void fling(boolean expand) {
        // The behaviour is read lazily from the appbar's layout params and cached for later calls.
        if (mBehavior == null) { // \u6CE8\u610F\u9632\u7A7A
            mBehavior = ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams())
                    .getBehavior());
        }
        if (mBehavior != null) {
            // Resets the offset to 0 and then flings with the shared collapse distance as vertical
            // velocity. That distance stays 0 until resetCollapsingHeight has measured a positive
            // value.
            mBehavior.setTopAndBottomOffset(0);
            // Installs the drag callback that refuses direct drags on the header.
            setAppBarLayoutDrag(!expand);
            mBehavior.onNestedFling(mCoordinator, mAppbar, null, 0, mCollapseHeaderState.collapseDistance, false);
            if (expand) {
                // After 100 ms it posts VideoStateEvent(true) and re-enables collapsing, which
                // gives the fling time to start first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new VideoStateEvent(true));
                        mCollapseHeaderState.enabled = true;
                    }
                }, 100);
            }
        }
    }

    // Resolves and caches the behaviour in the same way as fling, then installs mDragCallback so
    // that canDrag returns false.
    private void setAppBarLayoutDrag(boolean lock) {
        if (mBehavior == null) {
            mBehavior = ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams())
                    .getBehavior());
        }
        if (mBehavior != null) {
            mBehavior.setDragCallback(mDragCallback);
        }
    }

    // A left fling on the pager finishes the activity; dispatchTouchEvent decides when left flings
    // are enabled.
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager
            .OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            finish();
        }
    };

    private void setupViews() {
        mTopView = findViewById(R.id.top_layout);
        viewPager = findViewById(R.id.tournament_viewpager);
        viewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        viewPager.setOnPageChangeListener(mOnPageChangeListener);
        mVideoFrameLayout = findViewById(R.id.video_container);
        mToolbarFavouriteImageView = findViewById(R.id.toolbar_favourite);
        // The favourite button stays hidden until setupView decides from the match state.
        mToolbarFavouriteImageView.setVisibility(View.GONE);
        mMatchInfo = findViewById(R.id.match_info);
        mVideoView = findViewById(R.id.toolbar_video);
        mEmptyView = findViewById(R.id.view_list_empty_layout);

        mToolbarFavouriteImageView.setOnClickListener(favouriteOnClickListener);
        mVideoView.setOnClickListener(mVideoButtonOnClickListener);

        findViewById(R.id.tournament_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * \u6839\u636E\u6BD4\u8D5B\u8BE6\u60C5\u8BBE\u7F6E\u5934\u90E8\u89C6\u56FE
     */
    private void setupView(MatchDetailModel tournamentStats) {
        // Favouriting is offered only for matches that are neither played nor playing.
        if (match.isPlayed() || match.isPlaying()) {
            mToolbarFavouriteImageView.setVisibility(View.GONE);
        } else {
            mToolbarFavouriteImageView.setVisibility(View.VISIBLE);
        }
        // The toolbar video button appears when the detail lists at least one live source.
        toolBarAtRightState(!Lang.isEmpty(tournamentStats.living));
        mTopView.setUpViews(match, mVideoSetModel);
        // A program is titled by its program name, and a match by its two team names joined with
        // VS.
        if ("program".equals(match.relate_type)) {
            mMatchInfo.setText(match.program_name);
        } else {
            mMatchInfo.setText(match.getTeam_A_name() + " VS " + match.getTeam_B_name());
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter's processBack gets the first chance; the rest runs only when it does not
        // consume the back press.
        if (mAdapter == null || !mAdapter.processBack()) {
            // In landscape with the live video visible, back leaves fullscreen instead of closing
            // the screen. A locked screen blocks that: it shows a toast and brings the controls
            // back.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && mLiveVideoFragment != null && mLiveVideoFragment.isVisible()) {
                if (mLiveVideoFragment.isScreenLocked()) {
                    ToastUtils.show(context, getString(R.string.video_screen_locked));
                    mLiveVideoFragment.showViews(true);
                } else {
                    exitFullScreen();
                    mLiveVideoFragment.onBackWebFullscreen();
                    // After leaving fullscreen, the container returns to the header height.
                    ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
                    layoutParams.height = getHeaderHeight();
                    mVideoFrameLayout.setLayoutParams(layoutParams);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    private void exitFullScreen() {
        // The listener runs first so the chat fragment and the container height update before the
        // window flags and orientation change.
        liveVideoFragmentListener.onFullScreen(false);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps the other window flags.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        ScreenUtils.setPortrait(this, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    public void onEvent(TournamentVideoFragment.OrientationEvent event) {
        // An orientation value of 1 hides the header and the tabs. Any other value shows them
        // again, with the indicator still hidden in program mode.
        if (event.orientation == 1) {
            mTopView.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(isProgram() ? View.GONE : View.VISIBLE);
        }
    }

    public void onEvent(TabJumpEvent event) {
        jumpTab(event.tab);
    }

    public void jumpTab(String tab) {
        // getTabPosition never returns a negative value; the count check stops a jump to a page
        // the adapter does not have.
        int p = getTabPosition(tab);
        if (p >= 0) {
            if (viewPager != null && viewPager.getAdapter() != null && mAdapter != null && mAdapter.getCount() > p) {
                viewPager.setCurrentItem(p, false);
            }
        }
    }

    /**
     * \u68C0\u6D4B\u5F53\u524D\u7F51\u7EDC
     */
    private void checkNetwork(boolean confirm) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // On Wi-Fi nothing interrupts playback, and the source list opens only for a
            // confirming call. Otherwise the checks below run only for a confirming call or while
            // live video is visible.
            if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                if (confirm) {
                    showVideoListConfirm();
                }
            } else if (confirm || (mLiveVideoFragment != null && mLiveVideoFragment.isVisible())) {
                if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    String notify = getString(R.string.network_notify_live_video);
                    // With flow-packet mode on, its alert replaces the dialog. Confirm resumes the
                    // fragment; cancel, while the activity is still alive, cancels any dialog and
                    // exits the fragment.
                    if (FlowPacket.enabled) {
                        FlowPacket.showAlert(this, new FlowPacket.OnFlowPacketAlertActionClicked() {
                            @Override
                            public void onConfirm() {
                                if (mLiveVideoFragment != null
                                        && mLiveVideoFragment.isVisible()
                                        && !mLiveVideoFragment.isDetached()) {
                                    mLiveVideoFragment.onResume();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // isDestroyed exists only from JELLY_BEAN_MR1, so older versions
                                // rely on isFinishing alone.
                                if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                                        || !isDestroyed())) {
                                    if (mDialog != null) {
                                        mDialog.cancel();
                                    }
                                    if (mLiveVideoFragment != null
                                            && mLiveVideoFragment.isVisible()
                                            && !mLiveVideoFragment.isDetached()) {
                                        mLiveVideoFragment.exit();
                                    }
                                }
                            }

                            @Override
                            public void onRedirect() {

                            }
                        });
                        return;
                    }
                    // Any dialog already showing is cancelled first, so mDialog always refers to
                    // the single dialog on screen.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View v) {
                            mDialog.cancel();
                            // Continue opens the source list only for confirming calls; for a
                            // broadcast it just dismisses the dialog and lets playback go on.
                            if (confirm) {
                                showVideoListConfirm();
                            }
                        }

                        @Override
                        public void onCancel(View v) {
                            mDialog.cancel();
                            if (mLiveVideoFragment != null
                                    && mLiveVideoFragment.isVisible()
                                    && !mLiveVideoFragment.isDetached()) {
                                mLiveVideoFragment.exit();
                            }
                        }
                    });
                    mDialog.show();
                    mDialog.setConfirm(getString(R.string.live_video_continue));
                    mDialog.setCancel(getString(R.string.live_video_exit));
                    mDialog.setContent(notify);
                } else {
                    // With neither Wi-Fi nor mobile connected, flow-packet mode only pauses the
                    // live fragment; otherwise the user gets a toast and the fragment exits.
                    if (FlowPacket.enabled) {
                        if (mLiveVideoFragment != null
                                && mLiveVideoFragment.isVisible()
                                && !mLiveVideoFragment.isDetached()) {
                            mLiveVideoFragment.onPause();
                        }
                    } else {
                        String notify = getString(R.string.network_disable_notify_live_video);
                        ToastUtils.show(context, notify);
                        if (mLiveVideoFragment != null
                                && mLiveVideoFragment.isVisible()
                                && !mLiveVideoFragment.isDetached()) {
                            mLiveVideoFragment.exit();
                        }
                    }
                }
            }
        }
    }

    private void checkNetwork() {
        // The broadcast path never asks for confirmation, and it does nothing while the fragment
        // reports an animation playing.
        if (mLiveVideoFragment != null) {
            if (!mLiveVideoFragment.isAnimPlaying()) {
                checkNetwork(false);
            }
        } else {
            checkNetwork(false);
        }
    }

    private void showConfirmDialog(final int index) {
        // Browser sources skip the data warning, because play shows a disclaimer for them instead.
        final MatchLiveModel data = this.mLiveData.get(index);
        if ("browser".equals(data.getAndroid_play_by())) {
            play(index);
        } else if (NetworkUtils.getWifiStatus(context) == 1 // \u79FB\u52A8\u7F51\u7EDC
                && !"animation".equals(data.getAndroid_play_by())) {
            // Status 1 with a non-animation source warns about mobile data before playing;
            // animation sources play without the warning.
            final String notifyText = getString(R.string.network_notify_live_video);
            if (FlowPacket.enabled) {
                FlowPacket.showAlert(this, new FlowPacket.OnFlowPacketAlertActionClicked() {
                    @Override
                    public void onConfirm() {
                        play(index);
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
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    play(index);
                    mDialog.cancel();
                }

                @Override
                public void onCancel(View v) {
                    mDialog.cancel();
                }
            });
            mDialog.show();
            mDialog.setConfirm(getString(R.string.live_video_continue));
            mDialog.setCancel(getString(R.string.live_video_exit));
            mDialog.setContent(notifyText);
        } else if (NetworkUtils.getWifiStatus(context) == 2) { // \u65E0\u7F51\u7EDC
            ToastUtils.show(context, getResources().getString(R.string.not_network));
            mLiveVideoFragment.exit();
        } else {
            // Any other status, such as 0, plays at once.
            play(index);
        }
    }

    private void showDisclaimerConfirmDialog(final String url) {
        final String notifyText = getString(R.string.disclaimer_tip);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                // Confirm hands the URL to PluginLauncher.openBrowser.
                PluginLauncher.openBrowser(getApplicationContext(), url);
            }

            @Override
            public void onCancel(View v) {
                mDialog.cancel();
            }
        });
        mDialog.show();
        mDialog.setConfirm(getString(R.string.leave_for));
        mDialog.setCancel(getString(R.string.cancel));
        mDialog.setContent(notifyText);
        mDialog.setTitle(getString(R.string.disclaimer));
    }

    private LiveVideoListDialog mLiveVideoListDialog = null;

    private void showVideoListConfirm() {
        AppUtils.hideSoftInput(this, mToolbar);
        // The dialog is created once and reused, but setData runs on every show so the list
        // reflects the current mLiveData.
        if (mLiveVideoListDialog == null) {
            mLiveVideoListDialog = new LiveVideoListDialog(context, -1) {
                @Override
                public void onItemClicked(View v, MatchLiveModel data, int index) {
                    // A tapped source goes through the network check in showConfirmDialog before
                    // play.
                    showConfirmDialog(index);
                }

                @Override
                public void onAdsClick(View v, AdsModel adsModel) {
                    // An ad link is opened only when it is non-empty and resolves to an intent,
                    // and the open is reported only after a start. The click is reported in every
                    // case.
                    if (adsModel != null && adsModel.ad_source != null && !TextUtils.isEmpty(adsModel
                            .ad_source.android_link)) {
                        Intent intent = DQDAds.getSchemeIntent(getContext(), adsModel.ad_source.android_link);
                        if (intent != null) {
                            getContext().startActivity(intent);
                            DQDAds.reportOpen(adsModel);
                        }
                    }
                    DQDAds.reportClick(adsModel);
                }
            };
        }
        mLiveVideoListDialog.setData(mLiveData, null, noZhiboSource);
        mLiveVideoListDialog.show();
    }

    public void play(final int index) {
        final MatchLiveModel data = this.mLiveData.get(index);
        // Branch order matters: readiness first, then plugin, browser, and finally inline playback
        // inside the live fragment.
        if (!isVideoReady(data)) {
            ToastUtils.show(context, getString(R.string.live_video_not_ready));
        } else if ("plugin".equals(data.getAndroid_play_by())) {
            PluginLauncher.launch(this, data.getAndroid_scheme(), data.getAndroid_plugin());
        } else if ("browser".equals(data.getAndroid_play_by())) {
            showDisclaimerConfirmDialog(data.getUrl());
        } else {
            // For inline sources, the container is sized to the header and shown before playback
            // starts at the given index. Webview sources do not expand the header.
            ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
            layoutParams.height = getHeaderHeight();
            mVideoFrameLayout.setLayoutParams(layoutParams);
            mVideoFrameLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().show(mLiveVideoFragment).commitAllowingStateLoss();
            mLiveVideoFragment.play(index, false);
            if (!"webview".equals(data.getAndroid_play_by())) {
                fling(true);
                mCollapseHeaderState.enabled = true;
            }
        }
    }

    private boolean isVideoReady(MatchLiveModel data) {
        // Without a match nothing is ready; a playing match makes every source ready.
        if (match != null) {
            if (match.isPlaying()) {
                return true;
            }

            // before_start sources become ready only at or within 15 minutes (900,000 ms) of
            // kick-off, e.g. 20 minutes ahead gives 1,200,000 and is not ready. An unparseable
            // start time counts as not ready.
            if (data.before_start) {
                try {
                    long before = TimeUtils.getMillisUntil(match.getStart_play());
                    if (before <= 15 * 60 * 1000) {
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Sources without the before_start flag are ready whatever the time.
            return true;
        }

        return false;
    }

    private android.view.View.OnClickListener favouriteOnClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSubscribing.get()) {
                ToastUtils.show(TournamentDetailActivity.this, getString(R.string.requsting));
            } else {
                if (match == null) {
                    return;
                }
                // Without a network connection, the toggle shows a toast and stores nothing.
                if (!NetworkUtils.isNetworkConnectedQuietly(getApplicationContext())) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.please_connect_network));
                } else {
                    MobclickAgent.onEvent(AppCore.getContext(), "match_favorites_click");
                    // \u5220\u9664\u5173\u6CE8
                    if (AppUtils.isFavourite(mRelateId)) {
                        AppUtils.removeFavourite(TournamentDetailActivity.this.context, mRelateId, match.relate_type);
                        FavouriteManager.remove(TournamentDetailActivity.this.context, mRelateId);
                    } else {
                        FavModel model = new FavModel();
                        model.id = mRelateId + "";
                        model.type = match.relate_type;
                        // \u6DFB\u52A0\u5173\u6CE8
                        AppUtils.addFavourite(TournamentDetailActivity.this.context, mRelateId, match.relate_type);
                        FavouriteManager.add(TournamentDetailActivity.this.context, model);
                        NotifyUtils.showPushTip(TournamentDetailActivity.this, getString(isProgram() ? R.string
                                .program_push : R.string.match_push));
                    }
                }
            }
        }
    };

    private void setFavouriteImgRes() {
        // The button's selected state mirrors whether AppUtils lists this id as a favourite.
        boolean isFavr = AppUtils.isFavourite(mRelateId);
        if (isFavr) {
            mToolbarFavouriteImageView.setSelected(true);
        } else {
            mToolbarFavouriteImageView.setSelected(false);
        }
    }

    // Delivered on the main thread under EventBus's onEventMainThread convention, so the button
    // can be updated directly.
    public void onEventMainThread(FavouriteChangedEvent event) {
        setFavouriteImgRes();
    }

    public void onEventMainThread(SubscribeChangedEvent event) {
        setFavouriteImgRes();
    }

    private void requestPlaying() {
        // Polls the list of playing matches; only the entry for this match's id is applied.
        String url = ApiConfig.ApiUrls.sdUrl + "/sd/biz/live/playing?platform=android&version="
                + ((ApiConfig.AppConfig) null).versionName;
        GsonRequest<List<MatchEntity>> gsonRequest = new GsonRequest<>(url, JsonParser.getMatchListType(),
                getHeader(), new Response.Listener<List<MatchEntity>>() {
            @Override
            public void onResponse(List<MatchEntity> matches) {
                applyPlayingMatches(matches);
            }

            public void applyPlayingMatches(List<MatchEntity> matches) {
                // A null or empty list leaves the model unchanged.
                if (Lang.isEmpty(matches)) return;
                for (MatchEntity entity : matches) {
                    if (entity == null) continue;
                    // Only an entry with the same relate id counts. The first such entry ends the
                    // loop whether it is applied or skipped.
                    if (mRelateId.longValue() != entity.getRelate_id()) continue;
                    MatchModel matchModel = TournamentDetailActivity.this.match;
                    // Older updates are dropped, e.g. an entity timestamp of 99 against a stored
                    // 100 gives -1. Finished entities are dropped too, so a poll never rolls the
                    // score back or ends the live state here.
                    if (Lang.parseLong(entity.getTimestamp()) - Lang.parseLong(matchModel.getTimestamp()) < 0 || entity
                            .isPlayed()) return;
                    // Copies the live fields into the same MatchModel that the header and tabs
                    // already hold, then redraws the header.
                    matchModel.setTimestamp(entity.getTimestamp());
                    matchModel.setFs_A(entity.getFs_A(true));
                    matchModel.setFs_B(entity.getFs_B(true));
                    matchModel.setTransfer(entity.getTransfer());
                    matchModel.setMatch_id(String.valueOf(entity.getMatch_id()));
                    matchModel.setPeriod(entity.getPeriod());
                    matchModel.setSecond(entity.getSecond());
                    matchModel.setStatus(entity.getStatus());
                    matchModel.setTeam_A_fouls(entity.getFouls_A(true));
                    matchModel.setTeam_B_fouls(entity.getFouls_B(true));
                    matchModel.setTeam_A_timeout(entity.getTimeouts_A(true));
                    matchModel.setTeam_B_timeout(entity.getTimeouts_B(true));
                    matchModel.setRound_name(entity.getRound_name());
                    matchModel.setTeam_A_sections(entity.getTeam_A_sections());
                    matchModel.setTeam_B_sections(entity.getTeam_B_sections());
                    TournamentDetailActivity.this.mTopView.updateMatchInfo(matchModel);
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Poll failures are only logged; the runnable schedules the next poll on its own.
                Logger.error(TAG, error);
            }
        });
        addRequest(gsonRequest);
    }

    private void setLiveVideoFragmentMatchId(long matchId) {
        // Non-positive ids are skipped, and so is the call when the fragment has not been created
        // yet.
        if (matchId > 0 && mLiveVideoFragment != null) {
            mLiveVideoFragment.setMatchId(String.valueOf(matchId));
        }
    }

    private void requestMatchDetail() {
        String url;
        // Type 3 uses the program endpoint, with type=live added when opened from an anchor.
        // Matches use the match endpoint with platform, version and channel parameters.
        if (3 == mType) {
            url = ApiConfig.ApiUrls.dataUrl + "/data/detail/program/" + mRelateId;
            if (mFromAnchor) {
                url += "?type=live";
            }
        } else {
            url = ApiConfig.ApiUrls.dataUrl + "/data/detail/match/" + mRelateId + "?platform=android" + "&version="
                    + ((ApiConfig.AppConfig) null).versionName + "&android-channel=" + AppUtils.getChannel(context);
        }
        GsonRequest<MatchDetailModel> gsonRequest = new GsonRequest<>(url, MatchDetailModel.class, getHeader(), new
                Response.Listener<MatchDetailModel>() {
            @Override
            public void onResponse(MatchDetailModel data) {
                applyMatchDetail(data);
            }

            public void applyMatchDetail(MatchDetailModel data) {
                // Collapsing is re-enabled on every response, including one with null data.
                mCollapseHeaderState.enabled = true;
                if (data != null) {
                    // Non-program screens prefer matchSample, also take the video set and send the
                    // state report. Otherwise sample is used and its report scheme kept, so a
                    // match response without matchSample falls back to sample.
                    if (mType != 3 && data.matchSample != null) {
                        match = data.matchSample;
                        mVideoSetModel = data.getVideo();
                        matchReport();
                    } else if (data.sample != null) {
                        match = data.sample;
                        mReportScheme = match.getReport();
                    }

                    // Nothing past this point runs unless some match was found.
                    if (match != null) {
                        mIsDetailSuccessful = true;
                        setupView(data);
                        if (mType != 3) {
                            MatchTabsModel tab = data.getTabs();
                            // Without tabs the handler returns early, so this response builds no
                            // pager, live data, autoplay, refresh loop or free-source input.
                            if (tab == null) return;
                            mTabList = tab.getList();
                            initViewPager(mTabList, tab.getTabs_default());
                            setMatchData(data);
                        } else {
                            // Programs get a locally built single chat tab and no server default.
                            mTabList = getProgramChatTab();
                            initViewPager(mTabList, "");
                            setProgramData(data);
                        }
                        // Autoplay must follow setMatchData or setProgramData, because it reads
                        // the mLiveData those fill.
                        autoPlayIfWifiEnabled();
                        // Posted so that the distances are measured after the new header content
                        // has laid out.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resetCollapsingHeight(false);
                            }
                        });

                        // Starts the loop now that a match exists. The runnable's removeCallbacks
                        // drops any duplicate posted by onResume, so only one chain survives.
                        refresh(true);
                        initFreeVideoSourceInput(data, (ViewGroup) findViewById(R.id.tournament_detail_container));
                    }
                } else {
                    // A null body is reported exactly like a request error: no network gives
                    // not_network, and otherwise the user sees the request-failed toast.
                    if (!NetworkUtils.isNetworkConnectedQuietly(TournamentDetailActivity.this)) {
                        ToastUtils.show(getApplicationContext(), getString(R.string.not_network));
                    } else {
                        ToastUtils.show(getApplicationContext(), getString(R.string.request_match_info_failed));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!NetworkUtils.isNetworkConnectedQuietly(TournamentDetailActivity.this)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.not_network));
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.request_match_info_failed));
                }
            }
        });
        addRequest(gsonRequest);
    }

    private void matchReport() {
        // Picks the label from the state: fixture, playing or played. A match in none of these
        // keeps the previous label. A page event is then sent with it.
        if (match.isFixture()) {
            mReportString = "bsxq-sq";
        } else if (match.isPlaying()) {
            mReportString = "bsxq-sz";
        } else if (match.isPlayed()) {
            mReportString = "bsxq-sh";
        }
        EventTracker.track(ReportBuilder.from(getMyself()), "community_click",
                mReportString, "page", "" + mRelateId);
    }

    public List<TabsModel> getProgramChatTab() {
        // One locally built tab with key and type "chat"; getTabPosition resolves it at index 0.
        List<TabsModel> tabsModels = new ArrayList<>();
        TabsModel tabsModel = new TabsModel();
        tabsModel.setTab("chat");
        tabsModel.setType("chat");
        tabsModel.setTitle("\u804a\u5929\u5ba4");
        tabsModels.add(tabsModel);
        return tabsModels;
    }

    public void setProgramData(MatchDetailModel data) {
        // A null living list changes nothing; an empty one replaces mLiveData but configures
        // nothing else.
        if (data.living != null) {
            mLiveData = new ArrayList<>(data.living);
            if (mLiveData.size() > 0) {
                // Programs with sources hide the toolbar video button; their sources appear in the
                // header's title views instead.
                toolBarAtRightState(false);
                mLiveVideoFragment.setUrls(mLiveData, null);
                if (data.sample != null) {
                    mLiveVideoFragment.setMatchModel(data.sample);
                }
                mTopView.showTitleViews(match, mVideoSetModel, mLiveData);
            }
        }

    }

    public void autoPlayIfWifiEnabled() {
        // Nothing to autoplay without sources. With network or Wi-Fi the first eligible source
        // plays; otherwise the message is shown and the fragment asks for confirmation instead.
        if (mLiveData == null || mLiveData.size() == 0) return;
        FlowPacket.checkNetworkStatus(this, new OnNetworkStatusCallback() {
            @Override
            public void onResult(boolean allowed, boolean isWifi, boolean hasNetwork, String message) {
                if (hasNetwork || isWifi) {
                    autoPlay(true);
                } else {
                    ToastUtils.show(message);
                    autoPlay(false);
                }
            }
        });
    }

    private void autoPlay(boolean resCheck) {
        // Only the first direct stream counts: non-zero default_address and not plugin, webview or
        // browser. The loop breaks after it even when it is not ready, so later sources never
        // autoplay.
        for (int i = 0; i < mLiveData.size(); i++) {
            MatchLiveModel data = mLiveData.get(i);
            if (data.getDefault_address() == 0 || "plugin".equals(data.getAndroid_play_by()) || "webview"
                    .equals(data.getAndroid_play_by())
                    || "browser".equals(data.getAndroid_play_by())) continue;
            if (isVideoReady(data)) {
                ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
                layoutParams.height = getHeaderHeight();
                mVideoFrameLayout.setLayoutParams(layoutParams);
                mVideoFrameLayout.setVisibility(View.VISIBLE);
                // The fragment transaction runs only while the activity is alive; isDestroyed is
                // checked only from API 17.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) && !isFinishing()) {
                    getSupportFragmentManager().beginTransaction().show(mLiveVideoFragment).commitAllowingStateLoss();
                    int index = mLiveData.indexOf(data);
                    // When resCheck is false, the fragment shows its confirm dialog with arguments
                    // true and 0 instead of playing.
                    if (!resCheck) {
                        mLiveVideoFragment.showConfirmDialog(true, 0);
                    } else {
                        mLiveVideoFragment.play(index, false, null);
                    }
                    if (!"webview".equals(data.getAndroid_play_by())) {
                        fling(true);
                        mCollapseHeaderState.enabled = true;
                    }
                }
            }
            break;
        }
    }

    public void setMatchData(MatchDetailModel data) {
        // Sources load only while showLivingBtn holds and the living list is non-empty; the
        // match's no-source text goes along to the fragment and the list dialog.
        if (showLivingBtn() && !Lang.isEmpty(data.living)) {
            mLiveData = new ArrayList<>(data.living);
            noZhiboSource = match.getNoZhiboSource();
            mLiveVideoFragment.setUrls(mLiveData, noZhiboSource);
            mLiveVideoFragment.setMatchModel(match);
            mTopView.showTitleViews(match, mVideoSetModel, mLiveData);
        }
        // The empty view is hidden for every match response that reaches here, even without live
        // sources.
        mEmptyView.show(false);
    }

    private boolean resetCollapsingHeight(boolean saveInitial) {
        boolean success = false;
        int headerHeight = 0;
        int rightHeight = 0;
        Rect toolbarRect = new Rect();
        // The distance is the header bottom minus the toolbar bottom in window coordinates, e.g.
        // 800 - 216 = 584. Before layout it comes out zero or negative and the method reports
        // failure.
        mToolbar.getGlobalVisibleRect(toolbarRect);
        Rect tabRect = new Rect();
        mTopView.getGlobalVisibleRect(tabRect);
        headerHeight = tabRect.bottom;
        rightHeight = toolbarRect.bottom;
        mCollapseHeaderState.collapseDistance = headerHeight - rightHeight;
        if (mCollapseHeaderState.collapseDistance > 0) {
            // initialDistance is captured once, and only when saveInitial is true (from
            // onLiveChatConnectSuccess); later calls never overwrite it.
            if (saveInitial && mCollapseHeaderState.initialDistance == 0) {
                mCollapseHeaderState.initialDistance = mCollapseHeaderState.collapseDistance;
            }
            mCollapseHeaderState.currentDistance = headerHeight - rightHeight;
            if (mAdapter != null) {
                SparseArray<Fragment> fragments = mAdapter.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    int count = fragments.size();
                    for (int i = 0; i < count; i++) {
                        Fragment fragment = fragments.get(fragments.keyAt(i));
                        // Fragments get the initial distance when set, otherwise the current
                        // collapse distance, plus the current distance.
                        if (fragment != null && fragment instanceof TournamentFragmentInterface) {
                            ((TournamentFragmentInterface) fragment).setCollapsingHeight(mCollapseHeaderState
                                    .initialDistance == 0 ? mCollapseHeaderState.collapseDistance :
                                    mCollapseHeaderState.initialDistance, mCollapseHeaderState.currentDistance);
                        }
                    }
                }
                // Success requires the adapter, so the layout listener keeps retrying until the
                // pager has been built.
                success = true;
            }
        }
        return success;
    }

    private void playVideo() {
        // With no sources, the button does nothing.
        if (mLiveData == null || mLiveData.isEmpty()) {
            return;
        }
        showVideoListConfirm();
    }

    private View.OnClickListener mVideoButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a server video set, the button opens the live source list and tracks the
            // click. With one, target "2" plays in-app, and any other target opens through
            // startBrowser with the target parsed to an int.
            if (mVideoSetModel == null) {
                playVideo();
                MobclickAgent.onEvent(AppCore.getContext(), "match_video_selectway_click");
                if (match != null) {
                    EventTracker.track(ReportBuilder.from(getMyself()).click(), "community_click", "match_live_click", null, match.match_id);
                }
            } else {
                if ("2".equals(mVideoSetModel.getTarget())) {
                    startPlay(mVideoSetModel.getType(), mVideoSetModel.getUrl(), mVideoSetModel.getStream());
                } else {
                    startBrowser(mVideoSetModel.getUrl(), IdParser.toInt(mVideoSetModel.getTarget()), null);
                }
            }
        }
    };

    private void initFreeVideoSourceInput(MatchDetailModel data, ViewGroup view) {
        // FreeVideoSourceWrapper receives the id, the detail, the match and the appbar, and
        // attaches its input to the given container.
        FreeVideoSourceWrapper.create(this, view, "" + mRelateId, data, match, mAppbar);
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    private void initVideo(String stream, String url, String html, String type) {
        // The visibility change goes through the view's queue, while sizing and the fragment
        // transaction happen immediately.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                mVideoLayout.setVisibility(View.VISIBLE);
            }
        });
        // The clip player's height is the header height minus the status bar.
        mVideoLayout.getLayoutParams().height = getVideoHeight();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace keeps at most one VideoFragment in the video layout, and this activity listens
        // for its screen changes.
        mVideoFragment = VideoFragment.newInstance(stream, url, html, type, false, true, TAG);
        mVideoFragment.setScreenChangeListener(TournamentDetailActivity.this);
        transaction.replace(R.id.video, mVideoFragment);
        transaction.show(mVideoFragment);
        transaction.commitAllowingStateLoss();

        // Expands the header and re-enables collapsing so the new player is in view.
        fling(true);
        mCollapseHeaderState.enabled = true;
    }

    /**
     * \u8BBE\u7F6E\u89C6\u9891\u5168\u5C4F\u65F6\u7684\u5E03\u5C40
     */
    private void setVideoFullScreen(int orientation) {
        if (mVideoFragment != null) {
            // Portrait restores the clip height, clears the fullscreen flag and shows the close
            // button instead of return. Landscape fills the coordinator and sets the flag.
            // onKeyDown reads mVideoIsFullScreen.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                CoordinatorLayout.LayoutParams videoFragmentParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout
                        .LayoutParams.MATCH_PARENT, getVideoHeight());
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoLayout.setLayoutParams(videoFragmentParams);

                mVideoIsFullScreen = false;

                mVideoFragment.showCloseButton(true);
                mVideoFragment.showReturnButton(false);
                mVideoFragment.showTitle(true);
                mVideoFragment.showBottomLine(false);
            } else {
                CoordinatorLayout.LayoutParams videoFragmentParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout
                        .LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
                mVideoLayout.setLayoutParams(videoFragmentParams);

                mVideoIsFullScreen = true;

                mVideoFragment.showCloseButton(false);
                mVideoFragment.showReturnButton(true);
                mVideoFragment.showTitle(true);
                mVideoFragment.showBottomLine(true);
            }
        }
    }

    // \u70B9\u51FA\u89C6\u9891\u65F6\uFF0C\u8FD9\u91CC\u662F\u63A5\u6536\u4E8B\u4EF6
    public void onEvent(PlayVideoEvent event) {
        // A PlayVideoEvent starts the inline clip player with its stream, URL and type and no
        // HTML.
        initVideo(event.stream, event.url, null, event.type);
    }

    // \u89C6\u9891\u5168\u5C4F\u65F6\u56DE\u8C03
    @Override
    public void onScreenChange(int orientation) {
        // Applies the layout first, then requests the orientation passed in by the VideoFragment.
        setVideoFullScreen(orientation);
        setRequestedOrientation(orientation);
    }

    public void onEvent(CloseVideoEvent event) {
        // Also reached after playVideoByBrowser posts CloseVideoEvent.
        closeVideo();
    }

    public void onLiveChatConnectSuccess() {
        // A chat connection retries a failed detail load; once loaded, it recomputes heights and
        // stores the initial distance.
        if (!mIsDetailSuccessful) {
            requestMatchDetail();
        } else {
            resetCollapsingHeight(true);
        }
    }

    private void closeVideo() {
        // Only acts when a clip fragment exists; VideoStateEvent(false) tells subscribers that the
        // video has gone.
        if (mVideoFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mVideoFragment);
            transaction.commitAllowingStateLoss();
            mVideoLayout.setVisibility(View.GONE);
            fling(true);
            mCollapseHeaderState.enabled = true;
            EventBus.getDefault().post(new VideoStateEvent(false));
        }
    }

    // True only while setVideoFullScreen has applied the landscape layout.
    private boolean mVideoIsFullScreen;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during clip fullscreen returns to portrait and consumes the key instead of closing
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mVideoIsFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVideoFullScreen(Configuration.ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String getScheme() {
        // Passes a fixed default scheme to the base class's getScheme.
        return super.getScheme("sportsapp://v1/living/game", null); // \u9ED8\u8BA4scheme
    }

    public String getReportScheme() {
        return mReportScheme;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("TAG", "onActivityResult=====" + requestCode);
        // Results are forwarded to the comment fragment when the adapter has one.
        if (mAdapter != null && mAdapter.getBaseCommentFragment() != null) {
            mAdapter.getBaseCommentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageGenericName() {
        return "/live/match_detail";
    }

    /****************************** WebView Js\u8C03\u624B\u673A\u63A5\u53E3\u5B9E\u73B0 ******************************/
    @Override
    public void fullScreen(boolean isFullScreen) {

    }

    @Override
    public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> uploadMsgs, WebChromeClient
            .FileChooserParams fileParams) {
        return false;
    }

    @Override
    public void setTitleBreakShow(boolean show) {

    }

    @Override
    public void onJsAppShare(H5ShareModel model) {

    }

    @Override
    public void playVideo(String type, String url, String stream, String svr) {
        // Video requests from web pages go through startPlay, so they get the same network checks.
        // The other JS callbacks here do nothing.
        startPlay(type, url, stream);
    }

    @Override
    public void onShareUrl(H5ShareModel model) {

    }

    @Override
    public void appShare(String shareId) {

    }

    @Override
    public void startVideoActivity(String videoUrl) {

    }

    @Override
    public void shareUrl(String title, String content, String icon, String url) {

    }

    public void startBrowser(String url, int target, String title) {
        // An empty URL is ignored. Status 0 opens at once, 1 asks first about mobile data, 2 shows
        // a toast, and any other value does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        switch (NetworkUtils.getWifiStatus(this)) {
            case 0: // WiFi
                playVideoByBrowser(url, target, title);
                break;
            case 1: // \u79FB\u52A8\u7F51\u7EDC
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        mDialog.cancel();
                        playVideoByBrowser(url, target, title);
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
            case 2: // \u65E0\u7F51\u7EDC
                ToastUtils.show(context, getString(R.string.network_disable_exit));
                break;
        }
    }

    @Override
    public void playVideoByBrowser(String url, int target, String title) {
        // Target 0 opens an in-app web page; any other target sends ACTION_VIEW through
        // SchemeUtils with the current scheme.
        if (target == 0) {
            ShareUtils.openWebPage(this, url, title);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = AppUtils.parseUri(url);
            intent.setData(uri);
            SchemeUtils.startActivity(this, intent, mScheme);
        }
        // Posting CloseVideoEvent makes this activity's own handler close any inline clip.
        EventBus.getDefault().post(new CloseVideoEvent());
    }

    public void startPlay(String type, String url, String stream) {
        MobclickAgent.onEvent(AppCore.getContext(), "match_tab_2_video_click");
        // A non-empty stream that does not start with "http" is treated as an id and appended to a
        // fixed play endpoint.
        if (!TextUtils.isEmpty(stream) && !stream.startsWith("http")) {
            stream = "https://api.sportsapp.example/video/play/" + stream;
        }
        switch (NetworkUtils.getWifiStatus(this)) {
            case 0: // WiFi
                initVideo(stream, url, null, type);
                break;
            case 1: // \u79FB\u52A8\u7F51\u7EDC
                // Copied into final locals so the anonymous listeners can use them.
                final String finalUrl = url;
                if (FlowPacket.enabled) {
                    final String streamUrl = stream;
                    FlowPacket.showAlert(this, new FlowPacket.OnFlowPacketAlertActionClicked() {
                        @Override
                        public void onConfirm() {
                            initVideo(streamUrl, finalUrl, null, type);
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
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                final String streamUrl = stream;
                mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        mDialog.cancel();
                        initVideo(streamUrl, finalUrl, null, type);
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
            case 2: // \u65E0\u7F51\u7EDC
                ToastUtils.show(context, getString(R.string.network_disable_exit));
                break;
        }
    }

    // \u4E0B\u9762\u591A\u662F\u5185\u90E8\u7C7B\u548C\u63A5\u53E3

    public static class PlayVideoEvent {
        /**
         * Fields read by onEvent(PlayVideoEvent) and passed to initVideo.
         */
        String type;
        String url;
        String stream;

        public PlayVideoEvent(String type, String url, String stream) {
            this.type = type;
            this.url = url;
            this.stream = stream;
        }
    }

    public static class CollapseHeaderState {

        /**
         * First positive collapse distance saved when resetCollapsingHeight runs with saveInitial;
         * 0 until then, which makes fragments use collapseDistance.
         */
        public int initialDistance;
        public int currentDistance;
        /**
         * Latest header-to-toolbar distance; fling also uses it as the fling velocity.
         */
        public int collapseDistance;
        /**
         * Latest appbar offset or floating-title padding, pushed to the tabs by
         * notifyTabsChangePadding.
         */
        public int offset;
        /**
         * Set true by touches, playback and video close; set false by the live fragment's onExit.
         */
        public boolean enabled;

    }

    /**
     * \u6BD4\u8D5B\u8BE6\u60C5TAB\u9875\u9700\u8981\u5B9E\u73B0\u7684\u63A5\u53E3,\u7528\u6765\u52A8\u6001\u8BBE\u7F6Eheader\u5934\u7684margin
     */
    public interface TournamentFragmentInterface {

        /**
         * \u52A8\u6001\u6539\u53D8headder\u914D\u7F6E
         */
        void setCollapsingHeight(int count, int current);

        /**
         * \u52A8\u6001\u6DFB\u52A0 Padding
         *
         * @param offset Appbarlayout offset
         */
        void changePadding(int offset);

    }

    private static class WeakActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<TournamentDetailActivity> activity;

        WeakActivityLayoutListener(TournamentDetailActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            // Removes itself only after resetCollapsingHeight returns true, so every earlier
            // layout pass retries.
            if (activity != null && activity.get() != null && activity.get().resetCollapsingHeight(false)
                    && activity.get().mToolbar.getViewTreeObserver().isAlive()) {
                activity.get().mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    private Runnable mNormalRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears queued copies of itself so that only one polling chain continues.
            mHandler.removeCallbacks(mNormalRefreshRunnable);
            // The loop ends with no match or a finished match; onResume and a new detail response
            // restart it.
            if (match == null || match.isPlayed()) {
                return;
            }

            requestPlaying();

            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date start = utcFormater.parse(match.getStart_play());
                long now = System.currentTimeMillis();
                // From 10 minutes before start to 240 minutes after, polls come every
                // mRefreshRate. Between 240 and 10 minutes before start they come every 5 minutes.
                // For example, 30 minutes ahead gives 5 minutes, 5 minutes in gives 20 s, and 300
                // minutes in, or 300 minutes ahead, stops the loop.
                long upper = 10 * 60 * 1000; // 10\u5206\u949F
                long lower = 240 * 60 * 1000; // \u52A0 240\u5206\u949F
                // \u5F53\u524D\u65F6\u95F4\u5728\u6BD4\u8D5B\u5F00\u59CB\u524D10\u5206\u949F\u5230\u5F00\u59CB\u540E240\u5206\u949F\u4E4B\u95F4
                if (start.getTime() - now < upper && now - start.getTime() < lower) {
                    mHandler.postDelayed(mNormalRefreshRunnable, mRefreshRate);
                } else if (start.getTime() > now && (start.getTime() - now < lower)) {
                    // \u6BD4\u8D5B\u5C06\u5728240\u5206\u949F\u5185\u5F00\u59CB,\u6BCF5\u5206\u949F\u5237\u65B0
                    mHandler.postDelayed(mNormalRefreshRunnable, 5 * 60 * 1000);
                }
            } catch (ParseException e) {
                // An unparseable start time ends the loop after this single poll.
                e.printStackTrace();
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            EventBus.getDefault().post(new PageSelectEvent(position));
            // mAdapter is set here, because pages exist only after initViewPager; the chat is
            // scrolled out of the way on each page change.
            if (mAdapter.getGiftChatFragment() != null) {
                mAdapter.getGiftChatFragment().scrollOut();
            }
            // The event name uses a 1-based index, e.g. position 0 becomes suffix 1. The tab key
            // comes from mTabList at the same position.
            MobclickAgent.onEvent(AppCore.getContext(), "match_tab_show_" + (position + 1));
            String type = mTabList.get(position).getTab();
            EventTracker.track(ReportBuilder.from(getMyself()).click()
                    .category("matchdetailtab").label(type).position(position).extra(null));
        }
    };

    private LiveVideoFragment.LiveVideoFragmentListener liveVideoFragmentListener = new LiveVideoFragment
            .LiveVideoFragmentListener() {
        @Override
        public void onFullScreen(boolean isFullScreen) {
            ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
            if (mAdapter.getGiftChatFragment() != null) {
                mAdapter.getGiftChatFragment().setFullScreen(isFullScreen);
            }
            // Leaving fullscreen with live video visible restores the header height. Every other
            // case sizes the container to the screen width, and then either leaves web fullscreen
            // or notifies the player controller of entering fullscreen.
            if (!isFullScreen && mLiveVideoFragment.isLiveVideoVisible()) {
                layoutParams.height = getHeaderHeight();
            } else {
                layoutParams.height = Lang.getScreenWidth();
                if (!isFullScreen) {
                    mLiveVideoFragment.onBackWebFullscreen();
                } else {
                    PlayerController.with(TournamentDetailActivity.this).onEnterFullScreen();
                }
            }
            mVideoFrameLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onLoading(boolean loading) {
            if (loading) {
                // Loading in landscape with visible video first leaves fullscreen; the container
                // then fills its parent during loading.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mLiveVideoFragment != null && mLiveVideoFragment
                        .isVisible()) {
                    exitFullScreen();
                }
                ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoFrameLayout.setLayoutParams(layoutParams);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mLiveVideoFragment != null && mLiveVideoFragment
                    .isVisible() && mVideoFrameLayout.getLayoutParams() != null && mVideoFrameLayout
                    .getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Once loading ends in portrait, a container still at MATCH_PARENT shrinks back to
                // the header height.
                ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
                layoutParams.height = getHeaderHeight();
                mVideoFrameLayout.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onReady(boolean isReady) {
            // A ready player in portrait gets the container sized to the header.
            if (isReady && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mLiveVideoFragment != null && mLiveVideoFragment
                    .isVisible()) {
                ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
                layoutParams.height = getHeaderHeight();
                mVideoFrameLayout.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onExit() {
            // On exit the drag callback is installed, subscribers get VideoStateEvent(false), and
            // collapsing is disabled until the next touch.
            setAppBarLayoutDrag(true);
            EventBus.getDefault().post(new VideoStateEvent(false));
            mCollapseHeaderState.enabled = false;
        }

        @Override
        public void onPause(boolean isPause) {

        }
    };

    /**
     * \u7F51\u7EDC\u72B6\u6001\u6539\u53D8
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast re-runs the non-confirming network check, then the live
            // fragment rechecks its stream.
            checkNetwork();
            if (mLiveVideoFragment != null) {
                mLiveVideoFragment.checkRtmpPlayState();
            }
        }
    };

    @Override
    public void switchToMatchGiftLiveChatFragment() {
        // Requires at least two pager children before moving, with animation, to page 1 and
        // opening the gift chat keyboard.
        if (viewPager.getChildCount() >= 2) {
            viewPager.setCurrentItem(1, true);
            mAdapter.showMatchGiftLiveChatKeyBoard();
        }
    }

}

/*
 * Android screen for one player's profile. It shows a header, a tabbed pager of data and
 * evaluation pages, a follow button and a share button that builds a long screenshot. onCreate
 * binds the views and reads the player id from the intent; only when the id is valid does it set
 * up the toolbar and queue both the base-info request and the follow-state request. The info
 * response fills the pager tabs and the header. Sharing captures the header, the page content and
 * a bottom strip, merges them, saves the result off the main thread and posts its path as a
 * ShareImageEvent.
 */
package com.ralvador.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import android.os.AsyncTask;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.FollowChangedEvent;
import com.ralvador.event.ShareImageEvent;
import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.data.fragment.PlayerEvaluateFragment;
import com.ralvador.data.fragment.TeamOrPlayerDataWebViewFragment;
import com.ralvador.data.view.TeamHeadInfoView;
import com.ralvador.data.view.TeamOrPlayerViewPager;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.event.RefreshEvent;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.DataTabsInfoModel;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.ReportBuilder;
import com.ralvador.news.view.EmptyView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.alvoro.kit.ScreenShotUtil;
import com.github.mzule.activityrouter.annotation.Module;
import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@Router({"player/:playerId", "v1/data/player/:playerId"})
@Module("Data")
@Route(path = "/data/PlayerInfo")
public class PlayerInfoActivity extends BaseFragmentActivity {

    private static final String tag = "PlayerInfoActivity";

    // Player id taken from the intent by getIntentValue; every request URL, share call and scheme
    // is built from it, and it stays null if the intent was rejected.
    private String personId;
    // Follow state shown on the button. It is false until requestFollowState gets a "followed"
    // field, and it flips only when a follow or unfollow request succeeds.
    private boolean followed;
    private Button mFollowBtn;

    private TeamOrPlayerViewPager mViewPager;
    private TeamHeadInfoView mTeamHeadInfoView;
    private ImageView mShareLayout;
    private AppBarLayout mAppBarLayout;
    // Set by a RefreshEvent and consumed once in onResume, so the evaluation tab reloads when the
    // user comes back to this screen.
    private boolean mRefresh;
    private EmptyView mEmptyView;
    private RelativeLayout mShareLayoutTitle;
    private LinearLayout mShareLayoutBottom;
    private View mTitleLayout;

    private ImageView titleImageView;
    private TextView titleTextView;
    private FloatingTextView floatTextView;
    private Toolbar toolbar;
    // Player data from the last successful info response; it stays null until then, so the title
    // listener checks it before use.
    private TeamBaseInfoModel model;

    // Handles two cases: the evaluation tab shares the fragment's own bitmap, and any other
    // shareable tab captures its web view. In both, the bottom strip is made visible first and the
    // capture waits 300 ms so the strip is laid out and drawn into the image.
    private View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mViewPager.getCurrentItem() == mViewPager.getEvaluate()){   //点击的是数据评价
                final PlayerEvaluateFragment evaluateFragment = mViewPager.getEvaluateFragment();
                if (evaluateFragment != null) {
                    EventTracker.track(ReportBuilder.from(getMyself()).build(), "community_click", "player_evaluation_general", evaluateFragment.getPlayerId(), "share_page");
                    // The share flow is started before the image exists; the saved file path
                    // arrives later through the ShareImageEvent that savePicture posts.
                    com.ralvador.news.util.RouterNavigator.shareSocialWithSaveImage(PlayerInfoActivity.this, PlayerInfoActivity.this.getString(R.string.product_share_title), "", null, null, "player", personId, PlayerInfoActivity.this.getString(R.string.product_share_title), true);
                    mShareLayoutBottom.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the capture if the screen began closing during the 300 ms
                            // delay.
                            if (!isFinishing()) {
                                createShareRemarkImage(evaluateFragment.getShareBitmap());
                            }
                        }
                    }, 300);    //需要添加bottom一起截图
                }
            }else if (mViewPager.getShareTabs().contains(mViewPager.getCurrentItem())) {    //当前tab可分享
                Fragment item = mViewPager.getItem();
                if (item != null) {
                    // Every shareable tab other than the evaluation tab must hold a
                    // TeamOrPlayerDataWebViewFragment; any other fragment type makes this cast
                    // throw.
                    final WebView webView = (WebView) ((TeamOrPlayerDataWebViewFragment) item).getWebView();
                    if (webView != null) {
                        com.ralvador.news.util.RouterNavigator.shareSocialWithSaveImage(PlayerInfoActivity.this, PlayerInfoActivity.this.getString(R.string.product_share_title), "", null, null, "player", personId, PlayerInfoActivity.this.getString(R.string.product_share_title), true);
                        mShareLayoutBottom.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    createShareImage(webView);
                                }
                            }
                        }, 300);
                    }
                }
            }
        }
    };

    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            // A left fling past the pager's edge closes the screen.
            finish();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setTabItemSelected(position);
            // The share button shows for the evaluation tab, or for a tab in the share list whose
            // share URL is not empty. For example, a listed tab with an empty URL hides the
            // button, while the click handler itself does not check URLs.
            if ((mViewPager.getShareTabs().contains(position)  && !TextUtils.isEmpty(mViewPager.getShareUrls().get(position))) || position == mViewPager.getEvaluate()) {
                mShareLayout.setVisibility(View.VISIBLE);
            } else {
                mShareLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener mFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-out user is sent to login instead. Nothing here retries the follow after
            // login, so the user has to tap again.
            if (!AppUtils.isLogin(getApplicationContext())) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("jump_when_success", false);
                SchemeUtils.start(context, intent, getScheme());
            } else {
                requestFollow();
            }
        }
    };

    // Builds an intent carrying the playerId and tab extras; getIntentValue reads the same
    // "playerId" key.
    public static Intent getIntent(Context context, String playerId, String tab) {
        Intent intent = new Intent(context, PlayerInfoActivity.class);
        intent.putExtra("playerId", playerId);
        intent.putExtra("tab", tab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must run before any WebView is created; it lets a WebView draw its whole document,
            // which the long-screenshot capture of off-screen content relies on.
            WebView.enableSlowWholeDocumentDraw();
        }
        // Registered even when the intent is rejected, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mFollowBtn = findViewById(R.id.follow_btn);
        mFollowBtn.setOnClickListener(mFollowOnClickListener);
        mViewPager = findViewById(R.id.viewpager );
        // The bottom share strip is looked up inside the pager, not the activity root.
        mShareLayoutBottom = mViewPager.findViewById(R.id.layout_share_bottom);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mTeamHeadInfoView = findViewById(R.id.head_view);
        mShareLayoutTitle = mTeamHeadInfoView.getTeamInfo();
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);

        mShareLayout = findViewById(R.id.share_button);
        mShareLayout.setOnClickListener(onShareClick);

        // On an invalid id, getIntentValue has already shown a toast and gone back. setupView and
        // both requests are skipped, so toolbar, title and model fields stay null.
        if (getIntentValue()) {
            setupView();
            request();
            requestFollowState();
        }
        // Logged on every creation, including when the intent is rejected.
        MobclickAgent.onEvent(AppCore.getContext(), "player_data_show");
    }

    public void setupView() {

        floatTextView = findViewById(R.id.title);
        final View line = findViewById(R.id.line) ;
        line.setVisibility(View.GONE);
        floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onButtonVisibleChanged(boolean visible) {
            }

            @Override
            public void onTitleVisibleChanged(boolean visible) {
                //顶部title
                if (visible) {
                    if (model != null && !TextUtils.isEmpty(model.getName())) {
                        titleImageView.setVisibility(View.INVISIBLE);
                        titleTextView.setText(model.getName());
                        titleTextView.setVisibility(View.VISIBLE);
                    }
                    toolbar.setBackgroundColor(getResources().getColor(R.color.title));
                    line.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setText("");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPaddingChanged(int padding) {

            }
        });
        titleTextView = findViewById(R.id.toolbar_title);
        titleTextView.setText("");


        mAppBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        // Posted so it runs after layout, when mTitleLayout (assigned further down in this method)
        // is set and measured. On KitKat and later the toolbar grows by the status-bar height and
        // is padded down by it. For example, a 48px title bar and a 24px status bar give a 72px
        // toolbar.
        toolbar.post(new Runnable() {
            @TargetApi(14)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight() + AppUtils.getStatusBarHeight(context);
                    toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                } else {

                    toolbar.getLayoutParams().height = mTitleLayout.getHeight();
                }
                // The toolbar's final height becomes the scroll threshold at which the floating
                // title switches visibility.
                floatTextView.setThreshold(toolbar.getLayoutParams().height);
            }
        });
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleLayout = findViewById(R.id.title_bar);
        titleImageView = findViewById(R.id.view_titlebar_title_img);
    }

    public boolean getIntentValue() {

        String id;

        id = getIntent().getStringExtra("playerId");
        // An empty id and the literal "0" are both treated as no player.
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            ToastUtils.show(context, getString(R.string.notfind_playerinfo));
            onBackPressed();
            return false;
        }

        personId = getIntent().getStringExtra("playerId");
        // Passes the player id on through setBusinessId.
        setBusinessId(personId);

        return true;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The adapter and evaluation fragment exist only after the info response has built the
        // tabs, so an early RefreshEvent keeps the flag set until they do.
        if (mRefresh && mViewPager.mAdapter != null && mViewPager.getEvaluateFragment() != null){
            mViewPager.getEvaluateFragment().onRefresh();
            mRefresh = false;
        }
    }

    @Override
    public void finish(){
        super.finish();
        // Applies the slide-right exit animation to every close path: the back arrow, a left fling
        // and the rejected-intent path.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    //请求球员信息
    private void request() {
        mEmptyView.show(true);
        // For example, id 123 gives dataHost + "/sd/biz/person/sample/123?version=" + the app
        // version.
        String url = ApiConfig.ApiUrls.dataHost + "/sd/biz/person/sample/" + personId + "?version=" + ApiConfig.AppConfig.appVersion;
        addRequest(new GsonRequest(url, TeamBaseInfoModel.class, getHeader(), new Response.Listener<TeamBaseInfoModel>() {
            @Override
            public void onResponse(TeamBaseInfoModel response) {
                // Reads as isFinishing() || (API 17+ && isDestroyed()), because isDestroyed only
                // exists from API 17. A late response then only hides the loading view.
                if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    mEmptyView.show(false);
                    return;
                }
                // A null response or a null data field shows the failure toast, the same as a
                // network error.
                if (response != null && response.getData() != null) {
                    model = response.getData();
                    setPlayerData(model);
                    mEmptyView.show(false);
                } else {
                    mEmptyView.show(false);
                    ToastUtils.show(getString(R.string.failed_request_player_info));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.show(false);
                ToastUtils.show(getApplicationContext(), getString(R.string.failed_request_player_info));
            }
        }));
    }

    //拉取到数据之后，设置数据
    private void setPlayerData(TeamBaseInfoModel data) {
        DataTabsInfoModel tabs = data.getTabs();
        // The tabs from the response decide which pages, share tabs and evaluation index the pager
        // holds.
        mViewPager.setViewPagerData(tabs, personId, "player");

        // 数据滑动
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset >= 0) {
                    if (mViewPager.getEvaluateFragment() != null)
                        mViewPager.getEvaluateFragment().setSwipeEnabled(true);
                } else {
                    if (mViewPager.getEvaluateFragment() != null)
                        mViewPager.getEvaluateFragment().setSwipeEnabled(false);
                }
            }
        });
        mTeamHeadInfoView.setupBaseInfo(data);
    }

    //请求是否关注该球员
    private void requestFollowState() {
        StringRequest request = new StringRequest(ApiConfig.ApiUrls.apiHost + "/person/followed/" + personId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A null body leaves the button untouched. A body without "followed", or one that
                // fails to parse, still updates the button using the current value, which is false
                // at first.
                if (s != null) {
                    Logger.debug(tag, "requestFollowState:" + s);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        if (jsonObject.has("followed")) {
                            followed = jsonObject.getBoolean("followed");
                            setFollowText();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setFollowText();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setFollowText();
            }
        });

        request.addHeaders(getHeader());
        addRequest(request);
    }

    private void setFollowText() {
        AppUtils.updateFollowButton(context, mFollowBtn, followed);
    }

    //关注球员
    private void requestFollow() {
        // For example, followed=false and id 123 give apiHost + "/person/follow/123"; when already
        // followed, the path uses "unfollow".
        String url = ApiConfig.ApiUrls.apiHost + "/person/" + (followed ? "unfollow" : "follow") + "/" + personId;
        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.debug(tag, "requestFollow:" + s);
                // Receives the state from before the toggle: 1 when the request was an unfollow, 0
                // when it was a follow.
                if (AppUtils.needCheckUserFollow(getApplicationContext(), followed ? 1 : 0)) {
                    AppService.startCheckUserFollow(getApplicationContext());
                }
                // The response body is only logged; any success response toggles the state.
                followed = !followed;
                setFollowText();
                // Other listeners learn that a follow state changed.
                EventBus.getDefault().post(new FollowChangedEvent(true));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The generic failure text is used unless the error body parses as an ErrorEntity
                // with a non-empty message.
                String message = context.getString(R.string.threadl_failed);
                if (error.networkResponse != null && error.networkResponse.data != null) {

                    try {
                        // Decodes the error body with the platform default charset.
                        String json = new String(error.networkResponse.data);
                        ErrorEntity errorEntity = JSON.parseObject(json, ErrorEntity.class);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            message = errorEntity.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ToastUtils.show(context, message);
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public String getPageGenericName() {
        // Fixed page name, the same for every player.
        return "/rank/player";
    }

    @Override
    public String getScheme() {
        // Combines "data/player" with the player id; the login launch passes it along.
        return super.getScheme("data/player", personId);
    }

    @Override
    public String initRequestTag() {
        // Uses the base class's unique tag for this screen's requests.
        return super.getUniqueRequestTag();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every touch: slide-to-close is enabled only while the first tab is showing,
        // so swipes on later tabs stay with the pager.
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean needTitleTransparent() {
        // Always false for this screen.
        return false;
    }

    /**
     * webview生成图片长图
     */
    private void createShareImage(WebView webView){
        // Captures the header, the full web view (drawable whole because of the call in onCreate)
        // and the bottom strip, merges them in that order and saves the merged bitmap.
        Bitmap titleBitmap = ScreenShotUtil.capture(mShareLayoutTitle);
        Bitmap contentBitmap = ScreenShotUtil.capture(webView);
        Bitmap bottomBitmap = ScreenShotUtil.capture(mShareLayoutBottom);
        Bitmap mergeBitmap = ScreenShotUtil.merge(titleBitmap, contentBitmap);
        mergeBitmap = ScreenShotUtil.merge(mergeBitmap, bottomBitmap);

        savePicture(mergeBitmap);

    }

    /**
     * 评价图片与title、bottom合成长图
     */
    private void createShareRemarkImage(Bitmap remarkBitmap){
        // Same merge as createShareImage, but the middle part is the bitmap the evaluation
        // fragment supplies instead of a web view capture.
        Bitmap titleBitmap = ScreenShotUtil.capture(mShareLayoutTitle);
        Bitmap bottomBitmap = ScreenShotUtil.capture(mShareLayoutBottom);
        Bitmap mergeBitmap = ScreenShotUtil.merge(titleBitmap, remarkBitmap);
        mergeBitmap = ScreenShotUtil.merge(mergeBitmap, bottomBitmap);

        savePicture(mergeBitmap);
    }

    /**
     * 保存图片
     */
    private void savePicture(final Bitmap bitmap) {
        // Saves on a background thread and recycles the merged bitmap right after, so it must not
        // be used once passed in. The path is posted on the main thread in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String imgPath = ScreenShotUtil.save(getApplicationContext(), bitmap);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                return imgPath;
            }

            @Override
            protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                ShareImageEvent event = new ShareImageEvent();
                event.filePath = imagePath;
                EventBus.getDefault().post(event);
            }
        }.execute();
    }

    // EventBus delivers RefreshEvent here by the onEvent method name. Only a flag is set, and
    // onResume does the reload.
    public void onEvent(RefreshEvent event) {
        mRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 with data is forwarded, and only to the evaluation fragment when it
        // exists; other results are dropped here.
        if (resultCode == 1 && data != null && mViewPager.getEvaluateFragment() != null)
            mViewPager.getEvaluateFragment().onActivityResult(requestCode, resultCode, data);
    }
}

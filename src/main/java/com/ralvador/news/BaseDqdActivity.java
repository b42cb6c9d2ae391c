/*
 * Activity base class that reads each page's launch context from its intent, sets up swipe-back,
 * and keeps network requests, a dimming overlay and referer tracking in one place. onCreate reads
 * the entry pose, the caller's scheme ("msg_refer"), the router URL and the referer chain
 * ("multi_refer"). The setContentView overloads add navigation-bar padding and push the title bar
 * below the status bar. onResume adds or removes a translucent overlay through the WindowManager.
 * startActivity and startActivityForResult extend the referer chain for the next page, and
 * getHeader turns chain, pose and page name into request headers.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley2.Request;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.ThemeChangeEvent;
import com.ralvador.library.swipe.SwipeBackActivityHelper;
import com.ralvador.library.swipe.SwipeBackLayout;
import com.ralvador.library.swipe.SwipeBackUtils;
import com.ralvador.library.util.GlobalScheme;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class BaseDqdActivity extends BaseAnimActivity implements IRequestTag, IStatPage {

    /**
     * Assigned only near the end of onCreate; setContentView reads it for the status-bar height,
     * so layouts must be set after that point.
     */
    public Context context;
    public WindowManager mWindowManager;
    /**
     * Created lazily by night() and then reused; it is attached to the window directly through
     * mWindowManager, not through the view hierarchy.
     */
    public View mNightView = null;
    protected DeprecatedTitleView mTitleView;

    /**
     * Chain of page names that led here, oldest first; the last entry is the page that launched
     * this one.
     */
    private ArrayList<String> mFrontPages;
    /**
     * Set in onCreate from the "pose" extra, falling back to the "auto" action when the intent
     * carries none.
     */
    private PageEntryPoseModel mPose;
    private boolean isNeedJumpMain = true;
    private SwipeBackActivityHelper mHelper;
    /**
     * Marks gestures as intercepted for the length of a swipe-back drag: set on start, cleared on
     * stop.
     */
    private SwipeBackActivityHelper.SwipeBackActivityHelperListener mSwipeBackActivityHelperListener = new SwipeBackActivityHelper.SwipeBackActivityHelperListener() {
        @Override
        public void onStart(int distance) {
            setInterceptBySwipBack(true);
        }

        @Override
        public void onStop() {
            setInterceptBySwipBack(false);
        }
    };

    /**
     * Main-looper handler behind postDelayed; onDestroy clears it, so pending delayed work is
     * dropped with the activity.
     */
    private Handler __handler__;
    /**
     * Tag shared by addRequest and cancelRequest; it is fixed in onCreate from initRequestTag.
     */
    public String mRequestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate so the tag and handler already exist during the
        // superclass's onCreate; requestWindowFeature must also come before any content is set.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRequestTag = initRequestTag();
        __handler__ = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);

        mPose = (PageEntryPoseModel) Lang.getExtra(getIntent(), "pose");
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }

        // Holds the launching page's scheme, which its startActivity puts under "msg_refer"; it is
        // null when no such extra was sent.
        mPreRefer = getIntent().getStringExtra("msg_refer");
        mScheme = getIntent().getStringExtra(Routers.KEY_RAW_URL);

        // The extra is a list ending with the caller's page name, e.g. ["home","news/detail/42"];
        // it is stored only when present, so mFrontPages stays null otherwise.
        if (getIntent().hasExtra("multi_refer")) {
            ArrayList<String> paramFrontPages = getIntent().getStringArrayListExtra("multi_refer");
            setFrontPages(paramFrontPages);
        }

        Logger2.log("router", getClass().getSimpleName() + ": referer = " + mPreRefer);
        Logger2.log("router", getClass().getSimpleName() + ": scheme = " + mScheme);
        // The helper needs onActivityCreate here and onPostCreate later; getSwipeBackLayout
        // depends on it existing.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.setListener(mSwipeBackActivityHelperListener);
        mHelper.onActivityCreate();
        context = this;
        // With a transparent status bar, content starts under it; setContentView compensates by
        // padding the title bar.
        if (needTitleTransparent()) {
            AppUtils.setTransparentStatusBar(this);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    /**
     * Inflates with a null parent and routes through setContentView(View), so the padding, title
     * and back-button steps run once in one place. If inflation throws, the framework inflates
     * instead and the same fixes are applied to the content frame's first child; that path does
     * not wire title_back.
     */
    @Override
    public void setContentView(int layoutResID) {
        try {
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        } catch (Exception e) {
            super.setContentView(layoutResID);
            // After super.setContentView, child 0 of android.R.id.content is the inflated root.
            View layout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (needPaddingNavigationBar()) {
                com.ralvador.core.NavigationBarHelper.fitNavigationBar(layout);
            }
            View titleBar = layout.findViewById(R.id.titlebar_layout);
            if (titleBar instanceof DeprecatedTitleView) {
                mTitleView = (DeprecatedTitleView) titleBar;
                // Top padding equals the status-bar height, e.g. 72px, so title content clears the
                // transparent status bar; left, right and bottom padding are reset to 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int status_height = AppUtils.getStatusBarHeight(context);
                    mTitleView.setPadding(0, status_height, 0, 0);
                }
            }
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // A null params uses the one-argument framework call, which applies default layout params.
        if (params == null) {
            super.setContentView(view);
        } else {
            super.setContentView(view, params);
        }

        if (needPaddingNavigationBar()) {
            com.ralvador.core.NavigationBarHelper.fitNavigationBar(view);
        }
        View titleBar = view.findViewById(R.id.titlebar_layout);
        if (titleBar instanceof DeprecatedTitleView) {
            mTitleView = (DeprecatedTitleView) titleBar;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int status_height = AppUtils.getStatusBarHeight(context);
                mTitleView.setPadding(0, status_height, 0, 0);
            }
        }
        // A layout's own back view (title_back) goes back as the system back key does.
        View back = view.findViewById(R.id.title_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * 获取SwipeBackLayout
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    /**
     * 设置是否可滑动
     */
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setSwipeBackEnable(enable);
    }

    /**
     * 使用代码滑动返回
     */
    public void scrollToFinishActivity() {
        // prepareFinish runs before the scroll starts so the activity is ready to finish once the
        // layout slides out.
        SwipeBackUtils.prepareFinish(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The check runs on every resume, so a change to channelId takes effect when the page
        // returns to the foreground: 2 adds the overlay, any other value removes it.
        if (AppGlobals.AppConfig.channelId == 2) {
            night();
        } else {
            day();
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isEvent;
        isEvent = super.dispatchTouchEvent(ev);
        return isEvent;
    }

    /**
     * These use findViewById's inferred generic return type, so an id bound to a different view
     * class fails with ClassCastException at the caller; a missing id returns null.
     */
    public Button getButton(int id) {
        return findViewById(id);
    }

    public ImageButton getImageButton(int id) {
        return findViewById(id);
    }

    public EditText getEdit(int id) {
        return findViewById(id);
    }

    public TextView getTextView(int id) {
        return findViewById(id);
    }

    public MarkTextView getUsername(int id) {
        return findViewById(id);
    }

    protected ImageView getImageView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including runnables queued by
        // postDelayed.
        __handler__.removeCallbacksAndMessages(null);
    }

    /**
     * The delay is in milliseconds and the runnable runs on the main thread unless the activity is
     * destroyed first.
     */
    protected void postDelayed(Runnable runnable, int delayTime) {
        __handler__.postDelayed(runnable, delayTime);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The event is posted on every call, even when the overlay is already shown. The overlay fills
     * the window but is neither focusable nor touchable, so input reaches the activity beneath.
     * The getParent check stops a second addView of an attached view, and the status-bar colour
     * changes only when the overlay is newly added.
     */
    public void night() {
        EventBus.getDefault().post(new ThemeChangeEvent(1));
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        wl.gravity = Gravity.BOTTOM;
        // With bottom gravity, y shifts the window 10 pixels up from the bottom edge.
        wl.y = 10;
        if (mNightView == null) {
            mNightView = new TextView(this);
            mNightView.setBackgroundColor(0x80000000);
        }
        try {
            if (mNightView.getParent() == null) {
                mWindowManager.addView(mNightView, wl);
                if (needTitleTransparent()) {
                    AppUtils.setStatusBarColor(this, R.color.night_status_bar_background);
                }
            }
        } catch (Exception e) {
            // 去掉异常终端
            e.printStackTrace();
        }

    }

    /**
     * Removing a view that is not attached throws; the catch absorbs that, so calling day()
     * repeatedly is harmless.
     */
    public void day() {
        EventBus.getDefault().post(new ThemeChangeEvent(0));
        try {
            if (mNightView != null) {
                mWindowManager.removeView(mNightView);
            }
        } catch (Exception e) {
            // 去掉异常终端
            e.printStackTrace();
        }
    }

    /**
     * request tag
     */
    public String initRequestTag() {
        return getRequestTag();
    }

    @Override
    public String getRequestTag() {
        // Every instance of the same class gets the same tag, so they share one cancellation
        // group.
        return getClass().getName();
    }

    /**
     * 唯一
     * request tag
     */
    public String getUniqueRequestTag() {
        // Two calls within the same millisecond return the same tag.
        return getClass().getName() + System.currentTimeMillis();
    }

    public boolean needTitleTransparent() {
        return true;
    }

    public boolean needPaddingNavigationBar() {
        return true;
    }

    @Override
    public Map<String, String> getHeader() {
        // Referer is the caller's scheme and may be null; dqd_referer is the direct front page or
        // ""; the pose fields are added by PageEntryPoseModel.addToMap.
        Map<String, String> headers = AppUtils.getCommonHeaders(this);
        headers.put("Referer", getPreRefer());
        headers.put("dqd_referer", getMultiReferer());
        headers.put("page", getPageSpecificName());

        PageEntryPoseModel pose = getPose();
        PageEntryPoseModel.addToMap(pose, headers);
        Logger2.log("stat-pose", "Open page by pose：" + AppUtils.toJsonString(pose));

        return headers;
    }

    public String mPreRefer;
    public String mScheme;

    public String getPreRefer() {
        if (mPreRefer != null) {
            return mPreRefer;
        }
        return mPreRefer;
    }

    @Override
    public String getScheme() {

        return mScheme;
    }

    public String getScheme(String action, String path) {

        // A router launch keeps its raw URL; otherwise a scheme is built from action and path.
        return mScheme != null ? mScheme : GlobalScheme.buildScheme(action, path);
    }

    public void setNeedJumpMain(boolean isNeedJumpMain) {
        this.isNeedJumpMain = isNeedJumpMain;
    }

    public void cancelRequest() {
        // With an empty tag nothing is cancelled.
        if (!TextUtils.isEmpty(mRequestTag)) {
            HttpTools.getInstance().cancelAll(mRequestTag);
        }
    }

    public void addRequest(Request r) {
        HttpTools.getInstance().add(r, mRequestTag);
    }

    /**
     * Requests with an explicit tag are cancelled only through cancelRequests with that same tag,
     * not by cancelRequest.
     */
    public void addRequest(Request r, String tag) {
        HttpTools.getInstance().add(r, tag);
    }

    public void cancelRequests(String requestTag) {
        HttpTools.getInstance().cancelAll(requestTag);
    }

    private String mBusinessId = "";

    protected BaseDqdActivity getActivity() {
        return this;
    }

    public void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }

    @Override
    public String getPageSpecificName() {
        // Example: generic "news/detail" with business id "42" gives "news/detail/42"; an empty id
        // gives "news/detail". The default generic name "" with id "42" gives "/42".
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : getPageGenericName() + "/" + mBusinessId;
    }

    @Override
    public String getPageGenericName() {
        return "";
    }

    @Override
    public void setFrontPages(ArrayList<String> frontPages) {
        // Stores the caller's list itself, not a copy, then logs each entry or "no referer".
        mFrontPages = frontPages;

        Logger2.log("stat", "-----referer for " + getClass().getSimpleName() + "------");
        if (Lang.isNotEmpty(mFrontPages)) {
            for (String topPage : mFrontPages) {
                Logger2.log("stat", topPage);
            }
        } else {
            Logger2.log("stat", "no referer");
        }
    }

    @Override
    public ArrayList<String> getFrontPages() {
        return mFrontPages;
    }


    /**
     * 可能为空
     */
    @Override
    public String getFrontPage() {
        // The last chain entry, i.e. the direct launcher, with "" as the fallback.
        return Lang.toStringOrDefault(Lang.last(mFrontPages), "");
    }

    @Override
    public IStatPage getMyself() {
        return this;
    }

    public String getMultiReferer() {
        ArrayList<String> frontPages = getFrontPages();
        String referer = getFrontPage();
        return TextUtils.isEmpty(referer) ? "" : referer;
    }

    @Override
    public void startActivity(Intent st) {
        // A null intent is dropped without a launch. When mFrontPages is set, this page's name is
        // appended to a copy of that list. A null list is replaced by a new one. Neither is
        // stored.
        if (st != null) {
            ArrayList<String> referer = getFrontPages() == null ? null : new ArrayList<>(getFrontPages());
            if (referer == null) {
                referer = new ArrayList<>();
            }
            referer.add(getPageSpecificName());
            st.putExtra("multi_refer", referer);
            // A msg_refer the caller already set is kept; otherwise this page's raw scheme becomes
            // the target's mPreRefer.
            if (!st.hasExtra("msg_refer")) {
                st.putExtra("msg_refer", getScheme());
            }
            super.startActivity(st);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Builds the same chain as startActivity but adds no msg_refer. Any exception, including a
        // null intent, is printed and swallowed, so the launch does not happen.
        try {
            ArrayList<String> referer = getFrontPages() == null ? null : new ArrayList<>(getFrontPages());
            if (referer == null) {
                referer = new ArrayList<>();
            }
            referer.add(getPageSpecificName());
            intent.putExtra("multi_refer", referer);
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获得页面打开的姿态
    public PageEntryPoseModel getPose() {
        // onCreate always sets mPose, so the "click" fallback applies only if this is called
        // before onCreate.
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("click");
        }

        return mPose;
    }
}

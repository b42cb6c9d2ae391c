/*
 * FragmentActivity base class that reads the entry pose, referer and router URL from the intent,
 * sets up swipe-back and, when isFlingEnable allows, a FlingLeftHelper. dispatchTouchEvent reports
 * each touch to LifecycleHooks, then lets the fling helper take it. The helper acts only when
 * slide-out is enabled and no swipe-back drag is running; otherwise normal dispatch follows.
 * finish cancels requests tagged with the class name and opens the "/app/Main" route when
 * AppCore.getCounter() is 0. startActivity extends the referer chain like its companion methods,
 * and getHeader turns chain, pose and page name into request headers.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Request;
import com.ralvador.core.AppCore;
import com.ralvador.core.FlingLeftHelper;
import com.ralvador.core.NavigationBarHelper;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.ThemeChangeEvent;
import com.ralvador.library.swipe.SwipeBackActivityHelper;
import com.ralvador.library.util.GlobalScheme;
import com.ralvador.news.startup.LifecycleHooks;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.football.core.R;
import com.github.mzule.activityrouter.router.Routers;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class BaseNoTitleFragmentActivity extends FragmentActivity implements IRequestTag,IStatPage {

    public Context context;
    public WindowManager mWindowManager;
    public View mNightView = null;
    DeprecatedTitleView mTitleView;

    private PageEntryPoseModel mPose;
    private SwipeBackActivityHelper mHelper;
    /*手势滑动*/
    private FlingLeftHelper mFlingLeftHelper;

    // 是否拦截其他手势操作
    private boolean mInterceptBySwipeBack;

    /**
     * False until a subclass calls setSlideOutEnable(true), so by default the fling helper never
     * sees touches.
     */
    private boolean mSlideOutEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The tag is fixed before super.onCreate, so it exists during the superclass's onCreate.
        mRequestTag = initRequestTag();
        super.onCreate(savedInstanceState);
        mPose = (PageEntryPoseModel) Lang.getExtra(getIntent(), "pose");
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }

        mPreRefer = getIntent().getStringExtra("msg_refer");
        mScheme = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.setListener(mSwipeBackActivityHelperListener);
        mHelper.onActivityCreate();
        // isFlingEnable is read only here; overriding it to change later has no effect. The left
        // and right switches are initial values that setLeftEnable and setRightEnable can change.
        if(isFlingEnable()) {
            mFlingLeftHelper = new FlingLeftHelper(this, isFlingLeftEnable(),isFlingRightEnable());
            mFlingLeftHelper.setFlingListener(mFlingLeftListener);
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Exceptions from the helper's post-create step are printed and ignored, leaving the page
        // without full swipe-back setup.
        try {
            mHelper.onPostCreate();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checked on each resume: channelId 2 adds the overlay, any other value removes it.
        if (AppGlobals.AppConfig.channelId == 2) {
            night();
        } else {
            day();
        }

        MobclickAgent.onResume(this);
        // LifecycleHooks hears onActivityCreate on every resume, paired with onActivityPause in
        // onPause.
        LifecycleHooks.onActivityCreate(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        LifecycleHooks.onActivityPause(this);
        super.onPause();
    }

    /**
     * Inflates with a null parent and reuses setContentView(View). If inflation throws, the
     * framework inflates and the same fixes are applied to the content frame's first child.
     */
    @Override
    public void setContentView(int resId) {
        try {
            setContentView(LayoutInflater.from(this).inflate(resId, null));
        } catch (Exception e) {
            super.setContentView(resId);
            View layout = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            NavigationBarHelper.fitNavigationBar(layout);
            View titleBar = layout.findViewById(R.id.titlebar_layout);
            if (titleBar instanceof DeprecatedTitleView) {
                mTitleView = (DeprecatedTitleView) titleBar;
                if (mTitleView != null  &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and later the title bar gets top padding equal to the status-bar
                    // height; other paddings become 0.
                    int mStatus_height = AppUtils.getStatusBarHeight(context);
                    mTitleView.setPadding(0, mStatus_height, 0, 0);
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
        if (params == null) {
            super.setContentView(view);
        } else {
            super.setContentView(view, params);
        }

        // Navigation-bar padding is always applied here; no hook turns it off.
        NavigationBarHelper.fitNavigationBar(view);

        View titleBar = view.findViewById(R.id.titlebar_layout);
        if (titleBar instanceof DeprecatedTitleView) {
            mTitleView = (DeprecatedTitleView) titleBar;
            if (mTitleView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int mStatus_height = AppUtils.getStatusBarHeight(context);
                mTitleView.setPadding(0, mStatus_height, 0, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isEvent = false;
        try {
            // The hook sees every event, including those the fling helper then consumes.
            LifecycleHooks.onActivityTouch(this, ev);
            // Returning true consumes the event, so views below never receive it.
            if (!mInterceptBySwipeBack && mSlideOutEnable && mFlingLeftHelper != null && mFlingLeftHelper.onTouchEvent(ev)) {
                return true;
            }
            isEvent = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // An exception, even from super.dispatchTouchEvent, is printed and the event is
            // reported as not handled.
            ThrowableExtension.printStackTrace(e);
        }
        return isEvent;
    }


    @Override
    public void finish() {
        // Requests tagged with this class's name are cancelled before the activity finishes.
        if (!TextUtils.isEmpty(mRequestTag)) {
            HttpTools.getInstance().cancelAll(mRequestTag);
        }
        super.finish();
        // Checked after super.finish; when the counter is 0 the "/app/Main" route is opened
        // through ARouter.
        if (AppCore.getCounter() == 0) {
            ARouter.getInstance()
                    .build("/app/Main")
                    .navigation();
        }
        // Called right after finish so it sets the exit animation: no enter animation and
        // slide_right_out for this page.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * Each getter relies on findViewById's inferred type, so a mismatched view class throws
     * ClassCastException; a missing id returns null.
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

    public ListView getListView(int id) {
        return findViewById(id);
    }


    protected ImageView getImageView(int id) {
        return findViewById(id);

    }

    protected GridView getGridView(int id) {
        return findViewById(id);
    }

    protected CheckBox getCheckBox(int id) {
        return findViewById(id);
    }

    protected RelativeLayout getRelativeLayout(int id) {
        return findViewById(id);

    }

    protected LinearLayout getLinearLayout(int id) {
        return findViewById(id);
    }

    protected void setTextViewText(int id, int resId) {
        // A missing id makes getTextView return null, and setText then throws a
        // NullPointerException.
        getTextView(id).setText(getResources().getString(resId));
    }

    protected void setTextViewText(int id, String text) {
        getTextView(id).setText(text);
    }

    /**
     * Posts the event on every call and adds the full-screen, non-focusable, non-touchable
     * translucent overlay only when it is not attached yet. Failures from addView are ignored
     * without logging.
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
        wl.y = 10;
        if (mNightView == null) {
            mNightView = new TextView(this);
            mNightView.setBackgroundColor(0x80000000);
        }
        try {
            if (mNightView.getParent() == null) {
                mWindowManager.addView(mNightView, wl);
            }
        } catch (Exception e) {
            // 去掉异常终端
        }
    }

    public void day() {
        EventBus.getDefault().post(new ThemeChangeEvent(0));
        try {
            // Removing an unattached view throws; the catch absorbs it.
            if (mNightView != null)
                mWindowManager.removeView(mNightView);
        } catch (Exception e) {
            // 去掉异常终端
        }
    }

    public void addRequest(Request r) {
        // Each request gets a "lang" header from the R.string.lang resource before it is queued
        // under mRequestTag; a null request skips the header but is still passed on.
        if (r != null) {
            r.addHeader("lang", getString(R.string.lang));
        }
        HttpTools.getInstance().add(r, mRequestTag);
    }

    private String mRequestTag;

    /**
     * request tag
     */
    public String initRequestTag() {
        return getRequestTag();
    }

    @Override
    public String getRequestTag() {
        return getClass().getName();
    }

    public String getUniqueRequestTag() {
        return getClass().getName() + System.currentTimeMillis();
    }

    /**
     * Hooks for the fling helper: returning true from onLeftTrigger stops the default finish,
     * while onRightTrigger's result is ignored. The three enable hooks are read once in onCreate.
     */
    public boolean onRightTrigger(){return false;}
    public boolean onLeftTrigger(){return false;}
    public boolean isFlingLeftEnable(){return true;}
    public boolean isFlingRightEnable(){return false;}
    public boolean isFlingEnable(){
        return true;
    }

    /**
     * Must be set to true before any fling can close the page.
     */
    protected void setSlideOutEnable(boolean slideOutEnable){
        mSlideOutEnable = slideOutEnable;
    }

    /**
     * 设置左侧滑动开关
     */
    public void setLeftEnable(boolean enable){
        // Has no effect when the fling helper was not created.
        if(mFlingLeftHelper !=null) {
            mFlingLeftHelper.setLeftEnable(enable);
        }
    }

    /**
     * 设置右侧滑动开关
     */
    public void setRightEnable(boolean enable){
        if(mFlingLeftHelper !=null) {
            mFlingLeftHelper.setRightEnable(enable);
        }
    }

    private FlingLeftHelper.FlingListener mFlingLeftListener = new FlingLeftHelper.FlingListener() {
        @Override
        public void onLeftTrigger() {
            // A left fling finishes the page unless the subclass's onLeftTrigger returns true.
            if(!BaseNoTitleFragmentActivity.this.onLeftTrigger()){
                finish();
            }
        }

        @Override
        public void onRightTrigger() {
            BaseNoTitleFragmentActivity.this.onRightTrigger();
        }
    };

    private SwipeBackActivityHelper.SwipeBackActivityHelperListener mSwipeBackActivityHelperListener = new SwipeBackActivityHelper.SwipeBackActivityHelperListener() {
        @Override
        public void onStart(int distance) {
            mInterceptBySwipeBack = true;
        }

        @Override
        public void onStop() {
            mInterceptBySwipeBack = false;
        }


    };


    @Override
    public Map<String, String> getHeader() {
        // Referer is the caller's scheme and may be null; dqd_referer is the direct front page or
        // ""; pose fields come from PageEntryPoseModel.addToMap.
        Map<String, String> headers = AppUtils.getCommonHeaders(this);

        headers.put("Referer", getPreRefer());
        headers.put("dqd_referer", getMultiReferer());
        headers.put("page", getPageSpecificName());

        PageEntryPoseModel pose = getPose();
        PageEntryPoseModel.addToMap(pose, headers);
        com.alvoro.core.Logger2.log("stat-pose", "Open page by pose：" + AppUtils.toJsonString(pose));

        return headers;
    }
    public String mPreRefer;
    public String mScheme;

    public String getPreRefer() {
        return mPreRefer;
    }

    @Override
    public String getScheme() {
        return null;
    }
    public String getScheme(String action, String path) {

        // A router launch keeps its raw URL; otherwise a scheme is built from action and path.
        return mScheme != null ? mScheme : GlobalScheme.buildScheme(action, path);
    }

    private String mBusinessId = "";

    public void setBusinessId(String mBusinessId) {
        this.mBusinessId = mBusinessId;
    }
    @Override
    public String getPageSpecificName()
    {
        // Example: generic "match" with id "7" gives "match/7"; an empty id leaves "match".
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : getPageGenericName() + "/" + mBusinessId;
    }

    @Override
    public String getPageGenericName() {
        return "";
    }

    private ArrayList<String> mFrontPages;

    /**
     * 可能为空
     */
    @Override
    public void setFrontPages(ArrayList<String> frontPages) {
        // Keeps the caller's list reference, then logs each entry or "no referer".
        mFrontPages = frontPages;

        com.alvoro.core.Logger2.log("stat", "-----referer for " + getClass().getSimpleName() + "------");
        if (Lang.isNotEmpty(mFrontPages)) {
            for (String topPage : mFrontPages) {
                com.alvoro.core.Logger2.log("stat", topPage);
            }
        } else {
            com.alvoro.core.Logger2.log("stat", "no referer");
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
        // The last chain entry, the direct launcher, or "" when there is none.
        return Lang.toStringOrDefault(Lang.last(mFrontPages), "");
    }

    @Override
    public IStatPage getMyself() {
        return this;
    }

    public String getMultiReferer() {
        ArrayList<String> referers = getFrontPages();
        String referer = getFrontPage();
        return TextUtils.isEmpty(referer) ? "" : referer;
    }




    @Override
    public void startActivity(final Intent st) {
        // There is no null check. A null intent or a failed launch is only printed. The referer
        // list is copied before this page is appended, and no msg_refer is added.
        try {
            ArrayList<String> referer = getFrontPages();
            // The copy leaves this page's own chain unchanged when its name is appended for the
            // target.
            referer = referer == null ? new ArrayList<String>() : new ArrayList<>(referer);
            referer.add(getPageSpecificName());
            st.putExtra("multi_refer", referer);
            super.startActivity(st);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public PageEntryPoseModel getPose() {
        // onCreate already sets mPose, so this fallback matters only before onCreate.
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }

        return mPose;
    }
}

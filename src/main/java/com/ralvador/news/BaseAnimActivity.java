/*
 * FragmentActivity base that adds swipe-to-close and a slide-out exit animation. onCreate builds a
 * FlingLeftHelper when flings are enabled, and dispatchTouchEvent gives it each touch event first.
 * A left fling finishes the activity unless a subclass handles it. Subclasses tune this behaviour
 * by overriding the isFling* and on*Trigger hooks or by calling the setters.
 */
package com.ralvador.news;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.ralvador.core.FlingLeftHelper;
import com.alvoro.core.Logger2;
import com.football.core.R;

public class BaseAnimActivity extends FragmentActivity {

    protected boolean mWithAnim = true;
    private FlingLeftHelper mFlingLeftHelper;
    protected boolean mInterceptBySwipeBack = false;
    protected boolean mSlideOutEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("zhangsan", "Activity onCreate " + getClass().getName());
        // Checked only here, so overriding isFlingEnable() matters only until onCreate runs.
        // Without a helper, setLeftEnable and setRightEnable do nothing.
        if (isFlingEnable()) {
            mFlingLeftHelper = new FlingLeftHelper(this, isFlingLeftEnable(), isFlingRightEnable());
            mFlingLeftHelper.setFlingListener(mFlingLeftListener);
        }
    }

    protected void setWithAnim(boolean withAnim){
        this.mWithAnim = withAnim;
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means none for the revealed screen; setWithAnim(false) keeps the
        // default transition.
        if (mWithAnim)
            overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // && binds tighter than ||: when swipe-back does not intercept, slide-out is enabled
            // and the helper consumes the event, it returns true without normal dispatch;
            // otherwise the event goes through super as usual.
            return !mInterceptBySwipeBack &&
                    mSlideOutEnable &&
                    (mFlingLeftHelper != null && mFlingLeftHelper.handleTouchEvent(event))
                    || super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during dispatch is printed and the event is reported as consumed.
        return true;
    }


    protected void setSlideOutEnable(boolean value) {
        mSlideOutEnable = value;
    }

    public boolean isInterceptBySwipeBack() {
        return mInterceptBySwipeBack;
    }

    public void setInterceptBySwipBack(boolean intercept) {
        mInterceptBySwipeBack = intercept;
    }

    private FlingLeftHelper.FlingListener mFlingLeftListener = new FlingLeftHelper.FlingListener() {
        @Override
        public void onLeftTrigger() {
            // A subclass returns true from onLeftTrigger to stop the default finish.
            if (!BaseAnimActivity.this.onLeftTrigger())
                finish();
        }

        @Override
        public void onRightTrigger() {
            // The returned value is ignored; the right fling only notifies the subclass.
            BaseAnimActivity.this.onRightTrigger();
        }
    };

    public boolean onRightTrigger() {
        return false;
    }

    public boolean onLeftTrigger() {
        return false;
    }

    public boolean isFlingLeftEnable() {
        return true;
    }

    public boolean isFlingRightEnable() {
        return false;
    }

    public boolean isFlingEnable() {
        return true;
    }

    public void setRightEnable(boolean flag) {
        if (null != mFlingLeftHelper)
            mFlingLeftHelper.setRightEnable(flag);
    }

    public void setLeftEnable(boolean flag) {
        if (null != mFlingLeftHelper)
            mFlingLeftHelper.setLeftEnable(flag);
    }

    public boolean isFinished(){
        if (isFinishing()){
            return true;
        }
        // isDestroyed() exists from API 17; below that, only isFinishing() is known, so the method
        // returns false.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return false;
    }
}

/*
 * Activity base that forwards resume, pause and touch events to LifecycleHooks. On finish it
 * cancels pending requests and, unless jumping was turned off, routes to "/app/Main" through
 * ARouter when AppCore's counter reports zero.
 */
package com.ralvador.news;

import android.view.MotionEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.AppCore;
import com.ralvador.news.startup.LifecycleHooks;

public class BaseActivity extends BaseDqdActivity {
    /**
     * Defaults to true, so finishing jumps to the main screen unless setNeedJumpMain(false) was
     * called.
     */
    private boolean isNeedJumpToMainActivity = true;

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleHooks.onActivityCreate(this);
    }

    @Override
    protected void onPause() {
        LifecycleHooks.onActivityPause(this);
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LifecycleHooks.onActivityTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setNeedJumpMain(boolean needJump) {
        super.setNeedJumpMain(needJump);
        this.isNeedJumpToMainActivity = needJump;
    }

    /**
     * Covariant return, so callers get this as a BaseActivity without casting.
     */
    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void finish() {
        cancelRequest();
        super.finish();
        // Checked after super.finish(), so the counter value seen here is the one after this
        // finish call.
        if (isNeedJumpToMainActivity && AppCore.getCounter() == 0) {
            ARouter.getInstance()
                    .build("/app/Main")
                    .navigation();
        }
    }
}

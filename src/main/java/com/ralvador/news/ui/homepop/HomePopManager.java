/*
 * Home popup state lives in public static fields that all callers share. The single instance only
 * provides trigger and resume. trigger closes any showing popup, forgets it and pauses
 * HomePopCache under the given reason, and resume restarts that cache.
 */
package com.ralvador.news.ui.homepop;

import java.util.HashSet;
import java.util.Set;

/**
 * 首页弹窗的状态：本次启动是否已经弹过、弹过哪些、当前显示的弹窗。
 * 离开首页（切换底部页签、页面暂停）时 trigger 关掉当前弹窗并暂停素材预加载，回到首页时 resume 继续预加载。
 */
public class HomePopManager {

    /** 本次启动已经弹过（或从通知进入，不再弹） */
    public static boolean shown;
    /** 是否允许弹出 */
    public static boolean isPopEnabled;
    /** 已经弹过的广告 id */
    public static final Set<String> shownPops = new HashSet<>();
    /** 当前显示的弹窗 */
    public static HomePopDialog currentPop;

    private static final HomePopManager INSTANCE = new HomePopManager();

    private HomePopManager() {
    }

    public static HomePopManager getInstance() {
        return INSTANCE;
    }

    /**
     * 离开首页的时刻：关掉当前弹窗，暂停素材预加载。
     *
     * @param reason 触发的原因，作为暂停的标记
     */
    public void trigger(String reason) {
        // Only a popup that is showing gets dismissed, but currentPop is cleared either way, so a
        // hidden popup is dropped as well.
        if (currentPop != null && currentPop.isShowing()) {
            currentPop.dismissPopDialog();
        }
        currentPop = null;
        HomePopCache.getInstance().pause(reason);
    }

    /** 回到首页：继续预加载弹窗素材 */
    public void resume() {
        HomePopCache.getInstance().resume();
    }
}

/*
 * Holds process-wide static state: a Handler bound to the main looper, a flag for whether the main
 * screen exists, and a debug switch. It also has a hook that drops Fresco's in-memory image
 * caches.
 */
package com.galvodor.tinker;

import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvador.core.AppCore;

/**
 * 应用级的共享状态：主线程 Handler、主界面是否在运行、调试开关。
 */
public class CustomTinkerLike {

    /** 调试包为 true。 */
    public static final boolean DEBUG = AppCore.isDebug();

    /**
     * Created when the class loads, so anything posted to it runs on the main thread, whichever
     * thread posts it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /** 1 表示主界面已创建，0 表示没有。 */
    private static volatile int sMainActivityState = 0;

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static int getMainActivityState() {
        return sMainActivityState;
    }

    public static void setMainActivityState(int state) {
        sMainActivityState = state;
    }

    /** 主界面退出时释放内存里的图片缓存。 */
    public static void clearMainMemoryCache() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}

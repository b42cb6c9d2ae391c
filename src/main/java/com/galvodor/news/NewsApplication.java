/*
 * Start-up for each process. Every process initializes AppCore and registers an ActivityCounter,
 * and other processes stop there. The main process then sets up app info, the ads SDK, Fresco, the
 * route tables with the SchemeRouter, the AppCore router proxy, instant messaging, lifecycle hooks
 * and push, in that order. The counter keeps AppCore's count of started activities, which is zero
 * while no activity is in the foreground.
 */
package com.galvodor.news;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galvodor.news.notify.PushNotifier;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.util.AdsInitCallerImpl;
import com.galvodor.news.util.AppInitializer;
import com.galvodor.news.util.RouterProxyImpl;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsInitModel;
import com.alvoro.core.Logger2;
import com.ralvador.core.AppCore;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.startup.LifecycleHooks;
import com.ralvador.news.util.AVIMManager;
import com.ralvador.news.util.ProcessUtils;

/**
 * 应用入口：初始化AppCore、全局配置、图片库、页面路由和推送，并统计前台Activity数量
 */
public class NewsApplication extends Application {

    /** 路由模块名，对应RouterMapping_app、RouterMapping_news等 */
    private static final String[] ROUTER_MODULES = {"app", "news", "Group", "Match", "AppCore", "Data"};

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken from the debuggable flag of the running application. It is passed to AppCore and
        // to the ads SDK model.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // AppCore要最先初始化，UserCenter等在构造时读取AppCore.getApplication()
        AppCore.getInstance().init(this, debug);
        // Registered before the process check, so the counter also runs in secondary processes.
        registerActivityLifecycleCallbacks(new ActivityCounter());
        if (!ProcessUtils.isMainProcess(this)) {
            // 推送等子进程只需要AppCore
            return;
        }
        AppInitializer.initAppInfo(this);
        initAds(debug);
        Fresco.initialize(this);
        initRouter();
        // AppCore的页面跳转（网页、scheme）交给应用
        AppCore.getInstance().setRouterProxy(new RouterProxyImpl());
        // 即时通讯：登记聊天室消息的处理器，收到的消息经EventBus发给聊天室和答题页
        AVIMManager.init(this);
        LifecycleHooks.onAppCreate(this);
        PushNotifier.initPush(this);
    }

    /**
     * 初始化广告SDK：闪屏和信息流广告请求都要用到它的application和initCaller
     */
    private void initAds(boolean debug) {
        AdsInitModel model = new AdsInitModel();
        model.app = this;
        model.initCaller = new AdsInitCallerImpl(this);
        model.DEBUG = debug;
        DQDAds.init(model);
    }

    /**
     * 登记各模块的路由表：与ActivityRouter生成的初始化代码一样按模块名加载RouterMapping_&lt;模块&gt;并调用map()
     */
    private static void initRouter() {
        // Each module's mapping class is loaded by reflection. A module that fails is logged and
        // skipped, and the rest still load.
        for (String module : ROUTER_MODULES) {
            try {
                // Calls a static map() with a null target. If map() were not static, the null
                // target would throw and be logged like a missing class.
                Class.forName("com.github.mzule.activityrouter.router.RouterMapping_" + module)
                        .getMethod("map").invoke(null);
            } catch (Exception e) {
                Logger2.log("NewsApplication", "router module " + module + " not loaded: " + e);
            }
        }
        // shanglan://后不是v1/的scheme由SchemeRouter解析
        AppSchemeRouter.getInstance().addScheme(new SchemeRouter());
    }

    /**
     * 前台（已start未stop）的Activity个数存入AppCore的计数器，为0表示应用在后台
     */
    private static class ActivityCounter implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            // Reads and then writes through AppCore's getter and setter. Lifecycle callbacks
            // arrive on the main thread.
            AppCore.setCounter(AppCore.getCounter() + 1);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at zero, so a stop without a matching start cannot push the count below
            // zero.
            AppCore.setCounter(Math.max(0, AppCore.getCounter() - 1));
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

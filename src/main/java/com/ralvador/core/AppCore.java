/*
 * Keeps process-wide state in static fields: the Application and debug flag written by init, an
 * atomic counter, and a router proxy held on the singleton instance. init must run first, since
 * every static getter returns null or false until then. It starts ServiceBootstrap and turns on
 * ARouter logging and debug mode when debug is set. It then registers route classes found on the
 * class path, and only after that calls ARouter.init. Other modules reach the host's screens
 * through the RouterProxy set here, and openScheme forwards to it only when one is present.
 */
package com.ralvador.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.service.ServiceBootstrap;
import com.ralvador.news.util.ProcessUtils;
import com.alvoro.core.Logger2;
import com.github.mzule.activityrouter.annotation.Module;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

@Module("AppCore")
public class AppCore {
    /**
     * Static even though init, an instance method, writes it; all getters read it statically, so
     * there is one value per process.
     */
    private static Application application;
    private static boolean debug;

    /**
     * Only get and set are exposed, so the atomic type gives visibility across threads, not
     * compound updates.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    private AppCore() {
    }

    public static AppCore getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Logs to both Logger2 and standard output, but only when ProcessUtils reports the main
     * process for the stored Application; calls made before init pass a null Application to that
     * check.
     */
    public void logMessage(String message){
        if(ProcessUtils.isMainProcess(getApplication())){//只在主进程打印日志
            Logger2.log("AppCore", message);
            System.out.println(message);
        }
    }




    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily
     * and once, with class loading guarding it across threads.
     */
    private static final class InstanceHolder {
        private static final AppCore instance = new AppCore();
    }

    /**
     * application is stored before the first logMessage because that method reads getApplication
     * to decide whether to log. The ARouter debug switches and registerRoutes both come before
     * ARouter.init.
     */
    public void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
        logMessage(">>>>analyse<<<< onCreate9-1");
        ServiceBootstrap.init();
        logMessage(">>>>analyse<<<< onCreate9-2");
        //初始化ARouter
        if (isDebug()) {
            ARouter.openLog();
            logMessage(">>>>analyse<<<< onCreate9-3");
            ARouter.openDebug();
            logMessage(">>>>analyse<<<< onCreate9-4");
        }
        registerRoutes();
        ARouter.init(application);
        logMessage(">>>>analyse<<<< onCreate9-5");
    }

    /**
     * Hands the route classes that ARouter's annotation processor wrote to LogisticsCenter.register,
     * the call the arouter-register plugin puts into loadRouterMap. The names are read from the
     * compiled com.alibaba.android.arouter.routes package: on the JVM there is no dex for ARouter.init
     * to scan; on a device that package is no folder, and ARouter.init scans the dex itself.
     */
    private static void registerRoutes() {
        try {
            // register is not public, so it is called through reflection with setAccessible.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // getResources can return one URL per class-path entry holding the package, and each
            // is scanned in turn.
            Enumeration<URL> dirs = AppCore.class.getClassLoader().getResources("com/alibaba/android/arouter/routes");
            while (dirs.hasMoreElements()) {
                URL dir = dirs.nextElement();
                // Only file URLs are listed as directories; any other protocol, such as a jar
                // entry, gives null, and that entry contributes no names.
                String[] names = "file".equals(dir.getProtocol()) ? new File(dir.toURI()).list() : null;
                for (String name : names == null ? new String[0] : names) {
                    // Only Root, Interceptors and Providers classes match; group classes and names
                    // with a further $, such as inner classes, are skipped.
                    if (name.matches("ARouter\\$\\$(Root|Interceptors|Providers)\\$\\$\\w+\\.class")) {
                        // Cuts the 6-character ".class" suffix, e.g. "ARouter$$Root$$app.class"
                        // becomes "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
                        register.invoke(null, "com.alibaba.android.arouter.routes." + name.substring(0, name.length() - 6));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing register method or a failed invoke, stops the scan
            // there and is only logged; init still goes on to ARouter.init.
            Logger2.log("AppCore", "ARouter routes not registered: " + e);
        }
    }

    public static Application getApplication() {
        return application;
    }

    /** 全局Context，即init()传入的Application */
    public static Context getAppContext() {
        return application;
    }

    /**
     * getApplication, getAppContext and getContext all return the same field, which is null before
     * init.
     */
    public static Context getContext() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static int getCounter() {
        return counter.get();
    }

    public static void setCounter(int count) {
        counter.set(count);
    }


    //路由代理
    private RouterProxy routerProxy;

    /**
     * Held on the singleton instance and null until set, so callers of getRouterProxy must handle
     * null.
     */
    public void setRouterProxy(RouterProxy routerProxy) {
        this.routerProxy = routerProxy;
    }

    public RouterProxy getRouterProxy() {
        return routerProxy;
    }


    /**
     * Host-side operations this module calls without depending on the host's classes; within this
     * class only tryToOpenScheme is used, by openScheme.
     */
    public interface RouterProxy {

        void openWebActivity(Context context, String url, String title);


        void tryToOpenScheme(Context context, String schemeUrl, String from);

        /**
         * 个人中心
         */
        void showPersonalInfoCenter(Context context, String uid, String personal_info, String nickName, String portrait);


        /**
         * 获取launcherId
         */
        int getLauncherId();


        /**
         * 跳转订单列表界面
         */
        void openMainPageToOrderList(Context context, int tabIndex);

        void openMainPageToMall(Context context);


        /**
         * 获取发贴界面的Intent
         */
        Intent getThreadCreateIntent(Context context);

        /**
         * 获取商城评论界面的Intent
         */
        Intent getMallCommentActivity(Context context);

        void handleOkHttp(Context context, OkHttpClient.Builder client);

        void openNewsDetailActivity(Activity activity, String url, boolean fromNotification);

        Intent getMallManagerCommentActivityIntentForResult(Context context);
    }

    /**
     * Does nothing when no proxy is set, and always passes null as the from argument.
     */
    public void openScheme(Context context, String scheme) {
        if (routerProxy != null){
            routerProxy.tryToOpenScheme(context, scheme, null);
        }
    }
}

/*
 * Loads the app module's handler class by name and calls its registerServiceActions method once,
 * so the core module needs no compile-time link to that module.
 */
package com.ralvador.core.service;

import android.util.Log;

/**
 * 启动时登记应用的后台服务 action。登记表由应用模块的 ServiceActionHandler 提供；
 * core 模块不直接依赖应用模块，按类名加载它。
 */
public class ServiceBootstrap {

    private static final String HANDLER_CLASS = "com.galvodor.news.ServiceActionHandler";

    private static boolean sInitialized;

    /** 只登记一次。 */
    public static synchronized void init() {
        if (sInitialized) return;
        // The flag is set before the reflective calls, so a failed load is only logged and never
        // retried on later init calls.
        sInitialized = true;
        try {
            Object handler = Class.forName(HANDLER_CLASS).getDeclaredConstructor().newInstance();
            handler.getClass().getMethod("registerServiceActions").invoke(handler);
        } catch (ReflectiveOperationException e) {
            Log.e("ServiceBootstrap", "cannot register service actions", e);
        }
    }
}

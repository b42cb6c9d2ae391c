package com.ralvador.core.service;

import com.galvodor.news.ServiceActionHandler;

/**
 * 启动时登记应用的后台服务 action。
 */
public class ServiceBootstrap {

    private static boolean sInitialized;

    /** 只登记一次。 */
    public static synchronized void init() {
        if (sInitialized) return;
        sInitialized = true;
        new ServiceActionHandler().registerServiceActions();
    }
}

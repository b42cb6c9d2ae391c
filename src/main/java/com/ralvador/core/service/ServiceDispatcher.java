/*
 * A single shared map from action name to ServiceAction. Callers register handlers and later look
 * them up by name, and all three methods lock the same instance.
 */
package com.ralvador.core.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台服务 action 的登记表：各模块登记自己的 action，{@link AppService} 收到时找到对应的操作执行。
 */
public class ServiceDispatcher {

    private static final ServiceDispatcher INSTANCE = new ServiceDispatcher();

    private final Map<String, ServiceAction> mActions = new HashMap<>();

    public static ServiceDispatcher getInstance() {
        return INSTANCE;
    }

    /** 登记 action，同名的后登记的覆盖先登记的。 */
    public synchronized void register(String action, ServiceAction handler) {
        mActions.put(action, handler);
    }

    public synchronized boolean isRegistered(String action) {
        return mActions.containsKey(action);
    }

    public synchronized ServiceAction findHandler(String action) {
        // Returns null for an action that was never registered, so callers should check for null
        // or call isRegistered first.
        return mActions.get(action);
    }
}

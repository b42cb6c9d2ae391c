/*
 * Keyed callback store shared by both dispatchers; register, unregister and the snapshot all lock
 * the same instance.
 */
package com.ralvador.news.chat.im.callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 key 登记的一组回调（同一 key 再登记会替换）；分发时取一份快照，回调里注销不影响这次分发。
 * ChatMessageDispatcher 与 ConnectionDispatcher 共用。
 */
public class CallbackRegistry<C> {

    /**
     * The LinkedHashMap keeps first-registration order, and dispatch follows it; registering an
     * existing key again replaces the callback but keeps its old position.
     */
    private final Map<Object, C> mCallbacks = new LinkedHashMap<>();

    public synchronized void register(Object key, C callback) {
        mCallbacks.put(key, callback);
    }

    public synchronized void unregister(Object key) {
        mCallbacks.remove(key);
    }

    protected synchronized List<C> callbacks() {
        return new ArrayList<>(mCallbacks.values());
    }
}

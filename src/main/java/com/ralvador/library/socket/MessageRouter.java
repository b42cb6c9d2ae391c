/*
 * Delivers incoming socket messages to callbacks keyed by message type. An optional interceptor
 * sees each message first and can stop it; otherwise every callback registered for the body's type
 * runs on the main thread. The registration methods and the snapshot taken in dispatchMessage
 * share the object's lock.
 */
package com.ralvador.library.socket;

import android.os.Handler;
import android.os.Looper;

import com.alvoro.core.Lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息接管器
 */
class MessageRouter implements IMsgCallbackSetter {

    /**
     * Lists are removed once empty; the same callback added twice sits in its list twice and is
     * called twice.
     */
    private Map<String, List<MessageCallback>> callbackMap = new HashMap<>();

    private IMessageInterceptor interceptor;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 消息分发
     */
    public void dispatchMessage(final SocketMessage message) {
        // The interceptor runs on the caller's thread, before any lookup; returning true drops the
        // message.
        if (null != interceptor) {
            if (interceptor.processMessage(message)) {
                return;
            }
        }
        final String msgType = message.getBody().getMsgType();
        final List<MessageCallback> list;
        synchronized (this) {
            List<MessageCallback> registered = callbackMap.get(msgType);
            // Copying under the lock lets callbacks be added or removed while the posts are queued
            // without changing this loop.
            list = null == registered ? null : new ArrayList<>(registered);
        }
        if (Lang.isEmpty(list)) {
            return;
        }
        for (final MessageCallback callback : list) {
            // Each callback is posted separately to the main looper and runs there in list order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessage(msgType, message.getBody());
                }
            });
        }
    }

    /**
     * 添加感兴趣消息类型的回调
     */
    @Override
    public synchronized void addMsgCallback(String msgType, MessageCallback callback) {
        List<MessageCallback> list = callbackMap.get(msgType);
        if (null == list) {
            list = new ArrayList<>();
            callbackMap.put(msgType, list);
        }
        list.add(callback);
    }

    /**
     * 移除感兴趣消息类型的回调
     */
    @Override
    public synchronized void removeMsgCallback(String msgType, MessageCallback callback) {
        List<MessageCallback> list = callbackMap.get(msgType);
        if (null == list) {
            return;
        }
        // Removes one occurrence; a callback added twice needs two removals.
        list.remove(callback);
        if (list.isEmpty()) {
            callbackMap.remove(msgType);
        }
    }

    /**
     * 设置消息拦截器
     */
    @Override
    public void setMsgInterceptor(IMessageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 清除消息拦截器
     */
    @Override
    public void clearMsgInterceptor() {
        this.interceptor = null;
    }

    @Override
    public synchronized void clearMsgCallback() {
        callbackMap.clear();
    }
}

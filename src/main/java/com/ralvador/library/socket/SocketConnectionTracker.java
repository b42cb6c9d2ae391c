/*
 * Keeps the connection state for a SocketClient and tells registered callbacks about open, close
 * and failure. After each failure it schedules client.connect(true) on the main thread with a
 * growing delay, which opening resets.
 */
package com.ralvador.library.socket;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * 链接状态管理器
 */
class SocketConnectionTracker {

    /**
     * Copy-on-write so callbacks can be added or removed while a notification loop iterates.
     */
    private List<ConnecttionCallback> callbacks = new CopyOnWriteArrayList<>();

    private SocketClient client;

    private Handler handler = new Handler(Looper.getMainLooper());
    private int retryCount = 0;
    /**
     * Read once at construction from SocketManager's config, so the config must be set before a
     * tracker is built.
     */
    private final int reconnectInterval = SocketManager.getInstance().getTracker().getTimeout();

    //重连是否暂停
    private AtomicBoolean reconnectPaused = new AtomicBoolean(false);
    //是否连接成功
    private boolean connected = false;

    public SocketConnectionTracker(SocketClient client) {
        this.client = client;
    }

    /**
     * 添加链接状态回调
     */
    public void addConnectionCallback(ConnecttionCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 移除链接状态回调
     */
    public void removeConnectionCallback(ConnecttionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 是否链接成功
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 链接中
     */
    public void onConnecting(WebSocket socket) {
    }

    /**
     * 链接成功
     */
    public void onOpened(WebSocket socket) {
        connected = true;
        retryCount = 0;
        for (ConnecttionCallback callback : callbacks) {
            callback.onConnectSuccessed();
        }
    }

    /**
     * 链接关闭中
     */
    public void onClosing(int code, String reason) {
    }

    /**
     * 链接已经关闭
     */
    public void onClosed(int code, String reason) {
        connected = false;
        for (ConnecttionCallback callback : callbacks) {
            callback.onConnectClosed(code, reason);
        }
    }

    /**
     * 链接失败
     */
    public void onFailure(Throwable throwable, @Nullable Response response) {
        connected = false;
        for (ConnecttionCallback callback : callbacks) {
            callback.onConnectFailed(throwable);
        }
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        // While paused no retry is queued; resumeReconnect only clears the flag and does not queue
        // one itself.
        if (reconnectPaused.get()) {
            return;
        }
        // Grows by two per failure and stops after passing 32. With the default 1000 ms interval
        // the waits are 2000, 4000, ... up to 34000 ms, which repeats until onOpened resets the
        // count.
        if (retryCount <= 32) {
            retryCount += 2;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                client.connect(true);
            }
        }, retryCount * reconnectInterval);
    }

    public void resumeReconnect() {
        reconnectPaused.set(false);
    }
}

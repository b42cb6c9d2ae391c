package com.ralvador.news.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvador.core.AppCore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络变化的监听：登记后每次网络变化回调一次（Wi-Fi、移动网络、是否连接）。
 */
public class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final Map<Object, NetworkCallback> mCallbacks = new LinkedHashMap<>();
    private boolean mReceiverRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
            boolean mobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
            for (NetworkCallback callback : callbacks()) callback.onResult(wifi, mobile, connected, "");
        }
    };

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    private synchronized List<NetworkCallback> callbacks() {
        return new ArrayList<>(mCallbacks.values());
    }

    public synchronized void register(Object key, NetworkCallback callback) {
        mCallbacks.put(key, callback);
        if (!mReceiverRegistered) {
            AppCore.getApplication().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mReceiverRegistered = true;
        }
    }

    public synchronized void unregister(Object key) {
        mCallbacks.remove(key);
        if (mCallbacks.isEmpty() && mReceiverRegistered) {
            AppCore.getApplication().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }
}

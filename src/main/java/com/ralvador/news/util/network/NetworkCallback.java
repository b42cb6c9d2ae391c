package com.ralvador.news.util.network;

/**
 * 网络状态变化的结果。
 */
public interface NetworkCallback {

    void onResult(boolean isWifi, boolean isMobile, boolean isConnected, String macAddress);
}

/*
 * Receives one network check result; FlowPacket passes "" as the message on Wi-Fi and a short
 * notice otherwise.
 */
package com.ralvador.news.flowpacket;

/**
 * 播放前的网络检查结果：allowed 为 false 时需要提示用户（例如正在用移动网络）。
 */
public interface OnNetworkStatusCallback {

    void onResult(boolean allowed, boolean isWifi, boolean hasNetwork, String message);
}

/*
 * Connection state events; close carries a code and reason, failure a Throwable.
 */
package com.ralvador.library.socket;

/**
 * 长连接的连接状态。
 */
public interface ConnecttionCallback {

    void onConnectSuccessed();

    void onConnectClosed(int code, String reason);

    void onConnectFailed(Throwable throwable);
}

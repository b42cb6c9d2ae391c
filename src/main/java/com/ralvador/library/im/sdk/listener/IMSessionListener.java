/*
 * Lifecycle callbacks for an IMSocket connection; each passes the socket, so one listener can
 * serve several.
 */
package com.ralvador.library.im.sdk.listener;

import com.ralvador.library.im.sdk.IMSocket;

/**
 * 长连接会话的状态。
 */
public interface IMSessionListener {

    void onSessionConnectSuccess(IMSocket session);

    void onSessionConnectFailed(IMSocket session);

    void onSessionResume(IMSocket session);

    void onSessionPaused(IMSocket session);

    void onSessionClosed(IMSocket session);
}

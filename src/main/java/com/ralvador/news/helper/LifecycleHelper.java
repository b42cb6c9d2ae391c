/*
 * start loads the read-record ids and registers their observer, then initialises the socket
 * manager with the application context and the im host URL. stop only unregisters the observer and
 * does not touch the socket.
 */
package com.ralvador.news.helper;

import com.ralvador.core.AppCore;
import com.ralvador.library.socket.SocketManager;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.ReadRecordUtils;

/**
 * 主界面存在期间监听已读记录的变化（列表据此显示已读状态），并连上比分长连接。
 */
public class LifecycleHelper {

    public static void start() {
        ReadRecordUtils.loadIds(AppCore.getApplication());
        ReadRecordUtils.registerObserver(AppCore.getApplication());
        // 比赛页（BaseTournamentFragment）在长连接上登记比分推送和连接状态的回调；只在第一次调用时连接
        SocketManager.getInstance().init(new SocketManager.SocketConfigBuilder()
                .setContext(AppCore.getApplication()).setUrl(AppGlobals.ApiUrls.imHost));
    }

    public static void stop() {
        ReadRecordUtils.unregisterObserver(AppCore.getApplication());
    }
}

/*
 * Single entry point for the app's socket. init stores the connection config and, on its first
 * call, creates the client and starts connecting. The other methods forward callback, interceptor
 * and connection-state calls to the client's router and tracker. Before init they do nothing and
 * isConnected returns false.
 */
package com.ralvador.library.socket;

import android.content.Context;

import java.util.Map;

/**
 * SOCKET统一管理器
 */
public class SocketManager implements IMsgCallbackSetter {

    private static SocketManager instance = new SocketManager();

    //socket链接者
    private SocketClient client;
    //链接配置
    private SocketConfigBuilder tracker;

    private SocketManager() {

    }

    public static SocketManager getInstance() {
        return instance;
    }

    /**
     * 初始化socket
     *
     * @param config socket链接配置
     */
    public void init(SocketConfigBuilder config) {
        // A null config falls back to defaults: no url or params and a 1000 ms reconnect base.
        if (null == config) {
            tracker = new SocketConfigBuilder();
        } else {
            tracker = config;
        }
        // The config is stored before the client is built because SocketConnectionTracker reads
        // the timeout from getTracker() when built. The client is built only once, so a later init
        // changes the config but does not reconnect.
        if (null == client) {
            client = new SocketClient();
            client.connect(false);
        }
    }

    /**
     * Returns the config, not a SocketConnectionTracker; null until init runs.
     */
    public SocketConfigBuilder getTracker() {
        return tracker;
    }

    /**
     * 添加感兴趣消息类型的回调
     */
    @Override
    public void addMsgCallback(String msgType, MessageCallback callback) {
        // Registrations made before init are lost rather than queued.
        if (client != null) {
            client.getRouter().addMsgCallback(msgType, callback);
        }
    }

    /**
     * 移除感兴趣消息类型的回调
     */
    @Override
    public void removeMsgCallback(String msgType, MessageCallback callback) {
        if (client != null) {
            client.getRouter().removeMsgCallback(msgType, callback);
        }
    }

    /**
     * 设置消息拦截器
     */
    @Override
    public void setMsgInterceptor(IMessageInterceptor interceptor) {
        if (client != null) {
            client.getRouter().setMsgInterceptor(interceptor);
        }
    }

    @Override
    public void clearMsgInterceptor() {
        if (client != null) {
            client.getRouter().clearMsgInterceptor();
        }
    }

    @Override
    public void clearMsgCallback() {
        if (client != null) {
            client.getRouter().clearMsgCallback();
        }
    }

    /**
     * 添加链接状态回调
     */
    public void addConnectionCallback(ConnecttionCallback callback) {
        if (client != null) {
            client.getTracker().addConnectionCallback(callback);
        }
    }

    /**
     * 移除链接状态回调
     */
    public void removeConnectionCallback(ConnecttionCallback callback) {
        if (client != null) {
            client.getTracker().removeConnectionCallback(callback);
        }
    }

    /**
     * 链接是否成功
     */
    public boolean isConnected() {
        if (client == null) {
            return false;
        } else {
            return client.getTracker().isConnected();
        }
    }

    /**
     * Fluent config: each setter returns this so calls chain.
     */
    public static class SocketConfigBuilder {
        //socket链接地址
        private String url;
        //链接参数
        private Map<String, String> params;
        //应用context
        private Context context;
        //重连间隔基数
        private int timeout = 1000;

        public SocketConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SocketConfigBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public SocketConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The value multiplies the retry count to give the reconnect delay: with 500, the third
         * consecutive failure waits 6 × 500 = 3000 ms.
         */
        public SocketConfigBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public int getTimeout() {
            return timeout;
        }
    }
}

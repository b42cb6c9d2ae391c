/*
 * Holds login-server and client identity settings, filled through a chained builder. build splits
 * a "host:port" host string so the embedded port overrides any port set earlier. connectTimeout
 * defaults to 10000 ms when no timeout is set.
 */
package com.ralvador.library.im.sdk.config;

/**
 * 长连接客户端的参数：登录服务器、客户端类型、用户、设备、超时。
 */
public class IMClientConfig {

    /** 客户端类型（如 1002）。 */
    public String appId;
    public String host;
    public int port;
    /** 用户 id，未登录为 0。 */
    public int uid;
    /** 设备唯一标识。 */
    public String uuid;
    public String userAgent;
    /** 连接超时（毫秒）。 */
    public int connectTimeout = 10000;
    /** 输出网络日志。 */
    public boolean debug;
    public int logLevel;
    public int channelOption;

    public static class ImClientOptionsBuilder {
        private final IMClientConfig mConfig = new IMClientConfig();

        /**
         * The numeric client type is stored as its decimal string, e.g. 1002 becomes "1002".
         */
        public ImClientOptionsBuilder setClientType(int type) {
            mConfig.appId = String.valueOf(type);
            return this;
        }

        public ImClientOptionsBuilder setHost(String host) {
            mConfig.host = host;
            return this;
        }

        public ImClientOptionsBuilder setPort(int port) {
            mConfig.port = port;
            return this;
        }

        public ImClientOptionsBuilder setTimeout(int millis) {
            mConfig.connectTimeout = millis;
            return this;
        }

        public ImClientOptionsBuilder setUserId(int uid) {
            mConfig.uid = uid;
            return this;
        }

        public ImClientOptionsBuilder setUserAgent(String userAgent) {
            mConfig.userAgent = userAgent;
            return this;
        }

        public ImClientOptionsBuilder setLogLevel(int level) {
            mConfig.logLevel = level;
            return this;
        }

        public ImClientOptionsBuilder setDebug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        public ImClientOptionsBuilder setDeviceId(String uuid) {
            mConfig.uuid = uuid;
            return this;
        }

        /** 登录地址带端口（host:port，ApiConfig 把长连接域名指到本机服务器时）时，用它的端口。 */
        public IMClientConfig build() {
            int colon = mConfig.host == null ? -1 : mConfig.host.lastIndexOf(':');
            if (colon > 0) {
                mConfig.port = Integer.parseInt(mConfig.host.substring(colon + 1));
                mConfig.host = mConfig.host.substring(0, colon);
            }
            // Returns the builder's single instance, not a copy.
            return mConfig;
        }
    }
}

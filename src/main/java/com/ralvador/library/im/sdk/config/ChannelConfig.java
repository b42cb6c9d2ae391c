/*
 * Mutable channel parameters built through a chained builder. IMChannel sends aid and channelId as
 * "aid" and "cid" in every request, and uses channelId for pushes that carry no channel id.
 */
package com.ralvador.library.im.sdk.config;

/**
 * 一个聊天频道的参数。
 */
public class ChannelConfig {

    /** 鉴权后服务器分配的连接标识，切换服务器后更新。 */
    public String aid;
    public int channelId;
    public boolean debug;
    public String uuid;
    /** 频道选项（服务器约定的位标志）。 */
    public int channelOption;

    /**
     * Each setter writes straight into one ChannelConfig instance.
     */
    public static class ChannelConfigBuilder {
        private final ChannelConfig mConfig = new ChannelConfig();

        public ChannelConfigBuilder setAid(String aid) {
            mConfig.aid = aid;
            return this;
        }

        public ChannelConfigBuilder setChannelId(int channelId) {
            mConfig.channelId = channelId;
            return this;
        }

        public ChannelConfigBuilder setDebug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        public ChannelConfigBuilder setUuid(String uuid) {
            mConfig.uuid = uuid;
            return this;
        }

        public ChannelConfigBuilder setChannelOption(int option) {
            mConfig.channelOption = option;
            return this;
        }

        /**
         * Returns the same instance the setters filled, so later setter calls also change configs
         * already handed out.
         */
        public ChannelConfig build() {
            return mConfig;
        }
    }
}

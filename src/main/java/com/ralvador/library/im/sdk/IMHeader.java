package com.ralvador.library.im.sdk;

/**
 * 长连接消息头: type 区分请求(2)和响应, command 是指令号(12 鉴权, 14 登录, 18 收到确认 ...).
 * 线上格式见 IMClientModel.encode: 4 字节消息体长度, 1 字节 type, 1 字节 command, 然后是消息体.
 */
public class IMHeader {

    /**
     * 消息头在线上占的字节数.
     */
    public static final int HEADER_LENGTH = 6;

    public int type;
    public int command;

    public IMHeader() {
    }

    public IMHeader(int type, int command) {
        this.type = type;
        this.command = command;
    }

    /**
     * 按链式调用设置 type 和 command.
     */
    public static class IMHeaderBuilder {

        private int mType;
        private int mCommand;

        public IMHeaderBuilder setType(int type) {
            mType = type;
            return this;
        }

        public IMHeaderBuilder setCommand(int command) {
            mCommand = command;
            return this;
        }

        public IMHeader build() {
            return new IMHeader(mType, mCommand);
        }
    }
}

/*
 * Body carrying the protocol version number the client speaks.
 */
package com.ralvador.library.im.sdk.model.client;

/**
 * 协议握手请求的消息体.
 */
public class ProtocolClientModel {

    public int protocolVersion;

    public ProtocolClientModel setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }
}

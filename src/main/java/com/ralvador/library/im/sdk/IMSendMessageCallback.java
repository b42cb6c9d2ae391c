/*
 * Outcome of IMChannel.sendMessage; onFailed also covers "not connected".
 */
package com.ralvador.library.im.sdk;

/**
 * 发送消息的结果；成功时 data 是服务器的回执。
 */
public interface IMSendMessageCallback {

    void onSuccess(String data);

    void onFailed(String errorMsg);
}

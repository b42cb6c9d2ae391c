/*
 * IMChannel registers this with IMSocket under a request's sn.
 */
package com.ralvador.library.im.sdk;

import com.ralvador.library.im.sdk.model.IMServerModel;

/**
 * 一次请求的服务器应答（按请求流水号对应，只回调一次）。
 */
public interface IMServerCallback {

    void callback(IMServerModel model);
}

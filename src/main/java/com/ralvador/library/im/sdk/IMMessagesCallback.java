/*
 * IMChannel reports history query results here; onFailed covers send and parse failures.
 */
package com.ralvador.library.im.sdk;

import java.util.List;

/**
 * 拉取历史消息的结果。
 */
public interface IMMessagesCallback {

    void onSuccess(List<ImMessage> messages);

    void onFailed();
}

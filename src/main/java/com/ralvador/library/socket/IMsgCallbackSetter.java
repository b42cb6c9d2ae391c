/*
 * Lets callers register callbacks per message-type string, set an interceptor, and clear either
 * kind.
 */
package com.ralvador.library.socket;

/**
 * 消息回调与拦截器的设置接口
 */
interface IMsgCallbackSetter {

    /** 添加感兴趣消息类型的回调 */
    void addMsgCallback(String msgType, MessageCallback callback);

    /** 移除感兴趣消息类型的回调 */
    void removeMsgCallback(String msgType, MessageCallback callback);

    /** 设置消息拦截器 */
    void setMsgInterceptor(IMessageInterceptor interceptor);

    /**
     * Removes the interceptor set through setMsgInterceptor.
     */
    void clearMsgInterceptor();

    /**
     * Drops every registered message callback for every type.
     */
    void clearMsgCallback();
}

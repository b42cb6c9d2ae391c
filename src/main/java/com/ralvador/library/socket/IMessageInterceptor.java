package com.ralvador.library.socket;

/**
 * 消息拦截器
 * <p>
 * 1、返回true：拦截
 * 2、返回false:往后传递
 */
public interface IMessageInterceptor {
    boolean processMessage(SocketMessage message);
}

/*
 * Gives every IoServiceListener callback an empty body that throws nothing. A subclass added to a
 * connector can then override just one event, such as sessionDestroyed, and the other five stay
 * no-ops.
 */
package com.ralvador.library.im.mina;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * IoServiceListener 的空实现：连接器上的会话、服务事件默认都不处理，子类只覆写关心的
 * （如 sessionDestroyed 里处理连接断开）。
 */
public class SessionEventAdapter implements IoServiceListener {

    @Override
    public void serviceActivated(IoService service) throws Exception {
        // 默认不处理
    }

    @Override
    public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
        // 默认不处理
    }

    @Override
    public void serviceDeactivated(IoService service) throws Exception {
        // 默认不处理
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        // 默认不处理
    }

    /**
     * Both close and destroy notifications are ignored here; a subclass chooses which one marks a
     * disconnect.
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        // 默认不处理
    }

    @Override
    public void sessionDestroyed(IoSession session) throws Exception {
        // 默认不处理
    }
}

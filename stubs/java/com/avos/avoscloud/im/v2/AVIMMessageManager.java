package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the LeanCloud IM SDK (not served): routes each arriving message to the handler
 * registered for its class, else to the default handler.
 */
public class AVIMMessageManager {

    private static final Set<Class<?>> sMessageTypes = new HashSet<>();
    private static final Map<Class<?>, AVIMTypedMessageHandler<?>> sHandlers = new HashMap<>();
    private static AVIMMessageHandler sDefaultHandler;

    /** Makes a typed message class known, so its messages can be routed to its handler. */
    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageType) {
        sMessageTypes.add(messageType);
    }

    /** The handler for messages of a registered type. */
    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> messageType, AVIMTypedMessageHandler<?> handler) {
        sHandlers.put(messageType, handler);
    }

    /** The handler for all other messages. */
    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        sDefaultHandler = handler;
    }

    /** Hands an arrived message to its handler. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatchMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        AVIMTypedMessageHandler typedHandler;
        AVIMMessageHandler defaultHandler;
        synchronized (AVIMMessageManager.class) {
            typedHandler = sMessageTypes.contains(message.getClass()) ? sHandlers.get(message.getClass()) : null;
            defaultHandler = sDefaultHandler;
        }
        if (typedHandler != null) {
            typedHandler.onMessage((AVIMTypedMessage) message, conversation, client);
        } else if (defaultHandler != null) {
            defaultHandler.onMessage(message, conversation, client);
        }
    }
}

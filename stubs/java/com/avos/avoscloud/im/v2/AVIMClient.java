package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LeanCloud IM SDK (not served): one chat user's connection. The stand-in's
 * IM runs inside the process: opening always works, and messages go to the other open clients
 * of the same conversation. Callbacks come on the main thread, as the SDK's do.
 */
public class AVIMClient {

    private static final Map<String, AVIMClient> sClients = new HashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static AVIMClientEventHandler sEventHandler;

    private final String mClientId;
    private final Map<String, AVIMConversation> mConversations = new HashMap<>();
    private boolean mOpen;

    private AVIMClient(String clientId) {
        mClientId = clientId;
    }

    /** The client of this id (one per id). */
    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = sClients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            sClients.put(clientId, client);
        }
        return client;
    }

    /** The handler told when a client's connection pauses, resumes or goes offline. */
    public static synchronized void setClientEventHandler(AVIMClientEventHandler handler) {
        sEventHandler = handler;
    }

    public String getClientId() {
        return mClientId;
    }

    /** Opens the connection. */
    public void open(final AVIMClientCallback callback) {
        synchronized (this) {
            mOpen = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    /** Closes the connection; the callback may be null. */
    public void close(final AVIMClientCallback callback) {
        synchronized (this) {
            mOpen = false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    /** The conversation of this id, as this client sees it. */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = mConversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            mConversations.put(conversationId, conversation);
        }
        return conversation;
    }

    synchronized boolean isOpen() {
        return mOpen;
    }

    /** Runs the callback on the main thread. */
    static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}

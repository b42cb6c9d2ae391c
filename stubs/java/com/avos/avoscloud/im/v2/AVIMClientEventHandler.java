package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud IM SDK (not served): hears about the connection of the clients.
 * The in-process connection of the stand-in does not drop, so these come only if it ever does.
 */
public abstract class AVIMClientEventHandler {

    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int errorCode);
}

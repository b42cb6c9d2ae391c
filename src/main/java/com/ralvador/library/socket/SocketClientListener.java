/*
 * Handles WebSocket events for a SocketClient. Text frames are parsed as JSON into a SocketMessage
 * and handed to the client's router. Open, close and failure events update the client's tracker,
 * and close or failure also clears the client's socket reference. Failures before the socket ever
 * opened are reported unless the listener is silent.
 */
package com.ralvador.library.socket;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.news.util.ReportUtils;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * socket监听器
 */
class SocketClientListener extends WebSocketListener {
    final SocketClient client;
    final boolean silent;
    /**
     * Set once onOpen runs and never cleared, so it tells onFailure whether this listener's
     * connection ever opened.
     */
    boolean opened = false;

    SocketClientListener(SocketClient client, boolean silent) {
        this.client = client;
        this.silent = silent;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        client.tracker.onOpened(webSocket);
        opened = true;
        EventReporter.onEvent("socketOpen", null);
        ReportUtils.reportSocket("socketOpen");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            JSONObject object = JSON.parseObject(text);
            SocketMessage message = new SocketMessage();
            message.setMsgId(object.getString("msg_id"));
            message.setTimestamp(object.getString("timestamp"));
            // data is parsed a second time to get the body fields msg_id, msg_type and content.
            JSONObject dataObject = JSON.parseObject(object.getString("data"));
            SocketMessage.MessageBody body = new SocketMessage.MessageBody();
            body.setMsgId(dataObject.getString("msg_id"));
            body.setMsgType(dataObject.getString("msg_type"));

            // Content is kept as JSON text only when it is an object or array; any other value
            // leaves it null.
            if (dataObject.get("content") instanceof JSONObject) {
                body.setContent(dataObject.getJSONObject("content").toJSONString());
            } else if (dataObject.get("content") instanceof JSONArray) {
                body.setContent(dataObject.getJSONArray("content").toJSONString());
            }

            message.setBody(body);
            client.router.dispatchMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        client.tracker.onClosing(code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // The reference is cleared before the tracker is told, so code run from tracker callbacks
        // sees no live socket.
        client.webSocket = null;
        client.tracker.onClosed(code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        client.webSocket = null;
        client.tracker.onFailure(t, response);
        if (!opened && !this.silent) {
            org.json.JSONObject value = new org.json.JSONObject();
            try {
                value.put("error", null != t ? t.getCause() + t.getMessage() : "");
                EventReporter.onEvent("socketError", value);
                ReportUtils.reportSocket("socketError?" + value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

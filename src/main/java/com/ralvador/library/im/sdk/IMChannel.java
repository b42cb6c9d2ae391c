/*
 * Sends requests for one channel over a shared IoSession and matches each reply through IMSocket
 * by a fresh sn. User callbacks and listener calls are posted to the main looper. queryMessages
 * turns the history JSON into ImMessage lists, and onPushMessage sorts pushes into errors, online
 * counts and messages. The session can be swapped with setSession; close clears the listener and
 * unregisters the channel from the socket.
 */
package com.ralvador.library.im.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.library.im.sdk.config.ChannelConfig;
import com.ralvador.library.im.sdk.model.IMClientModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;

import org.apache.mina.core.session.IoSession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 长连接上的一个聊天频道：发消息、拉历史消息、接收频道推送。回调都在主线程。
 * <p>
 * 请求都是 type 2 的消息，消息体带 aid、频道 id（cid）和流水号（sn）：
 * 发消息是指令 20，服务器以指令 22 应答（msgId 即 sn）；拉历史是指令 23，服务器以指令 19
 * 应答（msgData.sn 即 sn，msgData.dt.cdt.msg 是消息数组的 JSON）。
 * 频道推送的 msg 是一条消息的 JSON，带 online 字段时是在线人数。
 */
public class IMChannel {

    static final int COMMAND_SEND = 20;
    static final int COMMAND_QUERY = 23;

    /**
     * Keeps reply callbacks keyed by sn, and is asked to drop this channel on close.
     */
    private final IMSocket mSocket;
    private final ChannelConfig mConfig;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Not final: setSession replaces it, and write reads whatever session is current at call time.
     */
    private IoSession mSession;
    /**
     * Null after close, and onPushMessage then drops pushes silently.
     */
    private IMConversationListener mListener;

    public IMChannel(IMSocket socket, IoSession session, ChannelConfig config) {
        mSocket = socket;
        mSession = session;
        mConfig = config;
    }

    public void setSession(IoSession session) {
        mSession = session;
    }

    public ChannelConfig getConfig() {
        return mConfig;
    }

    public IMChannel setConversationListener(IMConversationListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Sends nothing and returns false when there is no session or it is disconnected; otherwise it
     * queues a type-2 frame and returns true.
     */
    private boolean write(int command, JSONObject body) {
        if (mSession == null || !mSession.isConnected()) return false;
        IMClientModel model = new IMClientModel()
                .setHeader(new IMHeader.IMHeaderBuilder().setType(2).setCommand(command).build())
                .setContent(body);
        mSession.write(model);
        return true;
    }

    private JSONObject body(String sn) {
        JSONObject body = new JSONObject();
        body.put("aid", mConfig.aid);
        body.put("cid", mConfig.channelId);
        body.put("sn", sn);
        return body;
    }

    /** 发一条消息（content 是消息的 JSON 文本）。 */
    public void sendMessage(final IMSendMessageCallback callback, String content) {
        // A random UUID per request, so concurrent replies are matched by sn and not by order.
        String sn = UUID.randomUUID().toString();
        JSONObject body = body(sn);
        body.put("msg", content);
        // The reply callback is registered before the write, so an immediate reply still finds it.
        // If the write fails, onFailed runs directly on the caller's thread.
        mSocket.addServerCallback(new IMServerCallback() {
            @Override
            public void callback(final IMServerModel model) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The server content is re-serialized to JSON text for the caller; for a
                        // send reply that is the SendServerModel object.
                        if (callback != null) callback.onSuccess(JSON.toJSONString(model.content));
                    }
                });
            }
        }, sn);
        if (!write(COMMAND_SEND, body) && callback != null) {
            callback.onFailed("not connected");
        }
    }

    /** 拉取历史消息：type 是消息类型，limit 是条数。 */
    public void queryMessages(final IMMessagesCallback callback, int type, int limit) {
        String sn = UUID.randomUUID().toString();
        JSONObject body = body(sn);
        body.put("type", type);
        body.put("limit", limit);
        mSocket.addServerCallback(new IMServerCallback() {
            @Override
            public void callback(IMServerModel model) {
                // Parsing happens on the thread delivering the reply; only the finished list is
                // posted to the main thread.
                final List<ImMessage> messages = parseHistory(model);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (messages == null) callback.onFailed(); else callback.onSuccess(messages);
                    }
                });
            }
        }, sn);
        if (!write(COMMAND_QUERY, body) && callback != null) {
            callback.onFailed();
        }
    }

    /** 进入频道时拉取最近的 limit 条消息（与拉历史同一指令，消息类型 100）。 */
    public void pollMessages(IMMessagesCallback callback, int limit) {
        // Uses the same query path with message type 100.
        queryMessages(callback, 100, limit);
    }

    /**
     * Returns null (failure) for a non-ReceiveServerModel reply, any missing link in
     * msgData.dt.cdt, or unparseable JSON. An empty msg gives an empty list, not a failure.
     */
    private List<ImMessage> parseHistory(IMServerModel model) {
        if (!(model.content instanceof ReceiveServerModel)) return null;
        ReceiveServerModel receive = (ReceiveServerModel) model.content;
        if (receive.msgData == null || receive.msgData.dt == null || receive.msgData.dt.cdt == null) return null;
        String msg = receive.msgData.dt.cdt.msg;
        if (TextUtils.isEmpty(msg)) return new ArrayList<>();
        try {
            List<ImMessage> list = JSON.parseArray(msg, ImMessage.class);
            return list == null ? new ArrayList<ImMessage>() : list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 频道推送：erno 不为 0 时是错误。 */
    public void onPushMessage(final int erno, final String msg) {
        // mListener is read when the runnable runs, so a close() between post and run drops the
        // push.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                if (erno != 0) {
                    mListener.onError(erno, msg);
                    return;
                }
                try {
                    JSONObject object = JSON.parseObject(msg);
                    if (object == null) return;
                    // Example: {"online":12} calls onUserCountUpdate(12); any other object is
                    // decoded as one ImMessage.
                    if (object.containsKey("online")) {
                        mListener.onUserCountUpdate(object.getIntValue("online"));
                    } else {
                        ImMessage message = object.toJavaObject(ImMessage.class);
                        // A message without a channel id is given this channel's id.
                        if (message.channelId == 0) message.channelId = mConfig.channelId;
                        mListener.omMessageReceived(message);
                    }
                } catch (RuntimeException e) {
                    // Bad push JSON is reported as error code -1 with the raw text.
                    mListener.onError(-1, msg);
                }
            }
        });
    }

    /** 离开频道：不再接收推送。 */
    public void close() {
        mListener = null;
        mSocket.removeChannel(mConfig.channelId);
    }
}

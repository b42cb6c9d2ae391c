/*
 * Runs a singleton instant-messaging client over Apache MINA in two stages. First an auth
 * connection negotiates the protocol and authenticates, and its reply supplies a host, port and
 * aid. Then a second connection logs in to that server and keeps a heartbeat going. Each
 * connection attempt runs on IMExecutor and blocks there until its session closes.
 * MessageHandler.messageReceived moves the handshake forward by header command, while MainHandler
 * on the main looper broadcasts success or failure to registered listeners and writes heartbeats.
 * Any failure goes through onSessionConnectFailed, which tears down and retries auth until destroy
 * clears the retry flags.
 */
package com.ralvador.library.im.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import com.ralvador.library.im.mina.ByteArrayEncoder;
import com.ralvador.library.im.mina.MinaProtocolCodec;
import com.ralvador.library.im.mina.SessionEventAdapter;
import com.ralvador.library.im.sdk.config.ChannelConfig;
import com.ralvador.library.im.sdk.config.IMClientConfig;
import com.ralvador.library.im.sdk.listener.IMSessionListener;
import com.ralvador.library.im.sdk.model.IMClientModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.MessageBodyModel;
import com.ralvador.library.im.sdk.model.client.AuthClientModel;
import com.ralvador.library.im.sdk.model.client.HeartBeatClientModel;
import com.ralvador.library.im.sdk.model.client.LoginClientModel;
import com.ralvador.library.im.sdk.model.client.ProtocolClientModel;
import com.ralvador.library.im.sdk.model.client.ReceiveClientModel;
import com.ralvador.library.im.sdk.model.server.AuthServerModel;
import com.ralvador.library.im.sdk.model.server.HeartBeatServerModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;
import com.ralvador.library.im.sdk.model.server.SendServerModel;

import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class IMSocket implements IMSessionListener {

    private final String tag = "IMSocket";
    /**
     * Created lazily by getInstance; destroy sets it back to null so the next getInstance builds a
     * fresh socket.
     */
    private static IMSocket instance;
    private Context context;
    /**
     * Replaced by each connect task; ConnectTask disposes the auth connector before building its
     * own.
     */
    private IoConnector connector;
    /**
     * Written by the connect tasks on executor threads and read on the main thread for heartbeats,
     * channels and replies, so it always points at the newest connection.
     */
    private IoSession session;
    /**
     * Starts as the value stored by IMUtils and is replaced by the aid the auth server returns in
     * switchServer.
     */
    private String aid;
    /**
     * 心跳周期
     */
    private int heartBeatInterval = 1000;
    /**
     * Type 0 watches the auth connection and type 1 the login connection; sessionDestroyed uses
     * the type to decide whether a close counts as a failure.
     */
    private SessionCloseListener authCloseListener = new SessionCloseListener(0);
    private SessionCloseListener connectCloseListener = new SessionCloseListener(1);
    /**
     * Keyed by the caller's key, so a second connect with the same key replaces the earlier
     * listener.
     */
    private ConcurrentHashMap<String, IMSessionListener> sessionListeners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, IMChannel> channels = new ConcurrentHashMap<>();
    /**
     * One-shot reply callbacks keyed by serial number or msgId; each is removed when it fires, and
     * all are dropped by closeConnection.
     */
    private ConcurrentHashMap<String, IMServerCallback> serverCallbacks = new ConcurrentHashMap<>();
    private Handler mainHandler;

    private IMClientConfig clientConfig;
    /**
     * True while a close of the auth connection should be reported as a failure; it is cleared
     * once the server hands out a login address and by destroy.
     */
    private AtomicBoolean authRetry = new AtomicBoolean(true);
    /**
     * Resets to 0 at the start of each connect task, so serial numbers restart on every new
     * connection.
     */
    private AtomicInteger serialCounter = new AtomicInteger(0);
    private AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * Only destroy sets this, and nothing in this class clears it; a new instance starts false.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);



    /**
     * Uses a Handler on the main looper so every listener broadcast and heartbeat runs on the main
     * thread, whichever thread reported the event.
     */
    private IMSocket(Context context){
        if(context == null){
            throw new RuntimeException("Context can't be null");
        }
        this.context = context;
        aid = IMUtils.getAid(this.context);
        mainHandler = new MainHandler(Looper.getMainLooper());
    }

    /**
     * The context argument only matters when the instance is first created; later calls return the
     * existing socket and ignore it.
     */
    @MainThread
    public static IMSocket getInstance(Context context){
        if(instance == null){
            synchronized (IMSocket.class) {
                if (instance == null) {
                    instance = new IMSocket(context);
                }
            }
        }
        return instance;
    }

    /**
     * Validates the config, registers the listener, then picks one of three paths: start a first
     * connection, rebuild on changed parameters, or report the current state to this listener
     * only.
     */
    public synchronized void connect(IMClientConfig config, IMSessionListener listener, String key){

        if(config == null) {
            throw new RuntimeException("IMSocket IMClientConfig can't be null");
        }
        if(TextUtils.isEmpty(config.host)){
            throw new RuntimeException("IMSocket IMClientConfig host can't be empty");
        }
        if(config.port == 0){
            throw new RuntimeException("IMSocket IMClientConfig port can't be zero");
        }
        if(TextUtils.isEmpty(config.uuid)){
            throw new RuntimeException("IMSocket IMClientConfig uuid can't be empty");
        }
        if(config.uid < 0){
            throw new RuntimeException("IMSocket IMClientConfig uid can't be < 0");
        }
        // The listener is stored before the branch so it also receives later broadcasts;
        // ConcurrentHashMap rejects a null key or listener with NullPointerException.
        sessionListeners.put(key, listener);

        if(clientConfig == null){
            // 第一次连接
            connected.set(false);
            // The config is stored only on this first path; later calls compare against it.
            clientConfig = config;
            IMExecutor.getInstance().execute(new AuthConnectTask());

        }else if(clientConfig.appId != config.appId
                || !clientConfig.host.equals(config.host)
                || clientConfig.port != config.port
                || clientConfig.uid != config.uid
                || !clientConfig.uuid.equals(config.uuid)){
            // 连接参数变了(用户登录登出，AppId变化，变更id变化等等)
            // 那么就重连
            connected.set(false);
            // destroy clears every listener and nulls instance, so the getInstance call below
            // builds a new socket whose connect takes the first-connection path with only this
            // key's listener.
            destroy();
            IMSocket.getInstance(context).connect(config, listener, key);

        }else if(listener != null){
            // 配置未变化，回调当前连接状态
            if(connected.get()) {
                // For example, same host, port, uid, uuid and appId while already logged in: only
                // this listener hears success, with no new connection.
                listener.onSessionConnectSuccess(this);
            }else {
                listener.onSessionConnectFailed(this);
            }
        }

    }

    /**
     * Register the callback before the request is written, or a fast reply finds no entry and is
     * handled as a push message instead.
     */
    public void addServerCallback(IMServerCallback callback, String serialNo){
        if(serverCallbacks != null){
            serverCallbacks.put(serialNo, callback);
        }
    }

    /**
     * Returns true only if a callback was registered under serialNo and invoked; removing the
     * entry first makes each callback fire at most once.
     */
    private boolean dispatchServerCallback(IMServerModel model, String serialNo){
        if(serverCallbacks == null || !serverCallbacks.containsKey(serialNo)){
            return false;
        }
        IMServerCallback callback = serverCallbacks.get(serialNo);
        serverCallbacks.remove(serialNo);
        if(callback != null){
            callback.callback(model);
            return true;
        }
        return false;
    }

    /**
     * 心跳检测
     */
    private void scheduleHeartBeat(){
        // Dropping any pending heartbeat first keeps at most one queued from this path.
        mainHandler.removeMessages(11);
        mainHandler.sendEmptyMessageDelayed(11, heartBeatInterval);
    }




    /**
     * Second stage: connects to the address the auth server returned, sends the login request, and
     * holds the executor thread until that connection closes.
     */
    private class ConnectTask implements Runnable{

        private String host;
        private int port;

        public ConnectTask(String host, int port){
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {

            long start = System.currentTimeMillis();

            try {
                serialCounter.set(0);
                // Disposing the auth connector closes the auth session and releases
                // AuthConnectTask's wait; authRetry was cleared beforehand so that close is not
                // reported as a failure.
                connector.dispose();
                connector = new NioSocketConnector();
                connector.setConnectTimeoutMillis(clientConfig.connectTimeout);
                connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(
                        new MinaProtocolCodec(serialNoGenerator, clientConfig.debug)));
                connector.setHandler(new MessageHandler());
                connector.setDefaultRemoteAddress(new InetSocketAddress(host, port));
                connector.removeListener(connectCloseListener);
                connector.removeListener(authCloseListener);
                // From here a close of this connection reports failure unless destroy has run.
                connector.addListener(connectCloseListener);
                // Waits up to connectTimeout; a failed connect ends either in the else branch or
                // in the catch, and both report failure.
                ConnectFuture connectFuture = connector.connect();
                connectFuture.awaitUninterruptibly();
                session = connectFuture.getSession();

                if (session != null && session.isConnected()) {

                    // 登录
                    IMClientModel imClientModel = new IMClientModel();
                    LoginClientModel loginClientModel = new LoginClientModel();
                    loginClientModel.setAid(aid);
                    loginClientModel.setAppId(clientConfig.appId);
                    imClientModel
                            .setHeader(new IMHeader.IMHeaderBuilder()
                                    .setCommand(14)
                                    .setType(2)
                                    .build());
                    imClientModel.setContent(loginClientModel);

                    // The server answers login with command 15, which messageReceived treats as
                    // connected.
                    session.write(imClientModel);

                    // 等待服务端的channel被关闭
                    session.getCloseFuture().awaitUninterruptibly();
                    if(isDebug()){
                        Log.e(tag ,"IM Client Connection Broken");
                    }

                } else {
                    onSessionConnectFailed(IMSocket.this);
                }

            } catch (Exception e) {
                if (clientConfig.debug) {
                    e.printStackTrace();
                }
                onSessionConnectFailed(IMSocket.this);
            }

        }
    }

    /**
     * First stage: opens the configured host and port, sends protocol negotiation, and waits until
     * the auth connection closes, which normally happens when ConnectTask disposes it.
     */
    private class AuthConnectTask implements Runnable{

        @Override
        public void run() {

            long start = System.currentTimeMillis();

            try {
                serialCounter.set(0);
                // Re-arms failure reporting for this attempt unless the socket was destroyed.
                authRetry.set(!destroyed.get());
                // The previous connector is not disposed here; closeConnection has already done
                // that on the failure path.
                connector = new NioSocketConnector();
                connector.setConnectTimeoutMillis(clientConfig.connectTimeout);
                connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(
                        new MinaProtocolCodec(serialNoGenerator, clientConfig.debug)));
                connector.setHandler(new MessageHandler());
                connector.setDefaultRemoteAddress(new InetSocketAddress(clientConfig.host, clientConfig.port));
                connector.removeListener(connectCloseListener);
                connector.removeListener(authCloseListener);
                connector.addListener(authCloseListener);
                ConnectFuture connectFuture = connector.connect();
                connectFuture.awaitUninterruptibly();
                session = connectFuture.getSession();

                if (session != null && session.isConnected()) {

                    // 协议协商
                    IMClientModel imClientModel = new IMClientModel();
                    ProtocolClientModel protocolClientModel = new ProtocolClientModel();
                    protocolClientModel.setProtocolVersion(0);

                    imClientModel
                            .setHeader(new IMHeader.IMHeaderBuilder()
                                    .setCommand(0)
                                    .setType(2)
                                    .build());
                    imClientModel.setContent(protocolClientModel);

                    // The reply is command 2, which makes messageReceived send the auth request.
                    session.write(imClientModel);

                    // 等待服务端的channel被关闭
                    session.getCloseFuture().awaitUninterruptibly();
                    if(isDebug()){
                        Log.e(tag ,"IM AUTH Connection Broken");
                    }

                } else {
                    onSessionConnectFailed(IMSocket.this);
                }

            } catch (Exception e) {
                if (clientConfig.debug) {
                    e.printStackTrace();
                }
                onSessionConnectFailed(IMSocket.this);
            }

        }
    }


    /**
     * Handles traffic on both connections; the reply chain is 0 to 2, 12 to 13, then login 14 to
     * 15, and heartbeat 16 to 17.
     */
    private class MessageHandler extends IoHandlerAdapter {

        /**
         * The cast relies on every write in this class being an IMClientModel.
         */
        @Override
        public void messageSent(IoSession session, Object message) throws Exception {
            // 覆盖该方法，重新定义发送逻辑，消除多余的处理
            if(isDebug()) {
            }
            byte[] bytes = ((IMClientModel) message).encode();
            // The buffer is sized to exactly the encoded bytes; flip sets position 0 and limit to
            // the length so the whole message is readable.
            IoBuffer buffer = IoBuffer.allocate(bytes.length);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.put(bytes);
            buffer.flip();
            super.messageSent(session, buffer);
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
            cause.printStackTrace();
            if(isDebug()){
                Log.e("IMDebug", "\u5ba2\u6237\u7aef\u53d1\u751f\u5f02\u5e38" + cause.getMessage());
            }
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {

            // The codec filter is expected to have decoded every inbound frame into an
            // IMServerModel.
            IMServerModel imServerModel = (IMServerModel)message;

            switch (imServerModel.header.command){

                // 协议握手协商,请求第一个server ip
                case 2:
                    sendAuth();
                    break;

                case 15:
                    // 登录成功
                    onSessionConnectSuccess(IMSocket.this);
                    scheduleHeartBeat();
                    break;

                case 22:
                    // 发消息的响应
                    SendServerModel sendServerModel = (SendServerModel)imServerModel.content;
                    // Send replies are matched to callbacks by msgId.
                    String key = sendServerModel.msgId;
                    dispatchServerCallback(imServerModel, key);
                    break;

                case 19:
                    // receive
                    ReceiveServerModel receiveServerModel = (ReceiveServerModel)imServerModel.content;
                    // Returns from the handler, so a receive with no body is neither acked nor
                    // dispatched.
                    if(receiveServerModel.msgData == null){
                        return;
                    }
                    String sn = receiveServerModel.msgData.sn;

                    // 发送消息反馈
                    if(receiveServerModel.feedback == 1){
                        // The ack goes out before dispatch, so the server gets it whether the
                        // message is a reply or a push.
                        sendReceiveAck(receiveServerModel.msgId);
                    }
                    // 这里是发消息响应由回调处理
                    if(!TextUtils.isEmpty(sn) && dispatchServerCallback(imServerModel, sn)){
                    }else{
                        // 这里是处理推送消息
                        if(receiveServerModel.msgData != null
                                && receiveServerModel.msgData.dt != null
                                && receiveServerModel.msgData.dt.cdt != null){
                            MessageBodyModel bodyModel = receiveServerModel.msgData;
                            int channelId = bodyModel.dt.cdt.cid;
                            // Only bodies with cty 6 are routed to the channel whose id is cid;
                            // other pushes and unknown channels are dropped.
                            if(bodyModel.dt.cty == 6){
                                IMChannel imChannel = channels.get(channelId);
                                if(imChannel != null){
                                    imChannel.onPushMessage(bodyModel.dt.cdt.erno, bodyModel.dt.cdt.msg);
                                }
                            }
                        }
                    }
                    break;

                case 17:
                    // 服务端下发心跳周期(秒)
                    HeartBeatServerModel heartBeatServerModel = (HeartBeatServerModel)imServerModel.content;
                    // The server gives seconds, e.g. 30 becomes 30000 ms.
                    heartBeatInterval = heartBeatServerModel.heartBeatTime * 1000;
                    // MainHandler does not requeue heartbeats itself, so the loop continues only
                    // because each command 17 reply queues the next one.
                    mainHandler.sendEmptyMessageDelayed(11, heartBeatInterval);
                    break;

                case 13:
                    // 鉴权认证，服务器返回了正确，下发的地址
                    // 客户端在认证失败后，需提醒客户端切换连接(和正常的连接错误功能一样，调用一个方法)
                    AuthServerModel serverModel = (AuthServerModel)imServerModel.content;
                    // An empty host or zero port counts as auth failure: the auth connector is
                    // disposed and the retry cycle starts.
                    if(TextUtils.isEmpty(serverModel.host) || serverModel.port == 0) {
                        if (connector != null) {
                            connector.dispose();
                        }
                        onSessionConnectFailed(IMSocket.this);
                        break;
                    }
                    // Clearing authRetry before switching means the auth connection's close does
                    // not count as a failure; ConnectTask causes that close when it disposes the
                    // auth connector. AuthConnectTask sets the flag again for the next auth attempt.
                    authRetry.set(false);
                    switchServer(serverModel.host,serverModel.aid, serverModel.port);
                    // Existing channels adopt the server-issued aid so their later messages match
                    // the login.
                    if(!TextUtils.isEmpty(serverModel.aid) && !channels.isEmpty()){
                        // update aid
                        for(IMChannel channel : channels.values()){
                            if(channel != null && channel.getConfig() != null){
                                channel.getConfig().aid = serverModel.aid;
                            }
                        }
                    }
                    break;

            }

        }


    }


    /**
     * Sent on the auth session after protocol negotiation; the server replies with command 13
     * carrying the login address.
     */
    private void sendAuth(){
        AuthClientModel authClientModel = new AuthClientModel();

        authClientModel
                .setAppId(clientConfig.appId)
                .setUid(clientConfig.uid)
                .setUserAgent(clientConfig.userAgent)
                .setUuid(clientConfig.uuid)
                .setAid(aid);
        IMHeader header = new IMHeader.IMHeaderBuilder()
                .setType(2)
                .setCommand(12)
                .build();
        IMClientModel clientModel = new IMClientModel();
        clientModel.setContent(authClientModel);
        clientModel.setHeader(header);
        session.write(clientModel);
    }

    /**
     * Acknowledges a received message by msgId with command 18.
     */
    private void sendReceiveAck(String msgId){
        IMClientModel imClientModel = new IMClientModel();
        ReceiveClientModel receiveClientModel = new ReceiveClientModel();
        receiveClientModel.setAid(aid).setMsgId(msgId);
        imClientModel.setHeader(new IMHeader.IMHeaderBuilder()
                .setType(2)
                .setCommand(18)
                .build());
        imClientModel.setContent(receiveClientModel);
        session.write(imClientModel);
    }

    /**
     * Message 1 broadcasts success, 2 broadcasts failure, and 11 writes one heartbeat;
     * closeConnection clears all of them, plus pending retry runnables.
     */
    private class MainHandler extends Handler{

        public MainHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    // 连接成功
                    for(IMSessionListener listener: sessionListeners.values()){
                        if(listener != null) {
                            listener.onSessionConnectSuccess(IMSocket.this);
                        }
                    }
                    break;

                case 2:
                    // 连接失败
                    for(IMSessionListener listener: sessionListeners.values()){
                        if(listener != null) {
                            listener.onSessionConnectFailed(IMSocket.this);
                        }
                    }
                    break;


                case 11:
                    // 发送心跳
                    if(session != null){
                        // Clearing other queued heartbeats here prevents a burst when several were
                        // scheduled.
                        removeMessages(11);
                        IMClientModel clientModel = new IMClientModel();
                        HeartBeatClientModel heartBeatClientModel = new HeartBeatClientModel();
                        heartBeatClientModel.setAid(aid).setAppId(clientConfig.appId);
                        clientModel.setContent(heartBeatClientModel);
                        clientModel.setHeader(new IMHeader.IMHeaderBuilder()
                                        .setType(2)
                                        .setCommand(16).build());
                        session.write(clientModel);
                    }
                    break;

            }

        }

    }

    /**
     * Requires a prior connect because new channels read clientConfig; an existing channel is
     * rebound to the current session so it writes to the newest connection after a reconnect.
     */
    @MainThread
    public IMChannel getChannel(int channelId){
        IMChannel channel;
        if(channels.containsKey(channelId)){
            channel = channels.get(channelId);
            channel.setSession(this.session);
        }else {
            ChannelConfig channelConfig = new ChannelConfig.ChannelConfigBuilder()
                    .setAid(aid)
                    .setChannelId(channelId)
                    .setDebug(clientConfig.debug)
                    .setUuid(clientConfig.uuid)
                    .setChannelOption(clientConfig.channelOption)
                    .build();
            channel = new IMChannel(this, this.session, channelConfig);
        }
        channels.put(channelId, channel);
        return channel;
    }

    /**
     * Only forgets the channel; it is not closed here.
     */
    public void removeChannel(int channelId){
        if(channels != null
                && !channels.isEmpty()
                && channels.containsKey(channelId)){
            channels.remove(channelId);
        }
    }

    public void removeSessionListener(String key){
        if(sessionListeners != null
                && !sessionListeners.isEmpty()
                && sessionListeners.containsKey(key)){
            sessionListeners.remove(key);
        }
    }

    /**
     * Hands the codec 0, 1, 2 and so on per connection, since the counter resets at each connect
     * task and in destroy.
     */
    private ByteArrayEncoder.IMMessageEncoderSerialNo serialNoGenerator = new ByteArrayEncoder.IMMessageEncoderSerialNo() {

        @Override
        public int getSerialNo() {
            if(isDebug()){
            }
            return serialCounter.getAndIncrement();
        }

    };

    /**
     * The aid is saved before ConnectTask starts because its login request reads this field.
     */
    private void switchServer(String host, String aid, int port){
        // 设置aid
        this.aid = aid;
        IMUtils.saveAid(context, aid);
        // 切换连接
        IMExecutor.getInstance().execute(new ConnectTask(host, port));
    }

    private class SessionCloseListener extends SessionEventAdapter {

        private int listenerType;

        public SessionCloseListener(int type){
            this.listenerType = type;
        }

        /**
         * An auth close fails only while authRetry is set; a login close fails unless destroyed.
         */
        @Override
        public void sessionDestroyed(IoSession session) throws Exception {
            super.sessionDestroyed(session);
            if(this.listenerType == 0){
                // 授权连接关闭
                if(authRetry.get()){
                    onSessionConnectFailed(IMSocket.this);
                }
            }else if(this.listenerType == 1){
                // im连接关闭
                if(!destroyed.get()) {
                    onSessionConnectFailed(IMSocket.this);
                }
            }
        }
    }

    /**
     * Returns false before the first connect, when no config exists yet.
     */
    public boolean isDebug(){
        return clientConfig != null ? clientConfig.debug : false;
    }

    /**
     * The socket reports its own events through its listener methods; connected is set before the
     * broadcast, so a later connect with the same config sees it.
     */
    @Override
    public void onSessionConnectSuccess(IMSocket session) {
        connected.set(true);
        mainHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSessionConnectFailed(IMSocket session) {
        Log.e("IMDebug", "IMSocket onSessionConnectFailed"  );
        if(!destroyed.get() || authRetry.get()) {
            connected.set(false);
            // closeConnection also cancels any retry still pending, so repeated failure reports
            // leave only the newest retry queued.
            closeConnection();
            mainHandler.sendEmptyMessage(2);
            // After 3 s it reconnects if the network is up; otherwise it reposts this same
            // runnable and checks again every 3 s.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (IMUtils.isNetworkAvailable(context)) {
                        // 重试之前先确保网络连接正常，如果网络未恢复，则再延迟3秒再次监听网络情况
                        IMExecutor.getInstance().execute(new AuthConnectTask());
                    } else {
                        resumeDelay();
                    }
                }

                private void resumeDelay() {
                    mainHandler.postDelayed(this, 3 * 1000);
                }
            }, 3 * 1000);
        }
    }

    @Override
    public void onSessionResume(IMSocket session) {

    }

    @Override
    public void onSessionPaused(IMSocket session) {

    }

    @Override
    public void onSessionClosed(IMSocket session) {

    }

    /**
     * Cancels everything queued on the main handler, closes each channel but keeps it for
     * getChannel to rebind, disposes the connector and drops pending callbacks; listeners are
     * kept, and clientConfig must already be set.
     */
    private void closeConnection(){

        mainHandler.removeCallbacksAndMessages(null);
        if(channels != null && !channels.isEmpty()){
            for(int key: channels.keySet()){
                channels.get(key).close();
            }
        }
        if(connector != null && !connector.isDisposed()){
            connector.dispose();
        }
        serverCallbacks.clear();
        if(clientConfig.debug) {
            Log.e("IMSocket", "closed");
        }
    }

    /**
     * destroyed and authRetry are set before closeConnection so the closes caused by disposing the
     * connector do not start a retry; afterwards the object is emptied and detached from
     * getInstance.
     */
    public void destroy(){
        destroyed.set(true);
        authRetry.set(false);
        closeConnection();
        sessionListeners.clear();
        channels.clear();
        serverCallbacks.clear();
        serialCounter.set(0);
        connected.set(false);
        instance = null;
    }
}

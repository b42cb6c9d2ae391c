/*
 * Tests SocketManager against a real WebSocket server on loopback: a ServerSocket on a free port,
 * an acceptor thread that answers each upgrade request and queues the socket, and the manager
 * pointed at that port. The test pushes one text frame whose data field holds JSON as a string,
 * checks that only the score callback got the content, then closes the server's side and waits for
 * a failure callback, a second accepted connection and isConnected again. handshake and sendText
 * cover just the upgrade reply and single unmasked frames.
 */
package com.ralvador.library.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat/IM socket - the socket connects over a real loopback WebSocket, routes each pushed
 * message to the callbacks of its type, and after the server drops the link reports the failure
 * and connects again.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void routesMessagesByTypeAndReconnectsAfterDrop() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local;
        // getLocalPort then gives the port for the URL.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        LinkedBlockingQueue<Socket> accepted = new LinkedBlockingQueue<>();
        // The loop ends only when accept throws, which server.close() at the end causes; the
        // exception is swallowed so the thread simply stops.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) accepted.add(handshake(server.accept()));
            } catch (Exception ignored) {
            }
        });
        acceptor.start();

        SocketManager manager = SocketManager.getInstance();
        manager.init(new SocketManager.SocketConfigBuilder()
                .setUrl("ws://127.0.0.1:" + server.getLocalPort() + "/layup").setTimeout(50));
        List<String> scores = new ArrayList<>();
        List<String> others = new ArrayList<>();
        List<Throwable> failures = new ArrayList<>();
        manager.addMsgCallback("sl_match_score_change", (type, body) -> scores.add(body.getContent()));
        // A callback for another type is there to show that the score message is routed to its own
        // type alone.
        manager.addMsgCallback("other", (type, body) -> others.add(type));
        manager.addConnectionCallback(new ConnecttionCallback() {
            @Override public void onConnectSuccessed() { }
            @Override public void onConnectClosed(int code, String reason) { }
            @Override public void onConnectFailed(Throwable throwable) { failures.add(throwable); }
        });

        // Blocks for up to 10 seconds until the acceptor has queued the manager's first
        // connection.
        Socket first = accepted.poll(10, TimeUnit.SECONDS);
        assertTrue(MainLooper.runUntil(manager::isConnected, 20));
        // The outer JSON's data field is a string holding escaped JSON, so the manager must parse
        // twice to reach msg_type and content; the content object comes back as its JSON text,
        // which is compared below.
        sendText(first, "{\"msg_id\":\"1\",\"timestamp\":\"0\",\"data\":\"{\\\"msg_id\\\":\\\"9\\\","
                + "\\\"msg_type\\\":\\\"sl_match_score_change\\\",\\\"content\\\":{\\\"score\\\":\\\"2:1\\\"}}\"}");
        assertTrue(MainLooper.runUntil(() -> !scores.isEmpty(), 20));
        assertEquals("{\"score\":\"2:1\"}", scores.get(0));
        assertTrue(others.isEmpty());

        // Closing the TCP socket without sending a close frame drops the link, and the test waits
        // for the failure callback rather than for the closed one.
        first.close();
        assertTrue(MainLooper.runUntil(() -> !failures.isEmpty(), 20));
        Socket second = null;
        // Each round runs the main looper for at most one bound and then checks the acceptor's
        // queue; up to 20 rounds give the manager time to reconnect.
        for (int i = 0; i < 20 && second == null; i++) {
            MainLooper.runUntil(() -> !accepted.isEmpty(), 1);
            second = accepted.poll();
        }
        assertTrue("reconnected", second != null);
        assertTrue(MainLooper.runUntil(manager::isConnected, 20));
        // Closing the server makes accept throw, which ends the acceptor thread.
        server.close();
    }

    /** Answers the WebSocket upgrade request on the accepted socket. */
    private static Socket handshake(Socket socket) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the header lines read back as sent.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String key = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // The header name is compared in lower case because HTTP header names ignore case;
            // "sec-websocket-key:" has 18 characters, so substring(18) is the key value.
            if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
        }
        // The accept value is the Base64 of SHA-1 over the client key plus the fixed GUID from the
        // WebSocket standard, and a client refuses the upgrade if the value does not match.
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(
                (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha) + "\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        return socket;
    }

    /** Writes one unmasked text frame (payload under 64 KB). */
    private static void sendText(Socket socket, String text) throws Exception {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // 0x81 sets the FIN bit with opcode 1, making a complete text frame; frames from a server
        // carry no mask, so no mask bit or key is written.
        out.write(0x81);
        // Lengths under 126 fit the 7-bit field; otherwise 126 marks a 16-bit big-endian length,
        // so a 300-byte payload writes 126, then 1 (300 >> 8), then 44 (300 & 0xff).
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        }
        out.write(payload);
        out.flush();
    }
}

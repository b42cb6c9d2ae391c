package com.ralvador.news.chat.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.football.core.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A match whose chat room is on the app's own IM - the chat tab connects through IMSocket
 * (protocol, auth, login on the server the setting names), a message sent goes out on the match's
 * channel to the other fans, and another fan's message on that channel shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DqdImChatClientTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void chatTabOnTheOwnImSendsAndShowsMessages() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity page = Screen.open("shanglan://match/9002");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "聊天室"), 20));
        Screen.click(page, "聊天室");
        assertTrue(MainLooper.runUntil(() -> page.findViewById(R.id.send_bar) != null, 20));
        View chat = (View) page.findViewById(R.id.send_bar).getParent();
        EditText edit = (EditText) chat.findViewById(R.id.edittext);
        assertTrue("connected to the own IM", MainLooper.runUntil(() -> edit.isShown() && edit.isEnabled(), 20));

        // another fan on the same server, straight on the wire: frames of length, type, command, JSON
        URI server = URI.create(api.baseUrl());
        try (Socket fan = new Socket(server.getHost(), server.getPort())) {
            fan.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(fan.getOutputStream());
            send(out, 0, "{}");   // protocol, as a client opens; the answer (2) tells the server has it
            read(fan, 2);
            edit.setText("红队加油");
            chat.findViewById(R.id.send).performClick();
            assertTrue("own message in the list", MainLooper.runUntil(() -> Screen.shows(page, "球迷小王 红队加油"), 10));
            assertTrue("pushed to the channel", read(fan, 19).contains("红队加油"));

            send(out, 20, "{\"cid\":9002,\"sn\":\"fan-1\",\"msg\":\"{\\\"username\\\":\\\"绿茵老李\\\","
                    + "\\\"message\\\":\\\"蓝队必胜\\\"}\"}");
            assertTrue("other fan's message", MainLooper.runUntil(() -> Screen.shows(page, "绿茵老李 蓝队必胜"), 10));
        }
    }

    /** Writes one request frame (type 2). */
    private static void send(DataOutputStream out, int command, String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        out.writeInt(body.length);
        out.writeByte(2);
        out.writeByte(command);
        out.write(body);
        out.flush();
    }

    /** Reads frames until one of {@code command} (19: a channel push) and returns its body. */
    private static String read(Socket socket, int command) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            byte[] body = new byte[in.readInt()];
            in.readByte();
            int got = in.readUnsignedByte();
            in.readFully(body);
            if (got == command) {
                return new String(body, StandardCharsets.UTF_8);
            }
        }
    }
}

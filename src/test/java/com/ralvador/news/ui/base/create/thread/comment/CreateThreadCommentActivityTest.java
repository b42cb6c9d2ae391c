/*
 * Posts a reply to thread 301 from the rich comment screen and reads the thread back from the stub
 * server to see it stored. open() logs in first, so the reply carries the user's id, then builds
 * the screen with the thread's id and type. An empty reply must be refused with a toast, and the
 * screen must stay open.
 */
package com.ralvador.news.ui.base.create.thread.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.R;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

/** Comments - a thread reply is posted from the rich comment screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateThreadCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    /**
     * Each test gets a fresh install and a new login before the screen is built.
     */
    private CreateThreadCommentActivity open() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // The extras "id" and "type" choose which thread the reply goes to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateThreadCommentActivity.class)
                .putExtra("id", "301").putExtra("type", "/topics/");
        return Robolectric.buildActivity(CreateThreadCommentActivity.class, intent).setup().get();
    }

    private String thread() throws Exception {
        try (Scanner in = new Scanner(new URL(api.baseUrl() + "/v2/topics/301").openStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // body at once; an empty body would throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void replyReachesTheThread() throws Exception {
        CreateThreadCommentActivity screen = open();
        screen.getRichTextEditorView().getCurrentEditText().setText("主队必胜");
        Screen.click(screen, "发布");
        assertTrue(MainLooper.runUntil(screen::isFinishing, 20));
        String thread = thread();
        // The check matches an exact run of JSON, so the field order and the lack of spaces
        // matter: the thread id comes back as "t301", the kind as "topic", and user_id 1 is the
        // logged-in user.
        assertTrue(thread, thread.contains("\"article_id\":\"t301\",\"kind\":\"topic\",\"user_id\":1,\"content\":\"主队必胜\""));
    }

    @Test
    public void emptyReplyIsNotSent() throws Exception {
        CreateThreadCommentActivity screen = open();
        Screen.click(screen, "发布");
        String refused = screen.getString(R.string.no_reply_empty_content);
        // The refusal is a toast with the empty-content string, and no finish follows.
        assertTrue(MainLooper.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5));
        assertFalse(screen.isFinishing());
    }
}

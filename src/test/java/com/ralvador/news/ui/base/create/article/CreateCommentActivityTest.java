package com.ralvador.news.ui.base.create.article;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 5: comments - a comment written from the comment list reaches the server and the list. */
@RunWith(RobolectricTestRunner.class)
public class CreateCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void commentFromTheListIsPostedAndShown() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity comments = Screen.open("shanglan://v1/article/commentlist/101");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(comments, "期待新赛季！"), 10));
        comments.findViewById(R.id.news_detail_edit_comment).performClick();
        ShadowActivity.IntentForResult write = shadowOf(comments).getNextStartedActivityForResult();
        CreateCommentActivity screen = Robolectric.buildActivity(CreateCommentActivity.class, write.intent).setup().get();
        screen.getEnterEditTextView().setText("这球踢得漂亮");
        Screen.click(screen, "发布");
        assertTrue(MainLooper.runUntil(screen::isFinishing, 10));
        shadowOf(comments).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(MainLooper.runUntil(() -> Screen.shows(comments, "这球踢得漂亮"), 5));
    }
}

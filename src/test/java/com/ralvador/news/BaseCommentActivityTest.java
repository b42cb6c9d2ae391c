package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: comments - the comment list route shows an article's comments. */
@RunWith(RobolectricTestRunner.class)
public class BaseCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void commentListShowsTheArticlesComments() throws Exception {
        Activity comments = Screen.open("shanglan://v1/article/commentlist/101");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(comments, "期待新赛季！"), 20));
    }
}

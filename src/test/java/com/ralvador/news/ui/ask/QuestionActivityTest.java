package com.ralvador.news.ui.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: questions and expert solutions - a question page lists its solutions; a tap opens the solution. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void questionLinkListsSolutionsAndOpensOne() throws Exception {
        Activity question = Robolectric.buildActivity(QuestionActivity.class,
                QuestionActivity.getIntent(RuntimeEnvironment.getApplication(), "701")).setup().get();

        assertTrue(MainLooper.runUntil(() -> Screen.shows(question, "红队主场优势明显，看好红队"), 20));
        Screen.click(question, "红队主场优势明显，看好红队");
        Intent next = shadowOf(question).getNextStartedActivity();
        assertEquals(SolutionDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Checks the logged-in user's own comment list: the screen is built with an explicit intent, the
 * test waits until a comment's text appears anywhere in the view tree, then taps a thread title
 * and checks that the started activity is the thread screen with the thread id extra.
 */
package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.group.ThreadInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My comments - the user's own comments are listed with their text; a reply in a thread opens the thread. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void listsOwnComments() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        View root = mine.getWindow().getDecorView();

        // The list fills in asynchronously, so the search is retried while the main looper runs
        // rather than made once right after setup.
        assertTrue(MainLooper.runUntil(() -> shows(root, "红队补强最好"), 20));
        Screen.click(mine, "红蓝大战预测");   // the thread that holds the reply 周末一起看球
        // Robolectric does not launch the tapped target; the shadow records the intent, and
        // getNextStartedActivity hands it back for inspection.
        Intent thread = shadowOf(mine).getNextStartedActivity();
        assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("301", thread.getStringExtra("tid"));
    }

    /**
     * Depth-first search: true when the view or any descendant is a TextView whose text contains
     * the string, so a match inside a longer text counts; a childless non-text view gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a non-group view ends the loop before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

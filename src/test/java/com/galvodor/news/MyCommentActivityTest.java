package com.galvodor.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: my comments - the user's own comments on articles are listed with their text. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void listsOwnComments() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        View root = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get()
                .getWindow().getDecorView();

        assertTrue(MainLooper.runUntil(() -> shows(root, "红队补强最好"), 20));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

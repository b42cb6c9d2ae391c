package com.ralvador.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: a player remark - tap a score, write, and 发布 posts it with that score. */
@RunWith(RobolectricTestRunner.class)
public class CreatePlayerRemarkActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void scoredRemarkIsPosted() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity remark = Robolectric.buildActivity(CreatePlayerRemarkActivity.class, CreatePlayerRemarkActivity.getIntent(
                RuntimeEnvironment.getApplication(), "21", "1", "技术", "张前锋")).setup().get();

        Screen.click(remark, "8");
        ((EditText) remark.findViewById(R.id.comment_content)).setText("状态很好");
        Screen.click(remark, "发布");

        assertTrue(MainLooper.runUntil(remark::isFinishing, 20));
        assertEquals(1, shadowOf(remark).getResultCode());
        String posted = String.valueOf(shadowOf(remark).getResultIntent().getExtras().get("CREATE_RESPONSE"));
        assertTrue(posted, posted.contains("状态很好") && posted.contains("\"score\":\"8\""));
    }
}

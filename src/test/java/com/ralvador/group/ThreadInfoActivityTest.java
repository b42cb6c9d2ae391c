package com.ralvador.group;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: community - a thread's route opens its detail, which lists the thread's rows. */
@RunWith(RobolectricTestRunner.class)
public class ThreadInfoActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void topicRouteListsTheThread() throws Exception {
        Activity thread = Screen.open("shanglan://v1/group/topicinfo/301");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(thread, "红蓝大战预测"), 20));
    }
}

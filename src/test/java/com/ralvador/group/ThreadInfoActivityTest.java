package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.ui.base.create.thread.comment.CreateThreadCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Community - a thread's route opens its detail, which lists the thread's rows and goes back from its title bar; tapping a floor replies to it. */
@RunWith(RobolectricTestRunner.class)
public class ThreadInfoActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void topicRouteListsTheThread() throws Exception {
        Activity thread = Screen.open("shanglan://v1/group/topicinfo/301");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(thread, "红蓝大战预测"), 20));
        assertTrue(Screen.shows(thread, "周末谁能赢？"));   // the head row: the thread's title and its video
        assertTrue(Screen.shows(thread, "[视频]"));
        ListView rows = thread.findViewById(R.id.thread_info_list);
        assertEquals(3, rows.getCount());   // head, replies' title, the floor of 球迷小王
        Screen.click(thread, thread.getString(R.string.only_author));   // the author, 绿茵老李, has no floor
        assertTrue(MainLooper.runUntil(() -> rows.getCount() == 2, 20));
        thread.findViewById(R.id.title_back).performClick();   // the title bar's back closes the page
        assertTrue(thread.isFinishing());
    }

    @Test
    public void replyToAFloorIsPostedAndListed() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("绿茵老李", "654321");
        Activity thread = Screen.open("shanglan://v1/group/topicinfo/301");
        ListView floors = thread.findViewById(R.id.thread_info_list);
        assertTrue(MainLooper.runUntil(() -> floors.getCount() == 3, 20));

        floors.performItemClick(null, 2, 2);   // the floor of 球迷小王
        ShadowActivity.IntentForResult write = shadowOf(thread).getNextStartedActivityForResult();
        assertEquals("球迷小王", write.intent.getStringExtra("refUserName"));
        CreateThreadCommentActivity screen = Robolectric.buildActivity(CreateThreadCommentActivity.class, write.intent).setup().get();
        screen.getRichTextEditorView().getCurrentEditText().setText("一起去现场");
        Screen.click(screen, "发布");
        assertTrue(MainLooper.runUntil(screen::isFinishing, 20));
        shadowOf(thread).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(MainLooper.runUntil(() -> floors.getCount() == 4, 10));
    }
}

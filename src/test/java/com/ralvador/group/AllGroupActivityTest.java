package com.ralvador.group;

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
import org.robolectric.RobolectricTestRunner;

/** Job 10: community, from the groups list (route main/group/grouplist) into a group's threads. */
@RunWith(RobolectricTestRunner.class)
public class AllGroupActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void groupListOpensTheThreadsOfTheClickedGroup() throws Exception {
        Activity groups = Screen.open("shanglan://main/group/grouplist");
        assertTrue("groups of /leagues/list", MainLooper.runUntil(() -> Screen.shows(groups, "英超茶馆"), 20));
        Screen.click(groups, "英超茶馆");
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals("com.ralvador.group.ThreadListActivity", next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("groupId"));
    }
}

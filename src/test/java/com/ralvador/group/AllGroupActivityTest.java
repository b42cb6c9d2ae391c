/*
 * Walks the community screens against the in-process API server: the group list opened by its
 * route, a group's thread list, joining a group, an invited group and the empty 我加入的 tab. Recorded
 * activity starts are built into activities by hand, and a join's request runs only once
 * Services.runStarted hands the recorded service start to its service. Each step waits on the main
 * looper for the text the server's answer produces; the join test opens the list a second time to
 * see that the join was kept.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.adapter.CoterieCategoryAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Community, from the groups list (route main/group/grouplist) into a group's threads. */
@RunWith(RobolectricTestRunner.class)
public class AllGroupActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void groupListOpensTheThreadsOfTheClickedGroup() throws Exception {
        Activity groups = Screen.open("shanglan://main/group/grouplist");
        // The list shows its groups only after /leagues/list has answered.
        assertTrue("groups of /leagues/list", MainLooper.runUntil(() -> Screen.shows(groups, "英超茶馆"), 20));
        Screen.click(groups, "英超茶馆");
        // The click is recorded, not launched; the intent must name ThreadListActivity and carry
        // group id "32" as a string extra.
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals("com.ralvador.group.ThreadListActivity", next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("groupId"));
        Activity threads = Robolectric.buildActivity(ThreadListActivity.class, next).setup().get();
        assertTrue("a thread row with its reply count", MainLooper.runUntil(() -> Screen.shows(threads, "1回复"), 20));
        // Checked without waiting because the reply count above already shows that the row has
        // been laid out.
        assertTrue("and its date", threads.findViewById(R.id.thread_data).isShown());
    }

    @Test
    public void joinButtonOfAGroupRowJoinsTheGroup() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity groups = Screen.open("shanglan://main/group/grouplist");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(groups, "英超茶馆"), 20));
        // The row is found through the group's name: its parent view holds the row's follow
        // button.
        TextView join = ((View) Screen.find(groups.getWindow().getDecorView(), "英超茶馆").getParent()).findViewById(R.id.follow_btn);
        assertTrue("join button shown", join.isShown() && "关注".contentEquals(join.getText()));
        join.performClick();
        // The join goes through a service start that Robolectric only records; running it here
        // sends the request to the server.
        Services.runStarted();
        assertTrue("the row shows the group joined", MainLooper.runUntil(() -> "已关注".contentEquals(join.getText()), 10));
        Activity again = Screen.open("shanglan://main/group/grouplist");
        // A newly opened list reads the groups from the server again, so the count of joined
        // groups shows the join was kept.
        assertTrue("the server keeps the join", MainLooper.runUntil(() -> Screen.shows(again, "我加入的 1"), 20));
    }

    /** A group the user is invited to (status "invite") opens the invite screen, which shows that group. */
    @Test
    public void inviteRowOpensTheInviteScreenOfTheGroup() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity groups = Screen.open("shanglan://main/group/grouplist");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(groups, "英超茶馆"), 20));
        RecyclerView rows = groups.findViewById(R.id.listview_content);
        ((CoterieCategoryAdapter) rows.getAdapter()).getItem(1).status = "invite";   // 英超茶馆, as the server marks an invitation
        Screen.click(groups, "英超茶馆");
        Intent next = shadowOf(groups).getNextStartedActivity();
        Activity invite = Robolectric.buildActivity(GroupInviteActivity.class, next).setup().get();
        // A still running screen means it accepted the group passed in the intent.
        assertFalse("the screen keeps the group it was given", invite.isFinishing());
        assertTrue(Screen.shows(invite, "英超茶馆"));
    }

    /** 我加入的 is empty before any join: its empty first page must not keep 全部圈子's rows. */
    @Test
    public void emptyTabShowsNoRowsOfTheTabBefore() throws Exception {
        Activity groups = Screen.open("shanglan://main/group/grouplist");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(groups, "英超茶馆"), 20));
        ListView tabs = groups.findViewById(R.id.list_view);
        // Position 1 of the tab list selects the second tab; a null view is enough for
        // performItemClick.
        tabs.performItemClick(null, 1, 1);
        assertTrue("the empty prompt", MainLooper.runUntil(() -> Screen.shows(groups, "暂无内容"), 20));
        // The empty prompt alone does not prove the old rows are gone, so their absence is waited
        // for separately with a shorter limit.
        assertTrue("no group of the tab before", MainLooper.runUntil(() -> !Screen.shows(groups, "英超茶馆"), 5));
    }
}

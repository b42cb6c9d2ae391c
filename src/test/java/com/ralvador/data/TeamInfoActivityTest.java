package com.ralvador.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: data pages; the team page opened by the route v1/data/team/:teamId. */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void teamRouteShowsTheTeam() throws Exception {
        Activity team = Screen.open("shanglan://v1/data/team/11");
        assertTrue("team 11 of /sd/biz/team/sample", MainLooper.runUntil(() -> Screen.shows(team, "红队"), 20));
    }

    @Test
    public void unknownTeamShowsTheFailureToast() throws Exception {
        Activity team = Screen.open("shanglan://v1/data/team/999");
        String fail = team.getString(R.string.request_fail);
        assertTrue(MainLooper.runUntil(() -> ShadowToast.getLatestToast() != null, 20));
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
    }
}

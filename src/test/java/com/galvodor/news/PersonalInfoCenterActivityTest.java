/*
 * Exercises another user's profile screen, reached by deep link, with its follow button, follower
 * count text and follower tab, against the stub server. Each test starts from freshInstall in
 * setUp; most then log in, open the profile, wait for the count text to load, press the follow
 * button and wait until the screen and the server agree. The server side is read back over plain
 * HTTP from the stub's followers endpoint, so a test checks the stored follow and not only the
 * screen. One test checks only that a parsed follow list serializes.
 */
package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvodor.news.fragment.PersonalFollowerFragment;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.core.UserCenter;
import com.ralvador.news.model.FollowListModel;
import com.ralvador.usercenter.ui.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Another user's page - logged out, follow asks for log-in; logged in, follow and unfollow reach the server and
 * the counts; on one's own page following oneself is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoCenterActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Before
    public void setUp() {
        LoginSteps.freshInstall();
    }

    @Test
    public void followAsksForLoginThenFollowsUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routers.resolve turns the deep link into the intent the router maps it to, so the
        // activity gets the same extras a real link would give.
        Intent route = Routers.resolve(app, "shanglan://user/2");
        PersonalInfoCenterActivity page = Robolectric.buildActivity(PersonalInfoCenterActivity.class, route).setup().get();
        TextView name = page.findViewById(R.id.username);
        assertTrue(MainLooper.runUntil(() -> "绿茵老李".contentEquals(name.getText()), 20));

        page.findViewById(R.id.follow_btn).performClick();
        // While logged out, the follow click starts the login screen instead of following.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The getBooleanExtra default is true, so this passes only if jump_when_success is present
        // and set to false.
        assertFalse(login.getBooleanExtra("jump_when_success", true));

        LoginSteps.submit(login, "球迷小王", "123456");
        assertTrue(MainLooper.runUntil(() -> UserCenter.getInstance().isLoggedIn(), 20));
        // The same page object is clicked again after log-in; this time the follow must reach the
        // server, which only happens if the page sees the new session.
        page.findViewById(R.id.follow_btn).performClick();
        // followersOfUser2 returns the raw response body, so contains matches the username
        // anywhere in it.
        assertTrue(MainLooper.runUntil(() -> followersOfUser2().contains("球迷小王"), 20));
    }

    @Test
    public void followThenUnfollowChangesServerAndCounts() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity page = Screen.open("shanglan://user/2");
        // 绿茵老李 follows 球迷小王, who does not follow him back: the button offers to follow
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "粉丝 0"), 20));
        assertTrue(Screen.shows(page, "关注"));

        page.findViewById(R.id.follow_btn).performClick();
        // One click must both raise the count from 0 to 1 and change the button text; the wait
        // ends only when both texts show.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "粉丝 1") && Screen.shows(page, "互相关注"), 20));
        assertTrue(followersOfUser2().contains("球迷小王"));

        page.findViewById(R.id.follow_btn).performClick();
        // A second click on the same button undoes the follow: the count returns to 0, the button
        // offers to follow again, and the server list must no longer name the user.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "粉丝 0") && Screen.shows(page, "关注"), 20));
        assertFalse(followersOfUser2().contains("球迷小王"));
    }

    @Test
    public void ownPageRefusesFollowingOneself() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity page = Screen.open("shanglan://user/1");
        // On the user's own page the count reads 1, and the refused self-follow must leave it at
        // 1.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "粉丝 1"), 20));

        page.findViewById(R.id.follow_btn).performClick();
        assertTrue(MainLooper.runUntil(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(Screen.shows(page, "粉丝 1"));
    }

    @Test
    public void unfollowEmptiesTheFollowerTab() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity page = Screen.open("shanglan://user/2");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "粉丝 0"), 20));
        Screen.click(page, "粉丝 0");   // the follower tab, refreshed on every follow change
        page.findViewById(R.id.follow_btn).performClick();
        // The fragment is looked up again on each poll rather than once, so the check reads
        // whatever view the tab holds at that moment.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(followerTab(page), "球迷小王"), 20));

        page.findViewById(R.id.follow_btn).performClick();
        assertTrue(MainLooper.runUntil(() -> !Screen.shows(followerTab(page), "球迷小王"), 20));
    }

    /** A follow-tab row with a region, read as the tab reads it, can be kept as a Serializable. */
    @Test
    public void followRowWithARegionSerializes() throws Exception {
        // The region is a nested object; the parsed model must keep it in a form
        // ObjectOutputStream can write, or writeObject throws NotSerializableException and the
        // test fails.
        FollowListModel follows = JSON.parseObject("{\"data\":[{\"id\":2,\"username\":\"绿茵老李\","
                + "\"region\":{\"phrase\":\"上海\"}}]}", FollowListModel.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(follows);
    }

    /**
     * Returns the view of the first PersonalFollowerFragment the fragment manager holds; the cast
     * requires the page to be a FragmentActivity, and an AssertionError fails the test when no
     * such tab exists.
     */
    private static View followerTab(Activity page) {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFollowerFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no follower tab");
    }

    private String followersOfUser2() {
        // The \\A delimiter matches only at the start of input, so the single token is the whole
        // body; an empty body or any IOException gives an empty string, which makes every contains
        // check false.
        try (Scanner in = new Scanner(new URL(api.baseUrl() + "/user/followers/2").openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }
}

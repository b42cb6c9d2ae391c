/*
 * Drives the group posts screen opened from the feedlist link for group 32. The publish test logs
 * in, opens the bottom_dialog menu, picks its third grid item, checks that this started
 * GroupCreateCommentActivity, publishes a text there, and then reads the topic feed from the test
 * server over HTTP to confirm the post was stored. The video test taps the thumbnail of the first
 * video row and checks that ShowVideoActivity starts and puts a fragment into its video_container.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.player.custom.JZVideoPlayerStandardGroupView;
import com.ralvador.news.ShowVideoActivity;
import com.ralvador.library.scheme.AppSchemeRouter;

import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Community - a group's posts (circle/feedlist) are listed, and a text post from its publish menu is published;
 * job 6: a post's video opens the full-screen video page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFansSetActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void textPostFromThePublishMenuIsPublished() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Intent link = AppSchemeRouter.getInstance().resolveIntent(RuntimeEnvironment.getApplication(), "shanglan://circle/feedlist/32/all");
        GroupFansSetActivity posts = Robolectric.buildActivity(GroupFansSetActivity.class, link).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(posts, "红蓝大战预测"), 20));

        posts.findViewById(R.id.group_fans_set_publish_bottom).performClick();
        // The bottom dialog comes from a fragment transaction, so it can be found by its tag only
        // after the looper has run.
        MainLooper.runUntil(() -> posts.getSupportFragmentManager().findFragmentByTag("bottom_dialog") != null, 5);
        GridView menu = posts.getSupportFragmentManager().findFragmentByTag("bottom_dialog").getView().findViewById(R.id.grid_view);
        // Position 2 with id 2 is the menu's third entry; the next lines assert that it starts the
        // text editor.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        // getNextStartedActivity takes the Intent off Robolectric's queue of started activities,
        // so each started Intent is read once.
        Intent write = shadowOf(posts).getNextStartedActivity();
        assertEquals(GroupCreateCommentActivity.class.getName(), write.getComponent().getClassName());
        GroupCreateCommentActivity screen = Robolectric.buildActivity(GroupCreateCommentActivity.class, write).setup().get();
        screen.getEnterEditTextView().setText("今晚一起看球");
        Screen.click(screen, "发布");
        assertTrue(MainLooper.runUntil(screen::isFinishing, 10));
        // The feed is read from the server rather than from the screen, so the check covers what
        // the publish request stored.
        try (Scanner in = new Scanner(new URL(api.baseUrl() + "/group/app/thread/topicFeedList?all=1").openStream(), "UTF-8")) {
            // The delimiter \A matches only the start of input, so next() returns the whole
            // response as one token.
            assertTrue(in.useDelimiter("\\A").next().contains("今晚一起看球"));
        }
    }

    @Test
    public void videoPostOpensTheFullScreenVideo() throws Exception {
        Intent link = AppSchemeRouter.getInstance().resolveIntent(RuntimeEnvironment.getApplication(), "shanglan://circle/feedlist/32/all");
        GroupFansSetActivity posts = Robolectric.buildActivity(GroupFansSetActivity.class, link).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(posts, "红蓝大战预测"), 20));
        // findViewById returns the first video_layout in the hierarchy, which belongs to the first
        // post row with a video; isShown checks that it is visible before its thumbnail is
        // clicked.
        JZVideoPlayerStandardGroupView video = posts.findViewById(R.id.video_layout);
        assertTrue("the post's video row", video.isShown());
        video.thumbImageView.performClick();
        Intent show = shadowOf(posts).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), show.getComponent().getClassName());
        ShowVideoActivity screen = Robolectric.buildActivity(ShowVideoActivity.class, show).setup().get();
        // The video page adds its fragment after setup, so the test waits for it.
        assertTrue(MainLooper.runUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.video_container) != null, 20));
    }
}

package com.ralvador.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.news.ui.base.create.article.CreateCommentActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A player remark - on the player page's 评价 tab a match opens its remarks, tapping it there
 * opens the remark screen; a score, words and a picture are posted, and the remark with its picture
 * and the match's new score show on the player page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // the remark row below the scores must be on screen
public class CreatePlayerRemarkActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void scoredRemarkWithAPictureFromThePlayerPageShowsThere() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        ActivityController<PlayerInfoActivity> page = Robolectric.buildActivity(PlayerInfoActivity.class,
                Routers.resolve(RuntimeEnvironment.getApplication(), "shanglan://v1/data/player/21")).setup();
        Activity player = page.get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(player, "评价"), 20));
        Screen.click(player, "评价");
        // the matches 张前锋's team has played are what he is scored for
        assertTrue(MainLooper.runUntil(() -> Screen.shows(player, "红队 vs 蓝队"), 20));
        Screen.click(player, "红队 vs 蓝队");
        Intent match = shadowOf(player).getNextStartedActivity();
        page.pause().stop();
        Activity remarks = Robolectric.buildActivity(PlayerEvaluateActivity.class, match).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(remarks, "暂无"), 20));
        Screen.click(remarks, "暂无"); // the match's row, no score yet: it opens the remark screen
        ShadowActivity.IntentForResult write = shadowOf(remarks).getNextStartedActivityForResult();
        Activity remark = Robolectric.buildActivity(CreatePlayerRemarkActivity.class, write.intent).setup().get();

        Screen.click(remark, "8");
        ((EditText) remark.findViewById(R.id.comment_content)).setText("状态很好");
        remark.findViewById(R.id.item_enter_tool_photo).performClick();
        CreateCommentActivityTest.pickPicture(remark);
        Screen.click(remark, "发布");
        assertTrue(MainLooper.runUntil(remark::isFinishing, 30));
        shadowOf(remarks).receiveResult(write.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());

        assertTrue(MainLooper.runUntil(() -> Screen.shows(remarks, "状态很好"), 20));
        page.restart().resume(); // back on the player page, which reloads its remarks
        assertTrue(MainLooper.runUntil(() -> Screen.shows(player, "状态很好") && Screen.shows(player, "8.0"), 20));
        View row = Screen.find(player.getWindow().getDecorView(), "状态很好");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("the remark shows its picture", View.VISIBLE, row.findViewById(R.id.imageLayout).getVisibility());
    }
}

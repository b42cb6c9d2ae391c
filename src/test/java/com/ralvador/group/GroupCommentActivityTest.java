/*
 * Drives the group post detail screen through Robolectric: a scheme link is resolved to an Intent,
 * the activity is built from it, and MainLooper.runUntil repeats a check until it holds or its
 * bound runs out. The reply test follows the editor Intent the detail starts for a result into
 * CreateCommentActivity, publishes there, and hands that screen's result back to the detail so the
 * list shows the reply. The agree test taps the bottom bar and runs started services until the
 * toast appears. The shows helper lays the list out again before each search.
 */
package com.ralvador.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;

import com.galvodor.news.R;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Community - a group post's detail (circle/feeddetail) shows the post, and a reply written there is listed. */
@RunWith(RobolectricTestRunner.class)
public class GroupCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void detailShowsThePostAndListsAReply() throws Exception {
        // Replying needs an account, so this test resets the app and logs in first; the agree test
        // below does neither.
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // The router turns the feeddetail link for post 301 into the Intent, so the detail gets
        // its extras the way the app's own links give them.
        Intent link = AppSchemeRouter.getInstance().resolveIntent(RuntimeEnvironment.getApplication(), "shanglan://circle/feeddetail/301");
        GroupCommentActivity detail = Robolectric.buildActivity(GroupCommentActivity.class, link).setup().get();
        RecyclerView list = detail.findViewById(R.id.list);
        assertTrue("the post's header", MainLooper.runUntil(() -> shows(list, "红蓝大战预测"), 20));

        detail.findViewById(R.id.news_detail_edit_comment).performClick();
        // The same IntentForResult both builds the editor and is passed back to receiveResult
        // below, which pairs the result with this request.
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        CreateCommentActivity screen = Robolectric.buildActivity(CreateCommentActivity.class, write.intent).setup().get();
        screen.getEnterEditTextView().setText("主场必胜");
        Screen.click(screen, "发布");
        // A finishing editor means publishing returned, and only then are its result code and
        // Intent read.
        assertTrue(MainLooper.runUntil(screen::isFinishing, 10));
        // Robolectric does not pass a result from a separately built activity to the one that
        // started it, so it is handed over here; without this step the detail never hears of the
        // new reply.
        shadowOf(detail).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(MainLooper.runUntil(() -> shows(list, "主场必胜"), 5));
    }

    /** The bottom bar's 赞 of a post is taken by the server and told back (点赞成功). */
    @Test
    public void agreeOfThePostIsTakenAndToldBack() throws Exception {
        Intent link = AppSchemeRouter.getInstance().resolveIntent(RuntimeEnvironment.getApplication(), "shanglan://circle/feeddetail/301");
        GroupCommentActivity detail = Robolectric.buildActivity(GroupCommentActivity.class, link).setup().get();
        assertTrue(MainLooper.runUntil(() -> shows(detail.findViewById(R.id.list), "红蓝大战预测"), 20));
        detail.findViewById(R.id.agree_layout).performClick();
        // The toast is waited for only after the services the click started have been run.
        Services.runStarted();
        assertTrue(MainLooper.runUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    /** Lays the list out at a phone's size first: the screen's layout leaves it no height (a layout issue of its own). */
    private static boolean shows(RecyclerView list, String text) {
        // Exact 720 by 1280 specs make the RecyclerView create and bind rows for that area; this
        // runs on every poll, so rows loaded since the last check are laid out as well.
        list.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return Screen.find(list, text) != null;
    }
}

/*
 * Opens the comment list route for an article and checks what it shows, then drives each row's
 * menu the way a finger does. The like and delete actions are checked on the stub server's own
 * data, read back over HTTP by get, and not on the screen. Replies are added through post with the
 * signed-in user's token before the list is opened, so the list loads them with everything else.
 * Each test that posts or uses the menu first runs a fresh install and a login, and the admin test
 * also waits for the admin flag from the user-info service before it opens the list.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galvodor.news.R;
import com.galvodor.news.SubCommentActivity;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.UserCenter;
import com.ralvador.core.service.AppService;
import com.ralvador.news.util.AppSharePreferences;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comments - the comment list route shows an article's comments, their authors and each row's menu. */
@RunWith(RobolectricTestRunner.class)
public class BaseCommentActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void commentListShowsTheArticlesComments() throws Exception {
        // With no login at all, the route alone must load the article's comments.
        Activity comments = Screen.open("shanglan://v1/article/commentlist/101");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(comments, "期待新赛季！"), 20));
    }

    @Test
    public void rowMenuLikesAndAllRepliesOpenTheRepliesPage() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        for (String text : new String[]{"一", "二", "三"}) {
            // Each reply is posted under comment 502 on article 101; the later wait looks for a
            // total of 4 replies, which these three count toward.
            post("/v2/comment/create", "id=101&parent_id=502&content=" + text);
        }
        Activity comments = Screen.open("shanglan://v1/article/commentlist/101");
        // The author name appearing means the rows are bound, so the touch below finds a real row.
        assertTrue("the author of each row", MainLooper.runUntil(() -> Screen.shows(comments, "绿茵老李"), 20));

        // A hold of 0 ms is a plain tap, which opens the row's menu as a popup window.
        touchRow(comments, "期待新赛季！", 0);
        Screen.click(shadowOf(mApp).getLatestPopupWindow().getContentView(), "点赞");
        // The like is checked on the server's data for comment 501: its "up" count must read "6".
        assertTrue(MainLooper.runUntil(() -> get("/v2/comment/501").contains("\"up\":\"6\""), 10));

        RecyclerView list = comments.findViewById(R.id.list);
        // A RecyclerView only binds rows near the screen, so this moves one position at a time
        // until the all-replies link is bound, and stops at the last item.
        for (int i = 0; i < list.getAdapter().getItemCount() && !Screen.shows(comments, "查看全部 4 条回复"); i++) {
            list.scrollToPosition(i);
            MainLooper.runUntil(() -> Screen.shows(comments, "查看全部 4 条回复"), 1);
        }
        Screen.click(comments, "查看全部 4 条回复");
        Intent replies = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SubCommentActivity.class.getName(), replies.getComponent().getClassName());
        // The replies page is told which comment to relocate to: the parent id the replies were
        // posted under.
        assertEquals("502", replies.getStringExtra("relocate_comment_id"));
    }

    @Test
    public void adminDeletesACommentFromItsLongPressMenu() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("管理员", "admin888");
        // Clearing the started services makes the next call below return the user-info start, not
        // one queued during login.
        shadowOf(mApp).clearStartedServices();
        AppServiceStarter.startUpdateUserInfo(mApp);   // as the app's start does
        Robolectric.buildService(AppService.class, shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1);
        // The menu is opened only once the user info has stored the admin flag as "1", since this
        // test expects a delete entry in it.
        assertTrue(MainLooper.runUntil(() -> "1".equals(AppSharePreferences.getObject("user_is_admin", String.class)), 20));
        Activity comments = Screen.open("shanglan://v1/article/commentlist/101");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(comments, "期待新赛季！"), 20));

        // 600 ms is longer than the platform's default 500 ms long-press timeout, so this is a
        // long press.
        touchRow(comments, "期待新赛季！", 600);
        Screen.click(shadowOf(mApp).getLatestPopupWindow().getContentView(), "删除");
        // Success means the server's comment list for article 101 no longer holds the text.
        assertTrue(MainLooper.runUntil(() -> !get("/v2/article/101/comment").contains("期待新赛季！"), 10));
    }

    /** Presses the row that shows {@code text} for {@code holdMs}, as a finger does. */
    private static void touchRow(Activity activity, String text, long holdMs) throws InterruptedException {
        // The text's own view is found first, then the loop climbs to the row item that is a
        // direct child of the RecyclerView.
        View row = Screen.find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The touch goes to the row's commentRelative view, which is the part the menu is expected
        // to react to.
        View touched = row.findViewById(R.id.commentRelative);
        long down = SystemClock.uptimeMillis();
        touched.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(holdMs);
        // The up event carries the down time plus holdMs, so the gesture's length is the one asked
        // for.
        touched.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs, MotionEvent.ACTION_UP, 1, 1, 0));
        MainLooper.runUntil(() -> false, 1);   // the menu opens from a posted message
    }

    private String get(String path) {
        // The "\A" delimiter matches only the start of input, so next() returns the whole response
        // body as one token.
        try (Scanner in = new Scanner(new URL(api.baseUrl() + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            // A failed request gives an empty string instead of throwing inside a caller's wait
            // condition.
            return "";
        }
    }

    /** Posts a form as the logged-in user of the app. */
    private void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // The bearer token comes from the current user, so a login must have happened before any
        // post.
        c.setRequestProperty("Authorization", "Bearer " + UserCenter.getInstance().getCurrentUser().getAccess_token());
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }
}

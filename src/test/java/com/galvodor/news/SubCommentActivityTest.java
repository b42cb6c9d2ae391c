/*
 * Drives the reply screen, opened for "502" against StubApiServer, through the views a user
 * touches. It checks three paths: writing a reply through CreateCommentActivity and then
 * re-sorting the list, praising a reply from its row's popup, and opening the article from the
 * title row. Every wait goes through MainLooper.runUntil, which idles the main looper in 100 ms
 * steps until the condition holds or the seconds run out, so answers from the stub server can
 * land. The logged-in tests first clear the cached user with freshInstall, then log a seed user in
 * through the form.
 */
package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.galvodor.news.adapter.SubCommentAdapter;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Comments - a comment's replies are listed and a reply written there is posted and shown. */
@RunWith(RobolectricTestRunner.class)
public class SubCommentActivityTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own stub server.
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void replyToCommentIsPostedAndShown() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity replies = Robolectric.buildActivity(SubCommentActivity.class,
                SubCommentActivity.getIntent(RuntimeEnvironment.getApplication(), "502", true)).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(replies, "同意"), 10));
        replies.findViewById(R.id.news_detail_edit_comment).performClick();
        // The click starts the writer for a result, but the shadow only records that intent, so
        // the next line builds the writer by hand from it.
        ShadowActivity.IntentForResult write = shadowOf(replies).getNextStartedActivityForResult();
        CreateCommentActivity screen = Robolectric.buildActivity(CreateCommentActivity.class, write.intent).setup().get();
        screen.getEnterEditTextView().setText("说得对");
        Screen.click(screen, "发布");
        assertTrue(MainLooper.runUntil(screen::isFinishing, 10));
        // Hands the writer's result code and data back to the reply screen as the answer to that
        // request; the two activities were built separately and nothing else delivers it.
        shadowOf(replies).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(MainLooper.runUntil(() -> Screen.shows(replies, "说得对"), 5));

        Screen.click(replies, "最早回复");   // the replies' sort button, then the newest first
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Picks the popup list's second entry (position 1, id 1) without passing a view.
        sorts.performItemClick(null, 1, 1);
        RecyclerView list = replies.findViewById(R.id.comment_listView);
        // Keeps the adapter's current list so the wait below, which compares references, ends once
        // the adapter holds a different list object.
        List<CommentEntity> rows = ((SubCommentAdapter) list.getAdapter()).getCommentList();
        assertTrue(MainLooper.runUntil(() -> rows != ((SubCommentAdapter) list.getAdapter()).getCommentList(), 10));   // reloaded
        List<String> order = new ArrayList<>();
        for (CommentEntity row : ((SubCommentAdapter) list.getAdapter()).getCommentList()) {
            order.add(row.getContent());
        }
        // The failure message prints the whole order when the new reply is not ahead of 同意.
        assertTrue(order.toString(), order.indexOf("说得对") < order.indexOf("同意"));
    }

    @Test
    public void praisingAReplyShowsOnlyThePraisedMessage() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity replies = Robolectric.buildActivity(SubCommentActivity.class,
                SubCommentActivity.getIntent(RuntimeEnvironment.getApplication(), "502")).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(replies, "同意"), 10));
        // From the matched text the loop climbs parent by parent until it reaches the row view
        // with id commentRelative.
        View row = Screen.find(replies.getWindow().getDecorView(), "同意");
        while (row.getId() != R.id.commentRelative) row = (View) row.getParent();
        Screen.tap(replies, ((TextView) row.findViewById(R.id.comment_item_createAt)).getText().toString());   // the row, off its links
        // Runs what the tap posted, so the popup exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Screen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "点赞");
        assertTrue(MainLooper.runUntil(() -> "点赞成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10));
        // A count of one means no toast other than the success was shown.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void articleTitleAboveTheRepliesOpensTheArticle() throws Exception {
        Activity replies = Robolectric.buildActivity(SubCommentActivity.class,
                SubCommentActivity.getIntent(RuntimeEnvironment.getApplication(), "502")).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(replies, "同意"), 10));
        ((RecyclerView) replies.findViewById(R.id.comment_listView)).scrollToPosition(0);   // back to the title row at the top
        assertTrue(MainLooper.runUntil(() -> Screen.shows(replies, "赛季前瞻：争冠格局初现"), 5));
        Screen.click(replies, "赛季前瞻：争冠格局初现");
        // Takes the intent the title click started; its component must name the article screen.
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
    }
}

/*
 * Drives the question, answer and expert-plan screens against the stub server's data, the way a
 * user reaches them. Each test builds an activity from an intent, waits with MainLooper.runUntil
 * for the server's text to show, then acts and checks the activity that was started next, which
 * shadowOf hands back. Tests that like, comment or read bought plans first call
 * LoginSteps.freshInstall and then logIn, so the action runs as that user. openLink resolves a
 * deep link the way the app does and builds whatever activity it points to. The score-row test
 * only compares two models and needs no screen.
 */
package com.ralvador.news.ui.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.galvodor.news.R;
import com.galvodor.news.jump.ActivityJumper;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.lottery.ScoreDetailModel;
import com.ralvador.news.ui.base.create.olution.CreateSolutionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Questions and expert solutions - a question page lists its solutions and a tap opens one; the 问答 tab
 * opens a question and its folded answers, and an answer takes a like; hot questions and more answers list their
 * rows; expert plans show title and price; bought plans say there are none; a comment on an answer is posted and listed;
 * lottery score rows that start together rank by sort number.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    /**
     * The rule serves every request made in these tests, and each request path is built on
     * api.baseUrl().
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void questionLinkListsSolutionsAndOpensOne() throws Exception {
        // setup() runs the activity through create, start and resume, so loading question "701"
        // has begun once this returns.
        Activity question = Robolectric.buildActivity(QuestionActivity.class,
                QuestionActivity.getIntent(RuntimeEnvironment.getApplication(), "701")).setup().get();

        // Loading is asynchronous, so asserting at once would fail; runUntil keeps the main looper
        // running until the solution's text shows, up to the limit of 20.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(question, "红队主场优势明显，看好红队"), 20));
        Screen.click(question, "红队主场优势明显，看好红队");
        // getNextStartedActivity takes the intent the click started; if the click had started
        // nothing it returns null, and getComponent below would throw.
        Intent next = shadowOf(question).getNextStartedActivity();
        assertEquals(SolutionDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void askTabOpensAQuestionItsFoldedAnswersAndAnAnswerTakesALike() throws Exception {
        // Clearing saved state before logging in means the like further down is made by this user
        // and no other.
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        TabsDbModel tab = new TabsDbModel();
        tab.type = "ask";
        // The tab lists the stub server's hot questions instead of a news feed.
        tab.api = api.baseUrl() + "/app/ask/hotList";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, QuestionFragment.newInstance(tab, 3)).commitNow();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(host, "周末红队能赢吗？"), 20));
        Screen.click(host, "周末红队能赢吗？");
        // The question screen is built from the intent the fragment's row started, so it loads the
        // question that row carries.
        Activity question = Robolectric.buildActivity(QuestionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(question, "红队主场优势明显，看好红队"), 20));
        // The folded-answers entry must start MoreSolutionActivity, not another answer page.
        Screen.click(question, "被折叠的回答");
        assertEquals(MoreSolutionActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());

        Activity answer = Robolectric.buildActivity(SolutionDetailActivity.class,
                SolutionDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "711")).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(answer, "红队主场优势明显，看好红队"), 20));
        // A tap on the answer's text opens a popup, and the like button is looked up inside that
        // popup's content view, not the activity.
        Screen.tap(answer, "红队主场优势明显，看好红队");
        Screen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "点赞");
        // The success toast only appears after the server has accepted the like.
        assertTrue(MainLooper.runUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    @Test
    public void aCommentOnAnAnswerIsPostedAndListed() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity answer = Robolectric.buildActivity(SolutionDetailActivity.class,
                SolutionDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "711")).setup().get();
        // Waiting for the empty-comments text shows the page has loaded before the comment editor
        // is opened.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(answer, "暂无评论"), 20));
        answer.findViewById(R.id.news_detail_edit_comment).performClick();
        // The for-result record keeps the editor's intent so it can build the editor and later
        // carry its result back to this page.
        ShadowActivity.IntentForResult write = shadowOf(answer).getNextStartedActivityForResult();
        CreateSolutionActivity screen = Robolectric.buildActivity(CreateSolutionActivity.class, write.intent).setup().get();
        screen.getEnterEditTextView().setText("分析得好");
        Screen.click(screen, "发布");
        // The editor only finishes after the post succeeds; a refused post leaves it open and this
        // wait fails.
        assertTrue(MainLooper.runUntil(screen::isFinishing, 10));
        // Robolectric does not pass results between activities built apart, so the editor's result
        // code and intent are delivered to the answer page by hand; without this the page never
        // shows the new comment.
        shadowOf(answer).receiveResult(write.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(MainLooper.runUntil(() -> Screen.shows(answer, "分析得好"), 5));

        // the server keeps it: the answer page lists it when opened again
        Activity again = Robolectric.buildActivity(SolutionDetailActivity.class,
                SolutionDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "711")).setup().get();
        // A new instance starts with no local state, so the comment can only come from reloading
        // answer 711.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(again, "分析得好"), 20));
    }

    @Test
    public void aMissingAnswerShowsTheServersMessageAndCloses() throws Exception {
        // Answer 7999 is one the stub server does not hold, so the page gets an error answer.
        Activity answer = openLink("shanglan://v1/article/answer/7999");
        assertTrue(MainLooper.runUntil(answer::isFinishing, 20));
        // The toast shows the server's message word for word.
        assertEquals("answers 7999 not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotQuestionsAndMoreAnswersListTheirRows() throws Exception {
        // getIntent takes null here, and the list still loads.
        Activity hot = Robolectric.buildActivity(HistoryQuestionActivity.class,
                HistoryQuestionActivity.getIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(hot, "周末红队能赢吗？"), 20));

        // Question "701" is the one whose solution the first test opens.
        Activity more = Robolectric.buildActivity(MoreSolutionActivity.class,
                MoreSolutionActivity.getIntent(RuntimeEnvironment.getApplication(), "701")).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(more, "红队主场优势明显，看好红队"), 20));
    }

    @Test
    public void plansShowTitleAndPriceAndBoughtPlansSayNone() throws Exception {
        Activity plans = openLink("shanglan://lottery/plan/list");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(plans, "黑队主场不败"), 20));
        // Author and price are checked as one text with two spaces between them, so changing that
        // format breaks the check.
        assertTrue(Screen.shows(plans, "绿茵老李  18 元"));

        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // nothing is bought: the billing stand-in answers unpaid
        Activity bought = openLink("shanglan://lottery/hadBuy");
        // With the user logged in and nothing paid, the bought-plans list shows its empty text.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(bought, "暂无方案"), 20));
    }

    /** Lottery score rows that start at the same time rank by their sort number. */
    @Test
    public void scoreRowsStartingTogetherRankBySortNumber() {
        // Both rows get the same start time, so only the sort number can decide their order.
        ScoreDetailModel ninth = new ScoreDetailModel();
        ScoreDetailModel tenth = new ScoreDetailModel();
        ninth.setStart_play("20:00");
        tenth.setStart_play("20:00");
        ninth.setSort_num(9);
        tenth.setSort_num(10);
        // Checking both directions catches a compareTo that ignores sort_num in one of them: 9
        // against 10 must be negative and 10 against 9 positive.
        assertTrue(ninth.compareTo(tenth) < 0 && tenth.compareTo(ninth) > 0);
    }

    /** Starts what a link resolves to as the app resolves a deep link (ActivityJumper, the scheme routers). */
    private static Activity openLink(String uri) throws ClassNotFoundException {
        // ActivityJumper.parse turns the link into an intent with an explicit component, whose
        // class name is loaded by reflection.
        Intent intent = ActivityJumper.parse(RuntimeEnvironment.getApplication(), uri);
        // asSubclass throws ClassCastException if the link resolves to a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}

package com.ralvador.news.ui.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvodor.news.jump.ActivityJumper;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 18: questions and expert solutions - a question page lists its solutions and a tap opens one; hot
 * questions and more answers list their rows; expert plans show title and price; bought plans say there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void questionLinkListsSolutionsAndOpensOne() throws Exception {
        Activity question = Robolectric.buildActivity(QuestionActivity.class,
                QuestionActivity.getIntent(RuntimeEnvironment.getApplication(), "701")).setup().get();

        assertTrue(MainLooper.runUntil(() -> Screen.shows(question, "红队主场优势明显，看好红队"), 20));
        Screen.click(question, "红队主场优势明显，看好红队");
        Intent next = shadowOf(question).getNextStartedActivity();
        assertEquals(SolutionDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hotQuestionsAndMoreAnswersListTheirRows() throws Exception {
        Activity hot = Robolectric.buildActivity(HistoryQuestionActivity.class,
                HistoryQuestionActivity.getIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(hot, "周末红队能赢吗？"), 20));

        Activity more = Robolectric.buildActivity(MoreSolutionActivity.class,
                MoreSolutionActivity.getIntent(RuntimeEnvironment.getApplication(), "701")).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(more, "红队主场优势明显，看好红队"), 20));
    }

    @Test
    public void plansShowTitleAndPriceAndBoughtPlansSayNone() throws Exception {
        Activity plans = openLink("shanglan://lottery/plan/list");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(plans, "黑队主场不败"), 20));
        assertTrue(Screen.shows(plans, "绿茵老李  18 元"));

        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // nothing is bought: the billing stand-in answers unpaid
        Activity bought = openLink("shanglan://lottery/hadBuy");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(bought, "暂无方案"), 20));
    }

    /** Starts what a link resolves to as the app resolves a deep link (ActivityJumper, the scheme routers). */
    private static Activity openLink(String uri) throws ClassNotFoundException {
        Intent intent = ActivityJumper.parse(RuntimeEnvironment.getApplication(), uri);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}

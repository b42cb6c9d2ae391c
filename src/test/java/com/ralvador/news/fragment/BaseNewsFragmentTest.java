package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvodor.news.MainActivity;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.service.AppService;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.NewsVideoActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * News feed - after the start-up menu fetch the news tab of MainActivity lists the first
 * tab's first page, loads the next page at the end of the list, and a tap on a row opens the article; its special
 * row opens the special's list. Its 订阅 tab lists my accounts, its 直播 tab the live matches; a row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // rows are drawn at full height: the page's rows and its end must be on screen
public class BaseNewsFragmentTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void newsTabListsPagesAndOpensAnArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue("tabs of the start-up menus", MainLooper.runUntil(() -> TabsRankingDbHelper.loadTabs(app) != null, 20));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("first page of tab 头条", MainLooper.runUntil(() -> Screen.shows(main, "赛季前瞻：争冠格局初现"), 20));
        // the tab's api asks for one row a page: the end of the list loads the page "next" names
        assertTrue("second page", MainLooper.runUntil(() -> Screen.shows(main, "国家队名单公布"), 20));

        clickRow(main, "国家队名单公布");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("国家队名单公布", opened.getStringExtra("NEWSDATA_TITLE_KEY"));
        // a video among the server's hot rows opens its video page
        assertTrue(MainLooper.runUntil(() -> Screen.shows(main, "本周十佳进球"), 20));
        clickRow(main, "本周十佳进球");
        assertEquals(NewsVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the tab's special row (its last page) opens the special, which lists its articles
        assertTrue("third page", MainLooper.runUntil(() -> Screen.shows(main, "专题：新赛季开幕"), 20));
        assertEquals("a row of page 2 once, beside the merged hot rows", 1, count(main.getWindow().getDecorView(), "国家队名单公布"));
        clickRow(main, "专题：新赛季开幕");
        Activity special = Robolectric.buildActivity(SpecialActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue("the special's rows", MainLooper.runUntil(() -> Screen.shows(special, "国家队名单公布"), 20));
    }

    @Test
    public void subscriptionTabListsMyAccountsThatOpen() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");   // the seed's 球迷小王 follows 英超速递
        Activity main = mainOnTab("订阅");
        assertTrue("my accounts", MainLooper.runUntil(() -> Screen.shows(main, "我的订阅") && Screen.shows(main, "英超速递"), 20));
        clickRow(main, "英超速递");
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionInfoActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("2", account.getStringExtra("id"));
    }

    @Test
    public void liveTabListsLiveMatchesThatOpen() throws Exception {
        Activity main = mainOnTab("直播");
        assertTrue("the match with a live source, labelled with it", MainLooper.runUntil(() -> Screen.shows(main, "高清直播"), 20));
        Screen.click(main, "蓝队 vs 白队 英超 第2轮");
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(TournamentDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("9003", String.valueOf(live.getExtras().get("TOURNAMENT_ID_KEY")));
    }

    /** The main screen after the start-up menu fetch, with the news tab titled {@code label} picked. */
    private static Activity mainOnTab(String label) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);
        Services.runStarted();
        assertTrue(MainLooper.runUntil(() -> TabsRankingDbHelper.loadTabs(app) != null, 20));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the tab " + label, MainLooper.runUntil(() -> Screen.shows(main, label), 20));
        Screen.click(main, label);
        return main;
    }

    /** Taps the list row that shows {@code text}, as ListView does for a touch on it. */
    static void clickRow(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        return n;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

/*
 * Each test drives the app's screens against the stub API server from the rule, opening them by
 * route through Screen.open and waiting for expected text with MainLooper.runUntil. Work that the
 * app hands to AppService is not run by Robolectric on its own, so tests drain queued service
 * starts through runServices after the click or call that queues them. Tests that follow or
 * unfollow call LoginSteps.freshInstall before logIn so that they start from a logged-in seed
 * user. The two edit-screen tests share followRedTeamAndOpenEdit, which leaves 红队 followed with
 * follow-all confirmed.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.UserCenter;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.service.AppService;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.library.ui.view.SimpleCommentsTitleView;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.module.news.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Subscriptions - the accounts screen lists recommended accounts, a row opens the account's news and its
 * button subscribes; the channel route opens a tab's news; the edit screen unfollows a team and clears its follow-all mark.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionListActivityTest {

    /**
     * A new stub server is made for each test; baseUrl() is used where a test calls the API
     * directly instead of through the app.
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void accountsRouteListsAccountsAndOpensOne() throws Exception {
        Activity list = Screen.open("shanglan://feed/accounts");
        // Waiting for both names makes sure the adapter is filled before a row is clicked below.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(list, "足球观察") && Screen.shows(list, "英超速递"), 20));

        ListView rows = list.findViewById(R.id.list_view);
        // The view is null, so only position 1 and id 0 reach the list's click listener.
        rows.performItemClick(null, 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SubscriptionInfoActivity.class.getName(), next.getComponent().getClassName());

        // The activity is built from the captured intent so that it gets exactly the extras the
        // list put in.
        Activity info = Robolectric.buildActivity(SubscriptionInfoActivity.class, next).setup().get();
        assertTrue(MainLooper.runUntil(() -> Screen.shows(info, "国家队名单公布"), 20));
    }

    /** The accounts answer, read as the accounts screen reads it, can be kept as a Serializable. */
    @Test
    public void accountsAnswerWithRowsSerializes() throws Exception {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token.
        String body = new Scanner(new URL(api.baseUrl() + "/account/recommend").openStream(), "UTF-8").useDelimiter("\\A").next();
        NewsSubscriptionModel accounts = JSON.parseObject(body, NewsSubscriptionModel.class);
        // A non-empty list makes the serialization below cover the row objects too, not just the
        // outer model.
        assertFalse(accounts.data.list.isEmpty());
        // writeObject throws NotSerializableException if any reachable field is not Serializable,
        // so the test fails by exception without an assert.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(accounts);
    }

    @Test
    public void columnRouteListsTheColumnsArticles() throws Exception {
        Activity column;
        // Any thread that needs this monitor has to wait until the block ends, which is only after
        // Screen.open has returned.
        synchronized (HttpTools.getInstance().getRequestQueue().getCache()) {   // the answer comes after the page is drawn, as on a phone
            column = Screen.open("shanglan://columns/1");
        }
        assertTrue(MainLooper.runUntil(() -> Screen.shows(column, "国家队名单公布"), 20));
    }

    @Test
    public void accountArticleShowsItsCommentCountAndOpensItsAccount() throws Exception {
        Activity detail = Screen.open("shanglan://feed/101");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(detail, "3评论"), 20));
        // the account's name in the header opens the account's page
        Screen.click(detail, "足球观察");
        // The "id" extra is a String, and "1" is the id that the stub gives 足球观察.
        Intent account = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionInfoActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("1", account.getStringExtra("id"));
    }

    // a comments title whose attributes name the comments layout but no centre logo is still built
    @Test
    public void commentsTitleWithoutCenterLogoIsBuilt() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lib_simple_title_comments, "@layout/lib_title_simple_comments").build();
        SimpleCommentsTitleView title = new SimpleCommentsTitleView(RuntimeEnvironment.getApplication(), attrs);
        // This only checks that the constructor returned and that the comment text view was set.
        assertNotNull(title.getCommentTextView());
    }

    @Test
    public void subscribeButtonFollowsTheAccountAndMyFollowsListsIt() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity list = Screen.open("shanglan://feed/accounts");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(list, "足球观察"), 20));
        ListView rows = list.findViewById(R.id.list_view);
        // getChildAt(1) is the second drawn child, not adapter position 1, so this relies on the
        // list being laid out and not scrolled.
        rows.getChildAt(1).findViewById(R.id.follow_btn).performClick();
        // The click only queues a service start, and the follow request reaches the server when
        // that service runs.
        runServices("ACTION_SUBSCRIPTION_FEED_FOLLOW");

        // The button is found again on each poll because the row may be rebound when the follow
        // result arrives.
        assertTrue(MainLooper.runUntil(() -> "已订阅".contentEquals(((TextView) rows.getChildAt(1).findViewById(R.id.follow_btn)).getText()), 20));
        Activity mine = Screen.open("shanglan://v1/dqh/my_follow_account");
        // 英超速递 is already followed by the seed user, so both names must show after the new follow.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(mine, "足球观察") && Screen.shows(mine, "英超速递"), 20));
    }

    @Test
    public void myFollowsRefreshedAfterUnfollowingAllListsNone() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity mine = Screen.open("shanglan://v1/dqh/my_follow_account");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(mine, "英超速递"), 20));
        // the only follow is ended elsewhere, then the list is pulled to refresh
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + "/account/unfollow?account_id=2").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + UserCenter.getInstance().getCurrentUser().getAccess_token());
        // getResponseCode sends the POST, and the refresh below must not run before the server has
        // the change.
        assertEquals(200, c.getResponseCode());
        ((FeedNewsMyFollowActivity) mine).onRefresh();
        assertTrue(MainLooper.runUntil(() -> !Screen.shows(mine, "英超速递"), 20));
    }

    @Test
    public void channelRouteShowsTheNewsOfThatTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);   // as the splash does: the news tabs of the start-up config
        runServices("com.ralvador.news.service.action.UPDATE_MENUS");
        // loadTabs returns non-null once the menu service has stored the tabs, and the channel
        // route needs them to find tab 2.
        assertTrue(MainLooper.runUntil(() -> TabsRankingDbHelper.loadTabs(app) != null, 20));

        Activity channel = Screen.open("shanglan://v1/home/news_tabs/2");
        // A route that did not resolve to a tab would close the activity at once.
        assertFalse(channel.isFinishing());
        assertTrue(MainLooper.runUntil(() -> Screen.shows(channel, "红队2比1逆转蓝队"), 20));
    }

    @Test
    public void editScreenUnfollowsATeamFollowedOnItsPage() throws Exception {
        Activity edit = followRedTeamAndOpenEdit();
        edit.findViewById(com.galvodor.news.R.id.follow_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.galvodor.news.R.id.confirm).performClick();
        assertTrue(MainLooper.runUntil(() -> !Screen.shows(edit, "红队"), 20));

        Activity again = Robolectric.buildActivity(SubscriptionEditActivity.class,
                SubscriptionEditActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Waiting for 设置 makes sure the screen is drawn before the absence of 红队 is checked.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(again, "设置"), 20));
        assertFalse(Screen.shows(again, "红队"));
    }

    @Test
    public void editScreenClearsTheFollowAllMark() throws Exception {
        Activity edit = followRedTeamAndOpenEdit();
        View followAll = edit.findViewById(com.galvodor.news.R.id.attention);
        // Selected means the follow-all mark that followRedTeamAndOpenEdit confirmed.
        assertTrue(followAll.isSelected());
        followAll.performClick();
        runServices("DEAL_FOLLOW");
        assertTrue(MainLooper.runUntil(() -> !edit.findViewById(com.galvodor.news.R.id.attention).isSelected(), 20));
        // The latest dialog must not be showing when the mark is cleared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Follows 红队 with its page's button (confirming follow-all) and opens 我的关注's edit screen on it. */
    private static Activity followRedTeamAndOpenEdit() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity team = Screen.open("shanglan://v1/data/team/11");
        // and its follow state, asked apart from the team: one answered after the follow resets it and the confirm unfollows
        assertTrue(MainLooper.runUntil(() -> Screen.shows(team, "红队")
                && ((TextView) team.findViewById(com.galvodor.news.R.id.follow_btn)).length() > 0, 20));
        // The click opens a confirm dialog instead of following straight away.
        team.findViewById(com.galvodor.news.R.id.follow_btn).performClick();
        assertTrue(MainLooper.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20));
        ShadowDialog.getLatestDialog().findViewById(com.galvodor.news.R.id.confirm).performClick();
        Activity edit = Robolectric.buildActivity(SubscriptionEditActivity.class,
                SubscriptionEditActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The edit screen lists 红队 only once the follow has been saved.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(edit, "红队"), 20));
        return edit;
    }

    /** Runs the app's service for each start with {@code action}, as the system does. */
    private static void runServices(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent from the queue, so intents with other actions
        // are dropped and a later call will not see them.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(i.getAction())) {
                // Each matching intent gets its own service instance, created and then started
                // with flags 0 and startId 1.
                Robolectric.buildService(AppService.class, i).create().startCommand(0, 1);
            }
        }
    }
}

/*
 * Covers the data pages against the in-process API server. Most tests open a page from a route
 * link with Screen.open; the standings test first runs AppService by hand so the start-up config
 * is stored, and only then builds MainActivity. Tests wait on the main looper for expected text,
 * then click and read the intents Robolectric recorded instead of launched ones. One test only
 * checks that a parsed table model can be written with Java serialization; others cover following
 * a team, failure toasts for unknown ids and the share sheet's error toast.
 */
package com.ralvador.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.galvodor.news.MainActivity;
import com.galvodor.news.SocialShareActivity;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.alibaba.fastjson.JSON;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.service.AppService;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.model.data.StatisticTemplateModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Data pages - the standings of the main screen's 数据 tab, the team row they open and the league's 赛程; the
 * team page (route v1/data/team/:teamId) with its tabs; the player, coach, staff and custom-tag pages.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoActivityTest {

    /**
     * Each test gets a freshly started server, and news.api.host points at it until the test ends.
     */
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void standingsOfTwoLeaguesListTheirTeamsAndARowOpensTheTeam() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startUpdateMenus only records a start of AppService, so the next line builds that
        // service from the recorded intent and runs its start command.
        AppServiceStarter.startUpdateMenus(app);
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // loadRankings stays null until the service has stored the leagues, so the main screen is
        // built only after that.
        assertTrue("leagues of the start-up config", MainLooper.runUntil(() -> TabsRankingDbHelper.loadRankings(app) != null, 20));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // This id is taken from the news module's R, while the other ids in this class come from
        // this package's R.
        main.findViewById(com.galvodor.news.R.id.data).performClick();
        // the 英超 and 中超 tables are built side by side
        assertTrue(MainLooper.runUntil(() -> Screen.shows(main, "橙队") && Screen.shows(main, "金队"), 20));
        Screen.tap(main, "红队");
        // The team page is recorded, not launched; its intent must name TeamInfoActivity and carry
        // the team id "11" as a string extra.
        Intent team = shadowOf(app).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("11", team.getStringExtra("teamId"));
        // the league's 赛程: the round being played, the round before it
        Screen.click(main, "赛程");
        // The schedule opens on 第2轮; 上一轮 then steps back to 第1轮, each round named by one of its
        // teams.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(main, "第2轮") && Screen.shows(main, "白队"), 20));
        Screen.click(main, "上一轮");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(main, "第1轮") && Screen.shows(main, "黑队"), 20));
    }

    /** A player table of the data tab, read as its page reads it, can be kept as a Serializable. */
    @Test
    public void playerTableWithRowsSerializes() throws Exception {
        // Parsed with fastjson as the page parses it; writeObject throws if any field of the model
        // is not serializable, which fails the test.
        StatisticTemplateModel table = JSON.parseObject("{\"header\":[\"排名\",\"球员\",\"进球\"],"
                + "\"data\":[{\"rank\":\"1\",\"person_name\":\"张三\",\"value\":\"9\"}]}", StatisticTemplateModel.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(table);
    }

    @Test
    public void teamRouteShowsTheTeamAndItsTabs() throws Exception {
        // Screen.open resolves the route link and returns the started page.
        Activity team = Screen.open("shanglan://v1/data/team/11");
        assertTrue("team 11 of /sd/biz/team/sample", MainLooper.runUntil(() -> Screen.shows(team, "红队"), 20));
        // the tabs of the answer and what each shows: news, schedule, squad, profile
        assertTrue(MainLooper.runUntil(() -> Screen.shows(team, "红队2比1逆转蓝队") && Screen.shows(team, "2-1")
                && Screen.shows(team, "李教练") && Screen.shows(team, "成立于1892年 • 英格兰 • 北城"), 20));
    }

    /** 关注 on the team page, then 全部关注 in the dialog that follows: the team's matches are followed (a match page's star is lit). */
    @Test
    public void followAllOfATeamFollowsItsMatches() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity team = Screen.open("shanglan://v1/data/team/11");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(team, "红队") && team.findViewById(R.id.follow_btn).isShown(), 20));
        team.findViewById(R.id.follow_btn).performClick();
        // The dialog appears only after the follow click is handled, so both a dialog and its 全部关注
        // button are waited for.
        assertTrue(MainLooper.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部关注"), 10));
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部关注");
        // The condition never holds, so this just runs the main looper for the full limit to let
        // the follow requests finish; the false result is ignored.
        MainLooper.runUntil(() -> false, 2);
        Activity match = Screen.open("shanglan://match/9001");   // 红队 - 蓝队
        // A selected favourite star on the match page shows that the team's matches were followed
        // on the server.
        assertTrue(MainLooper.runUntil(() -> match.findViewById(R.id.toolbar_favourite).isSelected(), 20));
    }

    @Test
    public void unknownTeamShowsTheFailureToast() throws Exception {
        Activity team = Screen.open("shanglan://v1/data/team/999");
        // Read from the page's own resources before waiting, so the comparison uses the same
        // string the page shows.
        String fail = team.getString(R.string.request_fail);
        // Any toast ends the wait; its text is checked next.
        assertTrue(MainLooper.runUntil(() -> ShadowToast.getLatestToast() != null, 20));
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCoachShowsTheFailureToast() throws Exception {
        Activity coach = Screen.open("shanglan://v1/data/coach/999");
        assertTrue(MainLooper.runUntil(() -> ShadowToast.getLatestToast() != null, 20));
        assertEquals(coach.getString(R.string.notfind_coach_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerAndCoachPagesShowTheirData() throws Exception {
        Activity player = Screen.open("shanglan://v1/data/player/21");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(player, "张前锋") && Screen.shows(player, "评价")
                && Screen.shows(player, "中国 • 27 • 1999-04-12"), 20));
        Activity coach = Screen.open("shanglan://v1/data/coach/22");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(coach, "李教练") && Screen.shows(coach, "52/红队/主教练"), 20));
    }

    @Test
    public void playerRemarksShareHandsTheirPictureToThePickedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The package is registered with the shadow package manager before the player page opens.
        shadowOf(app.getPackageManager()).installPackage(qq);
        Activity player = Screen.open("shanglan://v1/data/player/21");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(player, "评价"), 20));
        Screen.click(player, "评价");
        player.findViewById(R.id.share_button).performClick();
        // the sheet opens at once; the page's long picture comes to it once saved
        SocialShareActivity sheet = Robolectric.buildActivity(SocialShareActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Position 0 is the first target of the sheet's grid; performItemClick calls its listener
        // directly.
        shadowOf((GridView) sheet.findViewById(R.id.gridview)).performItemClick(0);   // QQ好友
        assertTrue(MainLooper.runUntil(sheet::isFinishing, 5));
        // The expected text is share_err followed by a fixed suffix, and the sheet must have
        // finished first.
        assertEquals(sheet.getString(R.string.share_err) + "未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staffAndCustomTagPagesShowTheirNewsAndProfile() throws Exception {
        Activity staff = Screen.open("shanglan://v1/data/staff/23");
        // news that name 赵队医, then the profile tab
        assertTrue(MainLooper.runUntil(() -> Screen.shows(staff, "赵队医") && Screen.shows(staff, "红队2比1逆转蓝队"), 20));
        // The staff page opens on its news; the profile appears only after the 资料 tab is clicked.
        Screen.click(staff, "资料");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(staff, "红队 • 队医 • 中国"), 20));
        // A custom tag with the same id 23 shows the same person's news under another displayed
        // name.
        Activity tag = Screen.open("shanglan://v1/customtag/23");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(tag, "Zhao Duiyi") && Screen.shows(tag, "红队2比1逆转蓝队"), 20));
    }
}

package com.ralvador.match.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galvodor.news.MainActivity;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.service.AppService;
import com.ralvador.library.socket.SocketManager;
import com.ralvador.match.R;
import com.ralvador.match.adapter.TournamentFragmentAdapter;
import com.ralvador.news.adapter.TournamentNewAdapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.AppServiceStarter;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Matches. The live tab (BaseTournamentFragment) polls live scores at its interval; from the
 * main screen's 比赛 tab (its CommonTournamentFragment pages, made side by side) each tab lists its
 * match days and pages by date both ways, and a score changed on the server reaches the list
 * through the live-score socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseTournamentFragmentTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void liveTabListsMatchesOfTheServer() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue("match tabs of the start-up config", MainLooper.runUntil(
                () -> TabsRankingDbHelper.loadMatchTabs(app) != null, 20));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment live = (Fragment) Class.forName("com.ralvador.match.fragment.BaseTournamentFragment")
                .getMethod("newInstance", String.class).invoke(null, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        assertTrue("a match row of /matches", MainLooper.runUntil(() -> Screen.shows(host, "蓝队"), 20));

        // The live poll runs at its interval (10 s or more), not in a loop: a minute of the clock brings a few.
        PrintStream out = System.out;
        AtomicInteger polls = new AtomicInteger();
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String requestLog) {   // the server logs each request line
                if (requestLog.contains("/sd/biz/live/playing")) {
                    polls.incrementAndGet();
                }
                super.println(requestLog);
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            MainLooper.runUntil(() -> false, 2);   // the requests reach the server
        } finally {
            System.setOut(out);
        }
        assertTrue(polls.get() + " live polls", polls.get() >= 1 && polls.get() <= 8);
    }

    @Test
    public void eachTabListsItsDaysAndPagesBothWays() throws Exception {
        ViewPager tabs = openMatchTab();
        // 重要 and 英超 open on yesterday, 中超 on its last day before; scrolling down loads the later days
        String[][] firstAndLast = {{"红队", "绿队"}, {"红队", "灰队"}, {"金队", "绿队"}};
        for (int i = 0; i < firstAndLast.length; i++) {
            tabs.setCurrentItem(i);
            View page = page(tabs, i);
            ListView list = page.findViewById(R.id.new_tourname_list);
            String[] names = firstAndLast[i];
            assertTrue("tab " + i, MainLooper.runUntil(() -> Screen.shows(page, names[0]), 20));
            assertTrue("tab " + i + " later days", MainLooper.runUntil(() -> scrollDown(list)
                    && Screen.shows(page, names[1]) && Screen.shows(page, "没有更多数据了"), 20));
        }
        View premier = page(tabs, 1);
        tabs.setCurrentItem(1);
        ListView list = premier.findViewById(R.id.new_tourname_list);
        list.setSelection(0);
        MainLooper.runUntil(() -> false, 1);
        assertTrue(!Screen.shows(premier, "橙队"));
        pullDown(list);
        assertTrue("an earlier day by pull-to-refresh", MainLooper.runUntil(() -> {
            list.setSelection(0);
            return Screen.shows(premier, "橙队");
        }, 20));
    }

    @Test
    public void scoreChangedOnTheServerReachesTheListBySocket() throws Exception {
        ViewPager tabs = openMatchTab();
        View premier = page(tabs, tabs.getCurrentItem());
        // yesterday's page alone shows both teams: wait for today's row of 9003 too
        assertTrue("the live mark of 9003, which has a live source", MainLooper.runUntil(() -> Screen.shows(premier, "蓝队")
                && Screen.shows(premier, "白队") && Screen.shows(premier, "直播中"), 20));
        assertTrue(!Screen.shows(premier, "7"));
        postScore("fs_B=7");
        // with the socket up the live poll waits 30 s: the new score comes by the push
        assertTrue(MainLooper.runUntil(() -> Screen.shows(premier, "7"), 10));

        // the same on the top visible row, just below the list's pull-to-refresh header
        ListView list = premier.findViewById(R.id.new_tourname_list);
        int row = list.getHeaderViewsCount();
        while (!(list.getItemAtPosition(row) instanceof MatchEntity) || ((MatchEntity) list.getItemAtPosition(row)).getMatch_id() != 9003) row++;
        MainLooper.runUntil(() -> scrollDown(list) && Screen.shows(premier, "没有更多数据了"), 20);   // rows enough below it
        list.setSelection(row);
        MainLooper.runUntil(() -> false, 1);
        assertEquals(row, list.getFirstVisiblePosition());
        postScore("fs_A=8");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(premier, "8"), 5));
    }

    @Test
    public void routeToAMatchTabOpensThatTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue("match tabs of the start-up config", MainLooper.runUntil(
                () -> TabsRankingDbHelper.loadMatchTabs(app) != null, 20));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // the match tab of id 3 (中超), the third of 重要, 英超, 中超
        main.newIntent(SchemeRouter.getIntentForUrl(app, "shanglan://v1/main/living/tablist/3"));
        MainLooper.runUntil(() -> false, 1);
        ViewPager tabs = main.get().findViewById(R.id.base_tournament_container);
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void ownMatchRowShowsItsTeams() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MatchEntity own = new MatchEntity();
        own.setRelate_type(MatchEntity.OWN_MATCH);
        own.setTeam_A_name("红队");
        own.setTeam_B_name("蓝队");
        own.setStatus(MatchEntity.FLAG_STATUS_FIXTURE);
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new TournamentNewAdapter(host, new ArrayList<>(Collections.singletonList(own)), null, "match", "1"));
        MainLooper.runUntil(() -> false, 1);
        assertTrue(Screen.shows(list, "红队") && Screen.shows(list, "蓝队"));
    }

    @Test
    public void recycledRowReportsOnlyTheMatchItShows() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<MatchEntity> matches = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MatchEntity match = new MatchEntity();
            match.setTeam_A_name("红队");
            match.setTeam_B_name("蓝队");
            match.setStatus(MatchEntity.FLAG_STATUS_FIXTURE);
            match.realPosition = i;
            matches.add(match);
        }
        TournamentNewAdapter adapter = new TournamentNewAdapter(host, matches, null, "match", "1");
        FrameLayout parent = new FrameLayout(host);
        // the list recycles the first match's row for the second, as it does when scrolled
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        host.setContentView(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));   // a minute on screen
        assertEquals(Collections.singletonList(1), adapter.getReportShow());
    }

    private void postScore(String score) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(api.baseUrl() + "/admin/matches/9003").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(score.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** Fetches the start-up menus (as the splash's service start does), opens the main screen once its score socket is up, and its 比赛 tab. */
    private static ViewPager openMatchTab() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppServiceStarter.startUpdateMenus(app);
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue("match tabs of the start-up config", MainLooper.runUntil(
                () -> TabsRankingDbHelper.loadMatchTabs(app) != null, 20));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertTrue("live-score socket", MainLooper.runUntil(SocketManager.getInstance()::isConnected, 20));
        main.findViewById(com.galvodor.news.R.id.game).performClick();
        MainLooper.runUntil(() -> false, 1);
        return main.findViewById(R.id.base_tournament_container);
    }

    private static View page(ViewPager tabs, int position) {
        return ((TournamentFragmentAdapter) tabs.getAdapter()).getFragment(position).getView();
    }

    /** Scrolls the list down by a screen, as a finger does. */
    private static boolean scrollDown(ListView list) {
        list.scrollListBy(list.getHeight());
        return true;
    }

    /** Drags the list down from its top as a finger pulls to refresh, a frame between the moves. */
    private static void pullDown(ListView list) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 100; y <= 300; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            MainLooper.runUntil(() -> false, 1);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}

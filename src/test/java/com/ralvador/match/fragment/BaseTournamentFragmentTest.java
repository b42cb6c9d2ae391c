package com.ralvador.match.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.service.AppService;
import com.ralvador.news.AppServiceStarter;

import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: matches; after the start-up menu fetch the splash screen starts, the live tab
 * (BaseTournamentFragment, as MainActivity creates it) lists the day's matches and polls live scores at its interval.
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
}

package com.ralvador.match.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.service.AppService;
import com.ralvador.news.AppServiceStarter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: matches; after the start-up menu fetch the splash screen starts, the live tab
 * (BaseTournamentFragment, as MainActivity creates it) lists the day's matches.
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
        assertTrue("a match row of /matches", MainLooper.runUntil(() -> Screen.shows(host, "红队"), 20));
    }
}

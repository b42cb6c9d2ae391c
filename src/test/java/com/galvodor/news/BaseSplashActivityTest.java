package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.ads.sdk.AdsVideoCache;
import com.ralvador.config.EmojiCache;
import com.ralvador.data.TeamInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Start - the launcher's splash hands on to MainActivity, and a deep link given to it after that;
 * a later start shows the cached splash ad; a first start ends with every tab of the server's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void launcherIntentHandsOnToMainActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = runSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void deepLinkIsHandedOnAfterMainActivity() throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("shanglan://v1/data/team/50001"));
        view.setClassName(RuntimeEnvironment.getApplication(), BaseSplashActivity.class.getName());
        List<Intent> started = runSplash(view);
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent target = started.get(1);
        assertEquals(TeamInfoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("50001", target.getStringExtra("teamId"));
    }

    @Test
    public void secondStartShowsTheServersSplashAdThenMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // first start: the default image, then the main screen, which the user leaves; meanwhile
        // the splash ad's picture is fetched into the ad cache
        Robolectric.buildActivity(MainActivity.class, runSplash(launch).get(0)).setup().pause().stop().destroy();
        String pic = api.baseUrl() + "/static/splash.png";
        assertTrue("ad picture cached", MainLooper.runUntil(() -> {
            Services.runStarted();
            return AdsVideoCache.isCached(app, pic);
        }, 20));

        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class, launch).setup().get();
        adAnswered(splash);
        assertTrue("skip and countdown", MainLooper.runUntil(() -> splash.findViewById(R.id.ad_skip_layout).isShown(), 15));
        assertTrue(Screen.shows(splash, "广告") && Screen.shows(splash, "跳过"));
        assertTrue(MainLooper.runUntil(() -> ((TextView) splash.findViewById(R.id.ad_skip_time)).getText().toString().matches("0[0-3]秒"), 5));
        assertTrue(MainLooper.runUntil(splash::isFinishing, 10));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartShowsEveryTabOfTheServersMenu() throws InterruptedException {
        EmojiCache.tabs = null;   // a fresh install: no menu fetched yet
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = runSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started.get(0)).setup();
        // the menu the splash asked for arrives after the main screen is up
        assertTrue(MainLooper.runUntil(() -> {
            Services.runStarted();
            return Screen.shows(main.get(), "英超") && Screen.shows(main.get(), "视频");
        }, 20));
        assertTrue(Screen.shows(main.get(), "头条"));
        main.pause().stop().destroy();
    }

    /** Starts the splash, lets it show its image and count down until it finishes; returns what it started, in order. */
    private static List<Intent> runSplash(Intent intent) throws InterruptedException {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class, intent).setup().get();
        adAnswered(splash);
        assertTrue(MainLooper.runUntil(splash::isFinishing, 15));
        shadowOf(Looper.getMainLooper()).idle();   // the deep link is posted after MainActivity
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    /**
     * Lets the splash's ad request be answered before the looper's clock moves: the splash drops the request when it
     * hands on, a second or two later on that clock, which runs ahead of the wall clock (MainLooper idles 100 ms a
     * turn), so a slow answer would otherwise come too late.
     */
    private static void adAnswered(BaseSplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 500 && ReflectionHelpers.getField(splash, "mAdsModel") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.data.TeamInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: start - the launcher's splash hands on to MainActivity, and a deep link given to it after that. */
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

    /** Starts the splash, lets it show its image and count down until it finishes; returns what it started, in order. */
    private static List<Intent> runSplash(Intent intent) throws InterruptedException {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class, intent).setup().get();
        assertTrue(MainLooper.runUntil(splash::isFinishing, 15));
        shadowOf(Looper.getMainLooper()).idle();   // the deep link is posted after MainActivity
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }
}

package com.galvodor.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.data.fragment.BaseStandingsFragment;
import com.ralvador.event.BadgeClearEvent;
import com.ralvador.match.fragment.BaseTournamentFragment;
import com.ralvador.news.ui.homepop.HomePopDialog;
import com.ralvador.news.ui.homepop.HomePopManager;
import com.ralvador.news.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 2: main screen - bottom tabs switch the page and the selection, the match tab's badge clears on its
 * event, the server's home popup shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void bottomTabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot) instanceof BaseTournamentFragment);
        assertTrue(main.findViewById(R.id.game).isSelected());
        main.findViewById(R.id.data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot) instanceof BaseStandingsFragment);
        assertFalse(main.findViewById(R.id.game).isSelected());
    }

    @Test
    public void homePopupShowsWhenTheServerSendsOne() throws InterruptedException {
        HomePopManager.shown = false;          // a new start of the app
        PreferenceHelper.setLaunchCount(3);    // the first starts get no popup
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        assertTrue(MainLooper.runUntil(() -> {
            Services.runStarted();
            return ShadowDialog.getLatestDialog() instanceof HomePopDialog && ShadowDialog.getLatestDialog().isShowing();
        }, 20));
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.iv_close).performClick();
        assertFalse(pop.isShowing());
        main.pause().stop().destroy();
    }

    @Test
    public void badgeClearEventHidesTheBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.setMainBadge(true);
        assertTrue(main.isBadgeShow());
        EventBus.getDefault().post(new BadgeClearEvent());
        assertFalse(main.isBadgeShow());
    }
}

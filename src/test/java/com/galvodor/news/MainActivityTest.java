package com.galvodor.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvodor.news.testing.StubApiServer;
import com.ralvador.data.fragment.BaseStandingsFragment;
import com.ralvador.event.BadgeClearEvent;
import com.ralvador.match.fragment.BaseTournamentFragment;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: main screen - bottom tabs switch the page and the selection, the match tab's badge clears on its event. */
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
    public void badgeClearEventHidesTheBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.setMainBadge(true);
        assertTrue(main.isBadgeShow());
        EventBus.getDefault().post(new BadgeClearEvent());
        assertFalse(main.isBadgeShow());
    }
}

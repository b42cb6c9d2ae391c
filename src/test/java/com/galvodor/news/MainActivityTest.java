package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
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

/**
 * Job 2: main screen - bottom tabs switch the page and the selection, the match tab's badge clears on its event,
 * the title's head opens the side menu, whose entries open their pages.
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
    public void badgeClearEventHidesTheBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.setMainBadge(true);
        assertTrue(main.isBadgeShow());
        EventBus.getDefault().post(new BadgeClearEvent());
        assertFalse(main.isBadgeShow());
    }

    @Test
    public void headOpensSideMenuWhoseSettingsEntryOpensSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.lib_main_title_head).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        assertTrue(MainLooper.runUntil(() -> drawer.isDrawerOpen(Gravity.START), 5));

        Screen.click(main, "设置");
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

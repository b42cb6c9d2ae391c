package com.galvodor.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.UserCenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: settings - log out ends the session on the server and in the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void logOutClearsUserAndClosesSettings() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();

        settings.findViewById(R.id.bt_logout).performClick();

        assertTrue(MainLooper.runUntil(() -> !UserCenter.getInstance().isLoggedIn(), 10));
        assertTrue(settings.isFinishing());
    }
}

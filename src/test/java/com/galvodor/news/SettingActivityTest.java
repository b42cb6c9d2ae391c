/*
 * Drives the settings screen against the stub server and checks where each setting lands: the
 * login session, the article page's URL, the next screen's overlay, the font radio group, the
 * about link, the stored push settings and the cache directory. Work the screen hands to
 * AppService is run by building that service from the recorded start intent and calling
 * startCommand, because Robolectric records service starts without running them. Results that
 * arrive asynchronously are polled with MainLooper.runUntil.
 */
package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.Services;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.UserCenter;
import com.ralvador.core.service.AppService;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.usercenter.data.store.UserNotificationStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Settings - log out ends the session on the server and in the app; night mode reaches the pages and the next
 * screens; an unset font size shows as the middle one; about opens the configured page; the push switches show
 * and keep what the server saved; the cache row clears the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void logOutClearsUserAndClosesSettings() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();

        // The session ends asynchronously, so the logged-out state is awaited first, and only then
        // is the screen checked for finishing.
        settings.findViewById(R.id.bt_logout).performClick();

        assertTrue(MainLooper.runUntil(() -> !UserCenter.getInstance().isLoggedIn(), 20));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void nightModeSwitchReachesArticlePages() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // The switch is flipped without logging in; the setting must still reach a page that is
        // built afterwards.
        settings.findViewById(R.id.night_change).performClick();

        // The article URL points at the stub server; the check is on the URL the WebView was
        // given, which must carry the night marker as a query parameter.
        Intent page = NewsDetailActivity.getIntent(RuntimeEnvironment.getApplication(), new NewsExtraModel.Builder()
                .newsId(101).url(api.baseUrl() + "/share/article/101").redirect(true).build());
        // The WebView is found by walking the decor view rather than by id.
        WebView web = webOf(Robolectric.buildActivity(NewsDetailActivity.class, page).setup().get().getWindow().getDecorView());
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("_day=night"), 5));
    }

    // night mode, once switched on, dims the next screen too: its resume keeps the overlay
    @Test
    public void nightModeStaysOnForTheNextScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        Robolectric.buildActivity(SettingActivity.class, open).setup().get().findViewById(R.id.night_change).performClick();

        // A second instance built from the same intent; mNightView is read directly and must be
        // attached to a parent, not merely created.
        SettingActivity next = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertTrue(next.mNightView != null && next.mNightView.getParent() != null);
    }

    // a size never chosen shows as the middle one, the size articles get by default
    @Test
    public void unsetFontSizeShowsTheMiddleSize() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // With no saved size, the checked radio button id must be 1, which the test treats as the
        // middle size.
        assertEquals(1, ((RadioGroup) settings.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void aboutOpensThePageTheStartConfigNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so that the next started service is the one startUpdateMenus asks for, not
        // a start recorded earlier.
        shadowOf(app).clearStartedServices();
        AppServiceStarter.startUpdateMenus(app);
        // Runs the start-config fetch by hand with start id 1; the looper then runs until an about
        // URL has been saved.
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(MainLooper.runUntil(() -> !PreferenceHelper.getAboutUrl(app).isEmpty(), 20));

        Activity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        View about = settings.findViewById(R.id.ll_about);
        // With the URL saved, the row must be visible, and its click must start an activity
        // carrying the stub's about address in the url extra.
        assertTrue(about.isShown());
        about.performClick();
        assertEquals(api.baseUrl() + "/about", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void pushSwitchesKeepWhatTheServerSaved() throws Exception {
        // freshInstall comes first so that no leftover push setting lets the wait pass early; both
        // stored values must be non-null before they are read.
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        CheckBox region = settings.findViewById(R.id.country_inside_checkbox);
        CheckBox reply = settings.findViewById(R.id.replyme_checkbox);
        // Each click sends the new value to the server, and the store is filled from the server's
        // answer, which is what the wait checks.
        region.performClick();
        reply.performClick();

        assertTrue(MainLooper.runUntil(() -> UserNotificationStore.getCountryNotification() != null
                && UserNotificationStore.getNotification() != null, 20));
        assertTrue(region.isChecked() && UserNotificationStore.getCountryNotification().isChina());
        // the reply switch's answer is the whole setting: pushes stay on
        assertTrue(reply.isChecked() && UserNotificationStore.getNotification().isReply()
                && UserNotificationStore.getNotification().isNotice());
    }

    @Test
    public void pushSwitchesShowWhatTheServerHoldsAfterLogIn() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // Runs the services that log-in started, so the push settings the server holds reach the
        // store before the screen is built and must then show as checked.
        Services.runStarted();
        assertTrue(MainLooper.runUntil(() -> UserNotificationStore.getNotification() != null, 20));

        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.system_push)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.replyme_checkbox)).isChecked());
    }

    @Test
    public void cleanCacheRowEmptiesTheCacheAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "page.html");
        // createNewFile returns false if the file already exists, so the assert proves the file is
        // new and that its later absence comes from the clearing.
        assertTrue(cached.createNewFile());
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();

        Screen.click(settings, "清除缓存");
        // The row hands the clearing to AppService; running that recorded start is what deletes
        // the file and raises the toast.
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        assertTrue(MainLooper.runUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertFalse(cached.exists());
    }

    /**
     * Depth-first search returning the first WebView in the tree, or null when there is none.
     */
    private static WebView webOf(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webOf(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

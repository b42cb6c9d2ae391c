package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvodor.news.R;
import com.galvodor.news.WebActivity;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.UserCenter;
import com.ralvador.core.service.AppService;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.util.PreferenceHelper;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: edit profile - a gender change keeps the session; the rename card page saves the new nickname. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void genderChangeKeepsSessionAndRenamePageSavesNickname() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        String token = UserCenter.getInstance().getCurrentUser().getAccess_token();
        // the start-up config names the rename card page
        shadowOf(app).clearStartedServices();
        AppServiceStarter.startUpdateMenus(app);
        runService(shadowOf(app).getNextStartedService());
        assertTrue(MainLooper.runUntil(() -> !TextUtils.isEmpty(PreferenceHelper.getRenameScheme(app)), 20));

        Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        edit.findViewById(R.id.gender_radio).findViewById(1).performClick();
        assertTrue(MainLooper.runUntil(() -> profileOfUser1().contains("\"gender\":\"female\""), 20));
        assertEquals(token, UserCenter.getInstance().getCurrentUser().getAccess_token());

        edit.findViewById(R.id.rename_layout).performClick();
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView web = webOf(page.getWindow().getDecorView());
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/webapp/rename.html"), 5));
        // what the page's script sends through the JS bridge when 保存 is tapped
        pageSends(web, "{\"handlerName\":\"htmlRequest\",\"callbackId\":\"cb_1\",\"data\":{\"method\":\"post\",\"url\":\""
                + api.baseUrl() + "/users/update\",\"param\":{\"username\":\"球迷大王\"}}}");
        assertTrue(MainLooper.runUntil(() -> profileOfUser1().contains("球迷大王"), 20));
        shadowOf(app).clearStartedServices();
        pageSends(web, "{\"handlerName\":\"updateUserInfo\",\"data\":{}}");
        runService(shadowOf(app).getNextStartedService());
        assertTrue(MainLooper.runUntil(() -> "球迷大王".equals(UserDbHelper.queryUser().getUsername()), 20));
    }

    private static void pageSends(WebView web, String message) throws Exception {
        String url = "yy://return/_fetchQueue/" + URLEncoder.encode("[" + message + "]", "UTF-8");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static void runService(Intent intent) {
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
    }

    private String profileOfUser1() {
        try (Scanner in = new Scanner(new URL(api.baseUrl() + "/users/profile/1").openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static WebView webOf(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webOf(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

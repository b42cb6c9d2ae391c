package com.ralvador.oauth.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.oauth.sdk.imp.DqdInitCallBack;
import com.ralvador.oauth.sdk.imp.DqdLoginCallBack;
import com.ralvador.oauth.sdk.model.InitReqModel;
import com.ralvador.oauth.sdk.model.LoginResModel;
import com.ralvador.oauth.sdk.utils.DqdConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: OAuth SDK - a caller app inits against the server, then log in opens the news app's login page. */
@RunWith(RobolectricTestRunner.class)
public class DQDOAuthTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void initChecksKeyThenLoginOpensNewsAppLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo news = new PackageInfo();
        news.packageName = DqdConstants.targetPackageName;
        news.versionCode = DqdConstants.targetVersionCode;
        shadowOf(app.getPackageManager()).installPackage(news);

        InitReqModel request = new InitReqModel();
        request.appKey = "key1";
        request.appSecret = "secret";
        request.appName = "球迷游戏";
        request.appIcon = "http://img/icon.png";
        List<Integer> results = new ArrayList<>();
        DQDOAuth.getInstance().init(app, request, new DqdInitCallBack() {
            @Override public void onSuccess() { results.add(0); }
            @Override public void onFail(int errCode) { results.add(errCode); }
        });
        assertTrue(MainLooper.runUntil(() -> !results.isEmpty(), 20));
        assertEquals(Integer.valueOf(0), results.get(0));
        assertTrue(DQDOAuth.getInstance().isVerified());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DQDOAuth.getInstance().login(caller, new DqdLoginCallBack() {
            @Override public void onSuccess(LoginResModel loginModel) { }
            @Override public void onFail(int errCode) { results.add(errCode); }
        });
        assertEquals(1, results.size());
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.ralvador.news.DqdLoginActivity", started.getComponent().getClassName());
        assertEquals("球迷游戏", started.getStringExtra(DqdConstants.appNameKey));
    }
}

/*
 * Runs the OAuth SDK from the calling app's side against the news app in the same test process.
 * DQDOAuth is a singleton: init sends the request to the server at DqdConstants.baseUrl, and login
 * keeps the caller's callback and starts an intent that resolves to DqdLoginActivity. That page
 * logs the user in if needed, asks before sharing, then starts an answer to the caller's package.
 * BaseDqdEntryActivity reads that answer's JSON and calls the kept callback. The singleton, the
 * static base URL and the logged-in user in UserCenter carry over between steps, so each test
 * restores or resets what it changes.
 */
package com.ralvador.oauth.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.UserCenter;
import com.ralvador.news.DqdLoginActivity;
import com.ralvador.oauth.sdk.imp.DqdInitCallBack;
import com.ralvador.oauth.sdk.imp.DqdLoginCallBack;
import com.ralvador.oauth.sdk.model.InitReqModel;
import com.ralvador.oauth.sdk.model.LoginResModel;
import com.ralvador.oauth.sdk.utils.DqdConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * OAuth SDK - the README's caller, run against the app as installed: init checks the key against the server,
 * log in opens the news app's login, and the caller's entry activity hands it the logged-in user's open id and token.
 */
@RunWith(RobolectricTestRunner.class)
public class DQDOAuthTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void readmeCallerLogsInAndReadsTheUser() throws Exception {
        // The app's package manager resolves the SDK's intent and gives the package name the
        // answer must target.
        Application app = RuntimeEnvironment.getApplication();
        LoginSteps.freshInstall();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LoginResModel> results = new ArrayList<>();

        // README: init, then log in and read the result
        DQDOAuth.getInstance().init(activity, readmeRequest(), new DqdInitCallBack() {
            // Login is only started once init succeeds; the empty onFail callbacks mean a failure
            // shows up as a wait that times out, not a message.
            @Override public void onSuccess() {
                DQDOAuth.getInstance().login(activity, new DqdLoginCallBack() {
                    @Override public void onSuccess(LoginResModel result) { results.add(result); }
                    @Override public void onFail(int errCode) { }
                });
            }
            @Override public void onFail(int errCode) { }
        });

        // the news app's login page for callers: not logged in, it opens the log-in form first
        assertTrue(MainLooper.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 20));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager shows the intent reaches the login page through
        // the manifest, not by naming the class.
        assertEquals("com.ralvador.news.DqdLoginActivity", app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // The app name from the init request travels to the login page in the intent.
        assertEquals("球迷游戏", started.getStringExtra(DqdConstants.appNameKey));
        // The controller is kept so the page can be paused and resumed after the login.
        ActivityController<DqdLoginActivity> dqdLogin = Robolectric.buildActivity(DqdLoginActivity.class, started).setup();
        // The login page started its log-in form; submit fills it in and sends it.
        LoginSteps.submit(shadowOf(dqdLogin.get()).getNextStartedActivity(), "球迷小王", "123456");
        assertTrue(MainLooper.runUntil(() -> UserCenter.getInstance().isLoggedIn(), 20));
        // Cycling pause and resume runs the page's resume code again, now with a user logged in;
        // the consent dialog is only awaited after this.
        dqdLogin.pause().resume();

        // the page asks the user before it hands the tokens over
        assertTrue(MainLooper.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MainLooper.runUntil(() -> shadowOf(dqdLogin.get()).peekNextStartedActivity() != null, 20));
        Intent answer = shadowOf(dqdLogin.get()).getNextStartedActivity();
        // The answer goes to the calling app's package, here this app itself.
        assertEquals(app.getPackageName(), answer.getComponent().getPackageName());
        // Setting up the entry activity delivers the answer to the callback kept by login, so
        // results is filled before the next line.
        Robolectric.buildActivity(BaseDqdEntryActivity.class, answer).setup();
        // Exactly one result: the callback ran once.
        assertEquals(1, results.size());
        assertEquals("open-1", results.get(0).getOpenId());
        // The token's value is not fixed, only that it is not empty.
        assertTrue(results.get(0).getAccessToken().length() > 0);
    }

    // a logged-in user who declines the prompt sends the caller no tokens
    @Test
    public void declinedPromptSendsTheCallerNoTokens() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        // The page is opened with a hand-built intent carrying the caller's package and name, so
        // no init or login call is involved.
        Intent open = new Intent().putExtra(DqdConstants.packageNameKey, "com.example.game")
                .putExtra(DqdConstants.appNameKey, "球迷游戏");
        DqdLoginActivity page = Robolectric.buildActivity(DqdLoginActivity.class, open).setup().get();
        assertTrue(MainLooper.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the click posted, so any start or finish it causes has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        // Declining closes the page without starting any answer.
        assertTrue(page.isFinishing());
    }

    // an answer without tokens reports a failed log-in, not a user
    @Test
    public void entryReportsAnAnswerWithoutTokensAsAFailure() throws Exception {
        List<Object> results = new ArrayList<>();
        // Login registers the callback; the intent it starts is never acted on here.
        DQDOAuth.getInstance().login(Robolectric.buildActivity(Activity.class).setup().get(), new DqdLoginCallBack() {
            @Override public void onSuccess(LoginResModel result) { results.add(result); }
            @Override public void onFail(int errCode) { results.add(errCode); }
        });
        // Anything the login call itself reported is dropped, so only the entry's report is
        // checked.
        results.clear();
        // The answer has an open id but no token.
        Robolectric.buildActivity(BaseDqdEntryActivity.class,
                new Intent().putExtra(DqdConstants.callbackResultKey, "{\"open_id\":\"open-1\"}")).setup();
        // Exactly one report, the parse error code, and no user.
        assertEquals(Collections.singletonList(DQDOAuth.ErrorCode.CODE_GSON_ERROR), results);
    }

    // init answers its caller on the main thread, where the caller's views may be touched
    @Test
    public void initAnswersOnTheMainThread() throws Exception {
        // Synchronized because the callback's thread is the very thing under test.
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        DQDOAuth.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), readmeRequest(), new DqdInitCallBack() {
            @Override public void onSuccess() { threads.add(Thread.currentThread()); }
            @Override public void onFail(int errCode) { threads.add(Thread.currentThread()); }
        });
        assertTrue(MainLooper.runUntil(() -> !threads.isEmpty(), 20));
        // The callback's thread must be the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    // a check that the server answers with an HTTP error fails init with the request error
    @Test
    public void initFailsWhenTheCheckAnswersAnHttpError() throws Exception {
        // The base URL is static and shared by every test in the process, so it is saved here and
        // restored in finally.
        String baseUrl = DqdConstants.baseUrl;
        // Sends the key check to a path the stub server answers with an HTTP error.
        DqdConstants.baseUrl = api.baseUrl() + "/gone/";
        try {
            List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
            DQDOAuth.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), readmeRequest(), new DqdInitCallBack() {
                @Override public void onSuccess() { codes.add(0); }
                @Override public void onFail(int errCode) { codes.add(errCode); }
            });
            assertTrue(MainLooper.runUntil(() -> !codes.isEmpty(), 20));
            // An HTTP error is reported as the request error code, not as a success.
            assertEquals(DQDOAuth.ErrorCode.CODE_REQUEST_ERROR, (int) codes.get(0));
        } finally {
            DqdConstants.baseUrl = baseUrl;
        }
    }

    /** The README's init request. */
    private static InitReqModel readmeRequest() {
        // Each call builds a new request, so no test sees another's changes.
        InitReqModel request = new InitReqModel();
        request.appKey = "key1";
        request.appSecret = "secret";
        request.appName = "球迷游戏";
        request.appIcon = "http://img/icon.png";
        return request;
    }
}

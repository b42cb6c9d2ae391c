package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.web.WebAppBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Map;

/** Web pages - the web page screen loads the given link with the JS bridge attached. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void opensTheLinkWithTheBridge() throws Exception {
        String url = api.baseUrl() + "/share/article/101";
        Activity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.getIntent(RuntimeEnvironment.getApplication(), url, "分享")).setup().get();

        WebView web = findWebView(page.getWindow().getDecorView());
        // The load may come after setup returns, so the test waits up to five seconds for any URL
        // before comparing it.
        assertTrue(MainLooper.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Android is the interface name the page's script calls; loginGoesToTheAppsOwnPageOnly
        // casts the same object to WebAppBridge.
        assertTrue(shadowOf(web).getJavascriptInterface("Android") != null);
    }

    @Test
    public void shareButtonSharesWhatThePageAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.getIntent(app, api.baseUrl() + "/share/article/101", "分享")).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());

        // 网页经 JS 桥告知分享内容：只保存，不弹出分享面板
        String message = "[{\"handlerName\":\"shareUrl\",\"data\":{\"title\":\"页面标题\","
                + "\"url\":\"http://news.example/p/7\",\"is_showBtn\":true}}]";
        // Hands the bridge its message as if the page had navigated to the queue URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // findShown passes over views with the same id that are not shown, so the click lands on
        // the visible share icon.
        View share = findShown(page.getWindow().getDecorView(), R.id.iv_share);
        share.performClick();
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(SocialShareActivity.class.getName(), sheet.getComponent().getClassName());
        // Title and url come from the message's data, not from the link the screen was opened
        // with.
        assertEquals("页面标题", sheet.getStringExtra("title"));
        assertEquals("http://news.example/p/7", sheet.getStringExtra("url"));
    }

    @Test
    public void inviteImageShareHandsThePictureToThePickedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a package under the QQ name with the shadow package manager before the page
        // opens.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Activity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.getIntent(app, api.baseUrl() + "/share/article/101", "分享")).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());

        // 网页要求分享带邀请码的图片：图片存好后弹出分享面板，再把图片交给面板
        String message = "[{\"handlerName\":\"showImageShare\",\"data\":{\"type\":\"invite\","
                + "\"params\":{\"invite_code\":\"ABC123\",\"share_image\":\"\"}}}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        // peek does not consume the intent, so the next line can still take it to build the sheet.
        assertTrue(MainLooper.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10));
        SocialShareActivity sheet = Robolectric.buildActivity(SocialShareActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf((GridView) sheet.findViewById(R.id.gridview)).performItemClick(0);   // QQ好友 (no QQ空间 for a picture)
        assertTrue(MainLooper.runUntil(sheet::isFinishing, 5));
        assertEquals(sheet.getString(R.string.share_err) + "未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    // 网页开始摇一摇，没停就关了页面：传感器监听随页面停掉
    @Test
    public void closingThePageStopsTheShakeItStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Gives the shadow SensorManager an accelerometer, so the page's shake request has a
        // sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.getIntent(app, api.baseUrl() + "/share/article/101", "分享")).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/"
                + URLEncoder.encode("[{\"handlerName\":\"shakeStart\",\"data\":{}}]", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one listener shows that shakeStart registered before the page is closed.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Only finish() is called and the controller drives no lifecycle step, so the listener
        // must already be gone when finish() returns.
        page.finish();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void anotherSiteWhoseNameEndsLikeTheAppsGetsNoBridgeNorLogin() throws Exception {
        String url = "https://othernews-app.example/live";
        Activity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.getIntent(RuntimeEnvironment.getApplication(), url, "直播")).setup().get();

        WebView web = findWebView(page.getWindow().getDecorView());
        assertTrue(MainLooper.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // For this host the screen attaches no Android interface and sends the URL with no extra
        // headers; a null map counts as none.
        assertNull(shadowOf(web).getJavascriptInterface("Android"));
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertTrue("no login headers go to another site", headers == null || headers.isEmpty());
    }

    // 登录信息只交给应用自己的页面：页面跳到别的网站后再要，拿不到
    @Test
    public void loginGoesToTheAppsOwnPageOnly() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        // The page must receive the logged-in seed user's token, read from the database cache.
        String token = UserDbHelper.getCachedUser(RuntimeEnvironment.getApplication()).getAccess_token();
        Activity page = Robolectric.buildActivity(WebActivity.class, WebActivity.getIntent(
                RuntimeEnvironment.getApplication(), api.baseUrl() + "/share/article/101", "分享")).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertTrue(MainLooper.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5));
        WebAppBridge bridge = (WebAppBridge) shadowOf(web).getJavascriptInterface("Android");

        bridge.getAuthorization();
        shadowOf(Looper.getMainLooper()).idle();
        // getAuthorization answers by loading a javascript: URL that calls set_Authorization with
        // the token, so after the main looper runs, the last loaded URL shows it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript: set_Authorization("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(token));

        String other = "https://other.example/page";
        bridge.jumpInnerPage(other);
        shadowOf(Looper.getMainLooper()).idle();
        bridge.getAuthorization();
        shadowOf(Looper.getMainLooper()).idle();
        // jumpInnerPage loads the other site, and the second request loads nothing after it, so
        // the last URL stays the other page with no token call following it.
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logInAfterGoingBackReloadsThePageShown() throws Exception {
        String shown = api.baseUrl() + "/share/article/102";
        Activity page = Robolectric.buildActivity(WebActivity.class, WebActivity.getIntent(
                RuntimeEnvironment.getApplication(), api.baseUrl() + "/share/article/101", "分享")).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertTrue(MainLooper.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5));
        // The history is set only after the first load, so that load cannot replace it: with
        // entries 101, 102 and 103, goBack leaves 102 current.
        shadowOf(web).pushEntryToHistory(api.baseUrl() + "/share/article/101");
        shadowOf(web).pushEntryToHistory(shown);
        shadowOf(web).pushEntryToHistory(api.baseUrl() + "/share/article/103");
        web.goBack();

        LoginSteps.logIn("球迷小王", "123456");

        // Logging in must reload 102, the entry shown after going back, not the first link 101 or
        // the last entry 103.
        assertTrue(MainLooper.runUntil(() -> shown.equals(shadowOf(web).getLastLoadedUrl()), 5));
    }

    @Test
    public void withoutALinkTheScreenCloses() {
        Activity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
        // An intent naming only the class carries no link, and setup must end with the screen
        // finishing.
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first search for the first view with this id that is shown, or null if there is none.
     * A hidden view with the same id is passed over, but its children are still searched.
     */
    private static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first WebView under view, or null if there is none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

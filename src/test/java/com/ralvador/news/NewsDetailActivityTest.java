/*
 * Opens articles through the route v1/article/news/:id against a stub API server and checks what
 * the detail page does. The article's web view loads a downloaded HTML template once the start-up
 * config's template package is unpacked, and the server's own article page before that; a missing
 * article loads the bundled 404 page. The page's web view clients and JS bridge are called
 * directly to cover the template injection, full-screen video, the location prompt, ad links and
 * the donation callback. Favourites are checked across two openings and while logged out.
 * AppService jobs are run by hand with runService, after finding each started intent by its
 * action.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.galvodor.news.R;
import com.galvodor.news.SocialShareActivity;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.pay.PayLauncher;
import com.ralvador.core.service.AppService;
import com.ralvador.news.fragment.NewsDetailFragment;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.NewsWebViewHolder;
import com.ralvador.usercenter.ui.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.net.URLEncoder;

/** Article - the route v1/article/news/:id shows the article, favourite, share and comments; its service parses the default emoji. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts from a fresh install, so login, favourites and downloaded files do not
        // carry over between tests.
        LoginSteps.freshInstall();
        // External storage is reported as mounted, so code that checks the storage state before
        // writing files finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void routeShowsTheArticleInTheDownloadedTemplate() throws Exception {
        // 启动配置给出模板包地址，AppService 下载并解压
        AppServiceStarter.startUpdateMenus(app);
        // The first service started is the menus update; running it fetches the start-up config,
        // which in turn starts the template download.
        runService(shadowOf(app).getNextStartedService());
        // The download is found by its action among all started services, because the menus run
        // can start other services too.
        assertTrue(MainLooper.runUntil(() -> templateDownload() != null, 20));
        runService(templateDownload());
        // Waits until the template package is both downloaded and ready for use.
        assertTrue(MainLooper.runUntil(FileUtils::isTemplateReady, 20));

        Activity detail = Screen.open("shanglan://v1/article/news/101");
        WebView web = webOf(detail);
        // String.valueOf turns a not-yet-set URL into "null", so the check can run before the
        // first load without throwing.
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("news.html"), 20));
        String template = shadowOf(web).getLastLoadedUrl();
        // The template is loaded from a local file, and that file must exist.
        assertTrue(new File(Uri.parse(template).getPath()).isFile());
        // 页面加载完，JS 桥把文章交给模板的 pageInject
        shadowOf(web).getWebViewClient().onPageFinished(web, template);
        // After the page finishes, the last loaded URL is the JavaScript call that hands the
        // article to the template.
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.contains("pageInject") && js.contains("赛季前瞻：争冠格局初现") && js.contains("新赛季即将开始"));

        // The comment count appears only once the article is loaded, so share and comments are
        // clicked after it.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(detail, "3评论"), 20));
        detail.findViewById(R.id.news_detail_top_share).performClick();
        assertEquals(SocialShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Screen.click(detail, "3评论");
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comments page gets the article id as a long extra, 101 here, with 0 as the fallback.
        assertEquals(101L, comments.getLongExtra("NEWS_ID_KEY", 0));
    }

    // the default emoji package is marked handled and the emoji parser started, even when its asset can't be copied
    @Test
    public void defaultEmojiParseEndsByStartingTheParser() throws Exception {
        // Clearing first makes the next started service the emoji job, and lets the check below
        // see only services started after it.
        shadowOf(app).clearStartedServices();
        AppService.startParseDefaultEmojiPackage(app);
        runService(shadowOf(app).getNextStartedService());
        // Both must hold: the default emoji is marked as done, and a service with the parser
        // action was started.
        assertTrue(MainLooper.runUntil(() -> AppSharePreferences.isDefaultEmojiInit(app) && shadowOf(app).getAllStartedServices()
                .stream().anyMatch(intent -> "INIT_EXPRESSION_PARSER".equals(intent.getAction())), 10));
    }

    @Test
    public void favouriteIsKeptByTheServerAndToggles() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        Activity first = Screen.open("shanglan://v1/article/news/102");
        // The article is loaded once its comment count is shown, here 0 for article 102.
        assertTrue(MainLooper.runUntil(() -> Screen.shows(first, "0评论"), 20));
        first.findViewById(R.id.news_detail_fav).performClick();
        assertTrue(MainLooper.runUntil(() -> first.findViewById(R.id.news_detail_fav).isSelected(), 20));

        // 再次打开：收藏状态来自服务器；再点取消收藏
        Activity again = Screen.open("shanglan://v1/article/news/102");
        View fav = again.findViewById(R.id.news_detail_fav);
        // The second page has no local state of its own from the first, so its selected state must
        // come from the server.
        assertTrue(MainLooper.runUntil(fav::isSelected, 20));
        fav.performClick();
        assertTrue(MainLooper.runUntil(() -> !fav.isSelected(), 20));
    }

    @Test
    public void favouriteWhileLoggedOutOpensTheLoginRoute() throws Exception {
        // ARouter 路由 /BnUserCenter/Login：由注解处理器生成、启动时登记
        Activity detail = Screen.open("shanglan://v1/article/news/102");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(detail, "0评论"), 20));
        detail.findViewById(R.id.news_detail_fav).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true means this passes only if the login intent sets the extra to false.
        assertFalse(login.getBooleanExtra("jump_when_success", true));
    }

    @Test
    public void beforeTheTemplateIsDownloadedTheArticleShowsItsWebPage() throws Exception {
        WebView web = webOf(Screen.open("shanglan://v1/article/news/101"));
        // With no template downloaded, the web view loads the server's article page for the id.
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith(api.baseUrl() + "/article/101.html"), 20));
    }

    @Test
    public void missingArticleShowsTheNotFoundPage() throws Exception {
        // Article 999 is not on the server, so the page falls back to the bundled 404 page.
        WebView web = webOf(Screen.open("shanglan://v1/article/news/999"));
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith("file:///android_asset/404.html"), 20));
        // Opening the asset throws if 404.html is not bundled, so this proves the fallback page
        // exists.
        app.getAssets().open("404.html").close();
    }

    @Test
    public void videoOfAPreloadedArticleGoesFullScreen() throws Exception {
        // the article's text was preloaded, as a news list does: the page reuses the shared web view
        NewsWebViewHolder.resetWebView();
        shadowOf(app).clearStartedServices();
        AppServiceStarter.startCacheNewsDetail(app, new ArrayList<>(Collections.singletonList("101")));
        runService(shadowOf(app).getNextStartedService());
        // The detail URL is built from the API host, the same key the caching service stores
        // under.
        String detailUrl = AppGlobals.ApiUrls.bkbApiHost + "/v2/article/detail/101";
        // Waiting for cached bytes makes the page below open from the preloaded data.
        assertTrue(MainLooper.runUntil(() -> HttpTools.getInstance().getCachedBytes(detailUrl) != null, 20));

        // The intent names the article id and the template directly, without going through the
        // route.
        Intent intent = NewsDetailActivity.getIntent(app, new NewsExtraModel.Builder().newsId("101").template("news.html").build());
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView web = webOf(detail);
        View video = new View(detail);
        // The no-op callback stands for the player's hide request, which this test does not
        // trigger.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        // isShown is true only when the view is attached to a window and visible, so the video was
        // placed on screen.
        assertTrue("the video fills the screen", video.isShown());
    }

    // 网页要位置时先问用户，用户同意后才给
    @Test
    public void pageGetsTheLocationOnlyAfterTheUserAgrees() throws Exception {
        WebView web = webOf(Screen.open("shanglan://v1/article/news/101"));
        StringBuilder granted = new StringBuilder();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(api.baseUrl(),
                (origin, allow, retain) -> granted.append(origin).append(' ').append(allow));
        // The callback must not run before the user has answered the prompt.
        assertEquals("", granted.toString());

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Clicking the dialog's positive button is the user agreeing; the idle then lets the
        // answer reach the callback.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The callback gets the same origin the page asked for, with allow set to true.
        assertEquals(api.baseUrl() + " true", granted.toString());
    }

    @Test
    public void adLinkTheAppCannotOpenLeavesTheArticleOpen() throws Exception {
        Activity detail = Screen.open("shanglan://v1/article/news/101");
        // The page's JS bridge object is registered under the name "Android", and its method is
        // called by reflection as the page's script would call it.
        Object page = shadowOf(webOf(detail)).getJavascriptInterface("Android");
        Method adRedirect = page.getClass().getMethod("adRedirect", String.class);
        adRedirect.setAccessible(true);
        shadowOf(app).clearNextStartedActivities();
        // The link is passed URL-encoded, as the page sends it.
        adRedirect.invoke(page, "https%3A%2F%2Fads.example.com%2Fspring");
        // No activity may start for a link the app cannot open, and the article page must stay
        // open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void afterADonationThePageGetsTheDonor() throws Exception {
        LoginSteps.logIn("球迷小王", "123456");
        WebView web = webOf(Screen.open("shanglan://v1/article/news/101"));
        // The bridge is set up only on a loaded page, so the test waits for the server's article
        // page first.
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith(api.baseUrl() + "/article/101.html"), 20));
        // Finishing the page starts the JS bridge that the message below goes through.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The message follows the bridge's queue format: a handler name, a callback id for the
        // reply, and the data.
        String message = "[{\"handlerName\":\"actionDonate\",\"callbackId\":\"donate_1\",\"data\":{\"article_id\":\"101\"}}]";
        // The queue is delivered as a URL the web view client intercepts, with the JSON
        // URL-encoded into its path.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        // The pay result is posted on the default EventBus with an order id and a success flag, as
        // a finished payment would post it.
        EventBus.getDefault().post(new PayLauncher.PayResultEvent("D1001", true));
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(web).getLastLoadedUrl();
        // The reply to the page must carry the donate callback id and the signed-in user's name.
        assertTrue(js, js.contains("donate_1") && js.contains("球迷小王"));
    }

    private static void runService(Intent intent) {
        // Runs one AppService job in the test thread: it creates the service and delivers the
        // intent with start id 1.
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Returns null until the template download has been started, so a wait can poll it.
     */
    private Intent templateDownload() {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if ("ACTION_NEWS_TEMPLATE_DOWNLOAD".equals(intent.getAction())) return intent;
        }
        return null;
    }

    private static WebView webOf(Activity detail) {
        // The web view is reached through the detail fragment in news_detail_container, the same
        // one the page shows.
        return ((NewsDetailFragment) ((NewsDetailActivity) detail).getSupportFragmentManager()
                .findFragmentById(R.id.news_detail_container)).getWebContent();
    }
}

/*
 * Robolectric tests of GeneralCheckJob's reply handling and of TMWebView's loading. job() gives
 * BusinessUtil the app context and builds a job whose callback writes each event into mHeard as
 * text, so each test compares one string. The replies passed to onReportSucceeded hold a content
 * field that is itself a JSON string. The tests then check mHeard and the account BusinessUtil
 * returns. The web view tests reach the inner WebView as child 0 and use its shadow to read the
 * loaded URLs and the registered script interface.
 */
package com.tm.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.galvodor.news.testing.MainLooper;
import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.webview.TMWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Free-flow SDK - the general check answer sets the account and reports availability; the order guide page. */
@RunWith(RobolectricTestRunner.class)
public class GeneralCheckJobTest {

    /**
     * JUnit makes a new test object for each test method, so the log starts empty. The second test
     * also clears it between its two cases.
     */
    private final StringBuilder mHeard = new StringBuilder();

    private GeneralCheckJob job() {
        // The context is set before the job is created, and before the account is read back
        // through BusinessUtil.
        BusinessUtil.setAppContext(RuntimeEnvironment.getApplication());
        GeneralCheckJob job = new GeneralCheckJob();
        job.setListener(new GeneralCheckJob.GeneralCheckCallback() {
            @Override
            public void onAvailable(int isAvailable, long expiredTime) {
                mHeard.append("available ").append(isAvailable).append(' ').append(expiredTime);
            }

            @Override
            public void onFailure(String reason) {
                mHeard.append("failure ").append(reason);
            }
        });
        return job;
    }

    @Test
    public void successSetsAccountAndReportsAvailability() {
        // content is JSON inside a JSON string, hence the triple escaping. Its available 1 and
        // expired 1700 reach the callback as "available 1 1700".
        job().onReportSucceeded("{\"returnCode\":1,\"content\":\"{\\\"available\\\":1,\\\"expired\\\":1700,"
                + "\\\"isXiaowo\\\":1,\\\"appID\\\":\\\"app9\\\",\\\"simStatus\\\":3}\"}");

        assertEquals("available 1 1700", mHeard.toString());
        assertEquals(1, BusinessUtil.getAccount().getIsXiaowo());
        assertEquals("app9", BusinessUtil.getAccount().getAppId());
        assertEquals(3, BusinessUtil.getAccount().getSimStatus());
    }

    @Test
    public void otherCodeFailsAndMissingExpiryIsSilent() {
        // A returnCode other than 1 is reported as failure, with the whole raw reply as the
        // reason.
        job().onReportSucceeded("{\"returnCode\":2}");
        assertEquals("failure {\"returnCode\":2}", mHeard.toString());

        // Cleared so that the next assertion sees only what the second reply produces.
        mHeard.setLength(0);
        // Code 1 with available but no expired field: the test expects neither callback to fire.
        job().onReportSucceeded("{\"returnCode\":1,\"content\":\"{\\\"available\\\":1}\"}");
        assertEquals("", mHeard.toString());
    }

    // 订购指南页的参数跟在地址的 "?" 后面
    @Test
    public void orderGuidePageGetsItsParameters() {
        BusinessUtil.setAppContext(RuntimeEnvironment.getApplication());
        // The flag is set here and reset in finally, so it is off again whatever the outcome.
        BusinessUtil.setProxyRunning(true);
        try {
            TMWebView page = new TMWebView(RuntimeEnvironment.getApplication());
            page.loadAction(2);
            // The TMWebView's first child is the WebView; its last loaded URL is parsed so the
            // path and query are checked apart.
            Uri url = Uri.parse(shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
            assertEquals("/pms/is/app/orderGuide", url.getPath());
            assertEquals("2", url.getQueryParameter("pageType"));
        } finally {
            BusinessUtil.setProxyRunning(false);
        }
    }

    // 页面 15 秒没加载完就读页面内容，页面是空的就报加载失败；页面用应用的 context 建也一样
    @Test
    public void slowEmptyPageIsReportedFailed() throws Exception {
        TMWebView page = new TMWebView(RuntimeEnvironment.getApplication());
        page.setListener(new TMWebView.Listener() {
            public void onWebViewStartLoad(TMWebView tmWebView, String url) { }

            public void onWebViewFinishLoad(TMWebView tmWebView, String url) { }

            public void onWebViewFailLoad(String url) {
                mHeard.append("failed");
            }
        });
        WebView web = (WebView) page.getChildAt(0);
        // onPageStarted is called directly on the client. The wait then expects a javascript: URL
        // that hands the page source to local_obj.showSource.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://flow.example/order", null);
        assertTrue(MainLooper.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith("javascript:window.local_obj.showSource("), 20));

        // The object registered under local_obj is fetched from the shadow, and showSource is
        // called on it as the page script would.
        Object pageScript = shadowOf(web).getJavascriptInterface("local_obj");
        java.lang.reflect.Method showSource = pageScript.getClass().getMethod("showSource", String.class);
        // setAccessible lets the call go through even when the object's class is not public.
        showSource.setAccessible(true);
        // An empty source means an empty page, which must lead to onWebViewFailLoad.
        showSource.invoke(pageScript, "");
        assertEquals("failed", mHeard.toString());
    }
}

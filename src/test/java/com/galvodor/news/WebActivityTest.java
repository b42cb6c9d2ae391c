package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: web pages - the web page screen loads the given link with the JS bridge attached. */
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
        assertTrue(MainLooper.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("Android") != null);
    }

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

package com.galvodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galvodor.news.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** QR scan errors page - a scanned result the app cannot open is shown as text, or as a web page when it is a link. */
@RunWith(RobolectricTestRunner.class)
public class QrErrorsActivityTest {

    private static Activity scan(String result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrErrorsActivity.class).putExtra("result", result);
        return Robolectric.buildActivity(QrErrorsActivity.class, intent).setup().get();
    }

    @Test
    public void plainTextResultIsShown() {
        Activity page = scan("WIFI:S:stadium;;");
        assertTrue(Screen.shows(page, "WIFI:S:stadium;;"));
        assertEquals(View.GONE, page.findViewById(R.id.news_detail_content).getVisibility());
    }

    @Test
    public void foreignLinkLoadsInThePage() {
        Activity page = scan("https://example.org/ticket?id=7");
        WebView web = page.findViewById(R.id.news_detail_content);
        assertEquals("https://example.org/ticket?id=7", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.lay_content).getVisibility());

        // the page's video goes full screen in the page, and comes back
        View video = new View(page);
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        assertEquals(View.GONE, web.getVisibility());
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}

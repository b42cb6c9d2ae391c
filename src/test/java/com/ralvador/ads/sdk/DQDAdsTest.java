/*
 * Exercises the ads SDK against the in-process API server: DQDAds is set up with a caller that
 * supplies shared preferences and the app's request queue, a slot's ads are loaded, and the first
 * ad is reported shown twice. The report leaves the SDK as a started AdsService intent carrying
 * tracking URLs, which the test reads from Robolectric's record of started services instead of
 * running the service. The calls run in a fixed order: init, loadAds, then the two reportShow
 * calls.
 */
package com.ralvador.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley2.RequestQueue;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.ads.sdk.model.AdsInitModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.http.HttpTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ads SDK - ads of a slot come from the ad host (set through ApiConfig), and a shown ad
 * is reported once to its impression links by the ads service.
 */
@RunWith(RobolectricTestRunner.class)
public class DQDAdsTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void loadsSlotAdsAndReportsShowOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdsInitModel init = new AdsInitModel();
        init.app = app;
        // isAdsRead always answers false and setAdsRead does nothing, so the second report being
        // dropped cannot come from these read flags.
        init.initCaller = new DQDAds.AdsInitCaller() {
            @Override public SharedPreferences getSharedPreferences() { return app.getSharedPreferences("ads", 0); }
            @Override public Intent getScheme(Context context, String jumpUrl, AdsModel model) { return null; }
            // The SDK's requests go through the app's shared request queue and so reach the rule's
            // server.
            @Override public RequestQueue getRequestQueue() { return HttpTools.getInstance().getRequestQueue(); }
            @Override public void setAdsRead(String adsId) { }
            @Override public boolean isAdsRead(String adsId) { return false; }
        };
        DQDAds.init(init);

        List<AdsModel> ads = new ArrayList<>();
        DQDAds.loadAds(new DQDAds.AdsResponse() {
            @Override public void onSuccess(List<AdsModel> models) { ads.addAll(models); }
            @Override public void onError() { }
        }, "splash", "1.1.1", "tab_1", null, null);
        // Loading is asynchronous; the main looper runs until onSuccess has added at least one
        // model.
        assertTrue(MainLooper.runUntil(() -> !ads.isEmpty(), 20));
        AdsModel ad = ads.get(0);
        assertEquals("ad-splash-1", ad.aid);

        DQDAds.reportShow(ad);
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(AdsService.class.getName(), report.getComponent().getClassName());
        // The first report URL must start with the rule's base URL, so the tracking link comes
        // from the configured ad host.
        String url = report.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS").get(0);
        assertTrue(url, url.startsWith(api.baseUrl() + "/track/v3"));
        // The first report's intent was already taken above, so null here means the second report
        // of the same ad started no service.
        DQDAds.reportShow(ad);
        assertNull(shadowOf(app).getNextStartedService());
    }
}

/*
 * Supplies the ads SDK with app services: a private preferences file, scheme resolution through
 * ActivityJumper, the shared HTTP request queue, and per-ad read flags kept in that file.
 */
package com.galvodor.news.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley2.RequestQueue;
import com.galvodor.news.jump.ActivityJumper;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.http.HttpTools;

/**
 * 广告SDK向应用要的东西：存储、跳转、请求队列和已读标记
 */
public class AdsInitCallerImpl implements DQDAds.AdsInitCaller {
    private final Context mContext;

    public AdsInitCallerImpl(Context context) {
        // Holding the application context lets this object outlive any Activity that created it.
        mContext = context.getApplicationContext();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("ads_sdk", Context.MODE_PRIVATE);
    }

    @Override
    public Intent getScheme(Context context, String jumpUrl, AdsModel model) {
        return ActivityJumper.parse(context, jumpUrl);
    }

    @Override
    public RequestQueue getRequestQueue() {
        return HttpTools.getInstance().getRequestQueue();
    }

    @Override
    public void setAdsRead(String adsId) {
        // The key is read_ plus the ad id, e.g. ad 42 becomes read_42; apply writes to disk in the
        // background.
        getSharedPreferences().edit().putBoolean("read_" + adsId, true).apply();
    }

    @Override
    public boolean isAdsRead(String adsId) {
        // Ads never marked read return false.
        return getSharedPreferences().getBoolean("read_" + adsId, false);
    }
}

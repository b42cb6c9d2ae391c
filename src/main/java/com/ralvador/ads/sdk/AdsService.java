/*
 * Queues ad work onto a background IntentService: static start methods pack a URL list, touch
 * point, feedback model or video list into an Intent tagged with an action string, and
 * onHandleIntent routes each action to a private handler on the service's worker thread. Report
 * URLs get their timestamp and touch-point macros filled in and are sent as fire-and-forget
 * StringRequests through DQDAds.addRequest. Feedback builds one tracking URL from the model plus
 * common params. Image URLs are prefetched into the Fresco disk cache, and video URLs go to a
 * separate AdsDownloadThread. The service keeps no instance state, so each intent is handled on
 * its own.
 */
package com.ralvador.ads.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdsService extends IntentService {
    /**
     * Each action string selects a handler in onHandleIntent, and its extra key names where the
     * payload travels; a starter and the dispatcher must use the same pair, or the payload reads
     * back as null.
     */
    private static final String ACTION_ADS_REPORT = "com.ralvador.ads.sdk.action.ADS_REPORT";
    private static final String EXTRA_ADS_REPORT_URLS = "com.ralvador.ads.sdk.extra.ADS_REPORT_URLS";
    private static final String EXTRA_ADS_REPORT_POINT = "com.ralvador.ads.sdk.extra.ADS_REPORT_POINT";
    private static final String EXTRA_ADS_REPORT_TYPE = "com.ralvador.ads.sdk.extra.ADS_REPORT_TYPE";
    private static final String EXTRA_ADS_REPORT_NET = "com.ralvador.ads.sdk.extra.ADS_REPORT_NET";
    private static final String EXTRA_ADS_REPORT_IMEI = "com.ralvador.ads.sdk.extra.ADS_REPORT_IMEI";
    private static final String EXTRA_ADS_REPORT_ANDROID_ID = "com.ralvador.ads.sdk.extra.ADS_REPORT_ANDROID_ID";
    private static final String EXTRA_ADS_REPORT_MN = "com.ralvador.ads.sdk.extra.ADS_REPORT_MN";
    private static final String ACTION_ADS_FEEDBACK_REPORT = "com.ralvador.ads.sdk.action.ADS_FEEDBACK_REPORT";
    private static final String EXTRA_ADS_FEEDBACK_REPORT = "com.ralvador.ads.sdk.extra.ADS_FEEDBACK_REPORT";
    private static final String ACTION_ADS_CACHE_FRESCO_BITMAP = "com.ralvador.ads.sdk.action.ADS_CACHE_FRESCO_BITMAP";
    private static final String EXTRA_ADS_CACHE_FRESCO_BITMAP_URLS = "com.ralvador.ads.sdk.extra.ADS_CACHE_FRESCO_BITMAP_URLS";
    private static final String ACTION_ADS_DOWNLOAD_VIDEO = "com.ralvador.ads.sdk.action.ADS_DOWNLOAD_VIDEO";
    private static final String EXTRA_ADS_CACHE_VIDEO_URL = "com.ralvador.ads.sdk.extra.ADS_CACHE_VIDEO_URL";

    /**
     * A null context starts nothing. Any exception from building or starting the intent is printed
     * and swallowed, so callers get no signal of failure. A null or empty list is still sent, and
     * handleAdsReport drops it.
     */
    public static void startAdsReport(Context context, ArrayList<String> params, Point point, int type) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, AdsService.class);
                intent.setAction(ACTION_ADS_REPORT);
                intent.putStringArrayListExtra(EXTRA_ADS_REPORT_URLS, params);
                intent.putExtra(EXTRA_ADS_REPORT_POINT, point);
                intent.putExtra(EXTRA_ADS_REPORT_TYPE, type);
                context.startService(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The model travels as a parcelable extra and is read back with getParcelableExtra; a null
     * context starts nothing.
     */
    public static void startAdsFeedbackReport(Context context, AdsFeedbackModel params) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, AdsService.class);
                intent.setAction(ACTION_ADS_FEEDBACK_REPORT);
                intent.putExtra(EXTRA_ADS_FEEDBACK_REPORT, params);
                context.startService(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Empty and already-cacheable URLs are not filtered here but later, in
     * handleAdsCacheFrescoBitmap.
     */
    public static void startAdsCacheFrescoBitmap(Context context, ArrayList<String> params) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, AdsService.class);
                intent.setAction(ACTION_ADS_CACHE_FRESCO_BITMAP);
                intent.putStringArrayListExtra(EXTRA_ADS_CACHE_FRESCO_BITMAP_URLS, params);
                context.startService(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Unlike the other starters, this one refuses a null or empty list up front, so no service
     * start happens for it.
     */
    public static void startAdsCache(Context context, ArrayList<String> urls) {
        if (context != null) {
            if (urls != null && !urls.isEmpty()) {
                try {
                    Intent intent = new Intent(context, AdsService.class);
                    intent.setAction(ACTION_ADS_DOWNLOAD_VIDEO);
                    intent.putStringArrayListExtra(EXTRA_ADS_CACHE_VIDEO_URL, urls);
                    context.startService(intent);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * IntentService uses this name for its worker thread, and the public no-argument constructor
     * lets the system create the service.
     */
    public AdsService() {
        super("AdsService");
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. A null intent or an empty or
     * unknown action is ignored, and a missing type extra reads back as 0.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                if (ACTION_ADS_REPORT.equals(action)) {
                    List<String> urls = intent.getStringArrayListExtra(EXTRA_ADS_REPORT_URLS);
                    Point point = intent.getParcelableExtra(EXTRA_ADS_REPORT_POINT);
                    int type = intent.getIntExtra(EXTRA_ADS_REPORT_TYPE, 0);
                    handleAdsReport(urls, point, type);

                } else if (ACTION_ADS_FEEDBACK_REPORT.equals(action)) {
                    AdsFeedbackModel params = intent.getParcelableExtra(EXTRA_ADS_FEEDBACK_REPORT);
                    handleAdsFeedbackReport(params);

                } else if (ACTION_ADS_CACHE_FRESCO_BITMAP.equals(action)) {
                    List<String> urls = intent.getStringArrayListExtra(EXTRA_ADS_CACHE_FRESCO_BITMAP_URLS);
                    handleAdsCacheFrescoBitmap(urls);
                } else if (ACTION_ADS_DOWNLOAD_VIDEO.equals(action)) {
                    List<String> urls = intent.getStringArrayListExtra(EXTRA_ADS_CACHE_VIDEO_URL);
                    handleAdsCacheVideo(urls);
                }
            }
        }
    }

    /**
     * Each non-empty URL is rewritten and sent as its own request; empty entries are skipped, and
     * a null or empty list sends nothing.
     */
    private void handleAdsReport(List<String> urls, Point point, int type) {
        if (urls != null && !urls.isEmpty()) {
            // Read once before the loop, so every URL in this batch gets the same __TT__ value.
            long currentTimeMillis = System.currentTimeMillis();

            for (String url: urls) {
                if (!TextUtils.isEmpty(url)) {
                    // Replace the timestamp and touch point macros in the tracking URL
                    if (url.contains("__TT__")) {
                        url = url.replace("__TT__", String.valueOf(currentTimeMillis));
                    }

                    // With point (120, 450), __CP__ becomes 120,450, both __DOWN_X__ and __UP_X__
                    // become 120, and both __DOWN_Y__ and __UP_Y__ become 450; String.replace
                    // swaps every occurrence. With a null point these macros stay in the URL as
                    // written.
                    if (point != null) {
                        if (url.contains("__CP__")) {
                            url = url.replace("__CP__", point.x + "," + point.y);
                        }

                        if (url.contains("__DOWN_X__")) {
                            url = url.replace("__DOWN_X__", String.valueOf(point.x));
                        }

                        if (url.contains("__UP_X__")) {
                            url = url.replace("__UP_X__", String.valueOf(point.x));
                        }

                        if (url.contains("__DOWN_Y__")) {
                            url = url.replace("__DOWN_Y__", String.valueOf(point.y));
                        }

                        if (url.contains("__UP_Y__")) {
                            url = url.replace("__UP_Y__", String.valueOf(point.y));
                        }
                    }

                    // Runs after the local replacements, so the macros handled above are already
                    // filled in when the rest are expanded.
                    url = AdParamProvider.expandMacros(this, url);

                    // Both listeners only log, so a failed report is not retried here.
                    StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DQDAds.log("handleAdsReport onResponse: OutOfMemoryError 怎么可能是这里");
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DQDAds.log("handleAdsReport onErrorResponse:" + error);
                        }
                    });

                    DQDAds.addRequest(request);
                }
            }

        }

    }

    /**
     * A null model sends nothing. The URL is assembled as required fields, then optional fields,
     * then common params, and is sent with the headers from DQDAds.getHeaders.
     */
    private void handleAdsFeedbackReport(AdsFeedbackModel params) {
        if (params != null) {
            StringBuilder stringBuilder = new StringBuilder(AdsUrls.dabBaseUrl + "track/v3?");
            // pgid, ct, position and tcode are always appended as given. The optional fields below
            // are added only when non-empty and are not URL-encoded, unlike common-param values.
            // With pgid 12, ct 3, position 1 and no optional fields, the query begins
            // pgid=12&ct=3&position=1&tcode=.
            stringBuilder.append("pgid=").append(params.pgid);
            stringBuilder.append("&ct=").append(params.ct);
            stringBuilder.append("&position=").append(params.position);

            if (!TextUtils.isEmpty(params.requestId)) {
                stringBuilder.append("&request_id=").append(params.requestId);
            }

            if (!TextUtils.isEmpty(params.vduration_ms)) {
                stringBuilder.append("&vduration_ms=").append(params.vduration_ms);
            }

            if (!TextUtils.isEmpty(params.ffv)) {
                stringBuilder.append("&ffv=").append(params.ffv);
            }

            if (!TextUtils.isEmpty(params.fft)) {
                stringBuilder.append("&fft=").append(params.fft);
            }

            if (!TextUtils.isEmpty(params.video_hash)) {
                stringBuilder.append("&video_hash=").append(params.video_hash);
            }

            if (!TextUtils.isEmpty(params.list)) {
                stringBuilder.append("&list=").append(params.list);
            }

            stringBuilder.append("&tcode=").append(params.tcode);

            // Keys are appended as given, and values are UTF-8 URL-encoded. An empty value, or one
            // whose encoding throws, is sent as key= with nothing after it. Append order follows
            // the map's key iteration.
            Map<String, String> commonParams = AdParamProvider.getCommonParams(this, DQDAds.getAppPlatform());

            if (commonParams != null && !commonParams.isEmpty()) {

                for (String key: commonParams.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        String value = "";

                        if (!TextUtils.isEmpty(commonParams.get(key))) {
                            try {
                                value = URLEncoder.encode(commonParams.get(key), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        stringBuilder.append("&" + key + "=" + value);
                    }
                }
            }

            StringRequest request = new StringRequest(stringBuilder.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DQDAds.log("handleAdsFeedbackReport onResponse:" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DQDAds.log("handleAdsFeedbackReport onErrorResponse:" + error);
                }
            });
            request.addHeaders(DQDAds.getHeaders());
            DQDAds.addRequest(request);
        }
    }

    /**
     * Each non-empty URL for which AdParamProvider.isCacheable returns false is prefetched into
     * Fresco's disk cache. On success DQDAds.setFlag records the URL, and a failure is only
     * logged.
     */
    private void handleAdsCacheFrescoBitmap(List<String> urls) {
        if (urls != null && !urls.isEmpty()) {

            // The loop variable is final so the anonymous subscriber can capture it for setFlag.
            for (final String url: urls) {
                if (!TextUtils.isEmpty(url) && !AdParamProvider.isCacheable(url)) {
                    ImageRequest request = ImageRequest.fromUri(url);
                    DataSource<Void> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(request, null);

                    DataSubscriber<Void> dataSubscriber =
                            new BaseDataSubscriber<Void>() {
                                @Override
                                protected void onNewResultImpl(DataSource<Void> dataSource) {
                                    DQDAds.log("onNewResultImpl:" + dataSource);
                                    DQDAds.setFlag(url);
                                }

                                @Override
                                protected void onFailureImpl(DataSource<Void> dataSource) {
                                    DQDAds.log("onFailureImpl:" + dataSource);
                                }
                            };

                    // CallerThreadExecutor runs the callbacks on whichever thread delivers the
                    // result, which may be this worker thread if the result is already available.
                    dataSource.subscribe(dataSubscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
                    dataSource.close();
                }
            }

        }

    }

    /**
     * The download runs on its own thread, so it can go on after onHandleIntent returns.
     * startAdsCache never sends a null or empty list, but this method passes on whatever the
     * intent held.
     */
    private void handleAdsCacheVideo(List<String> urls) {
        new AdsDownloadThread(urls).start();
    }
}

/*
 * Static entry point of the ad SDK, and init must run first. Requests, reports, intents and
 * preferences all go through the statics it sets, and they quietly do nothing while initCaller is
 * null. loadAdsWithPage builds a query URL from the slot id, type and AdParamProvider parameters,
 * then sends a GsonRequest through the caller's Volley queue. It reports empty or failed results
 * through AdsService, and on failure it falls back to a static JSON file for the slot. Impression
 * and click tracking, resource caching and feedback are handed to AdsService, while clicks are
 * turned into intents by the caller's resolver.
 */
package com.ralvador.ads.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Request;
import com.android.volley2.RequestQueue;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.TimeoutError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsInitModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.NewConfirmDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *广告接口类
 *
 */

public class DQDAds {

    /**
     * Starts as true, so log output is on until init copies the model's own flag.
     */
    private static boolean DEBUG = true;
    /**
     * Used as the first segment of every slot key built by getAdsKey, and also passed to
     * AdParamProvider.getParams.
     */
    private static int appPlatform;

    public static Application application;
    public static AdsInitCaller initCaller;
    /**
     * addRequest attaches these headers to every request. init only ever puts keys, so a value
     * from an earlier init stays when a later one leaves that field empty.
     */
    private static Map<String, String> headers = new HashMap<String, String>();
    private static String userAgent;
    private static String UUID;
    private static String UUIDX;
    public static boolean isInitialized;

    /**
     * App names the user has already confirmed, for which openLink skips its dialog; each init
     * replaces this with an empty list.
     */
    public static List<String> confirmedApps;

    /**
     * A null model returns at once and leaves every static unset, so later calls behave as if init
     * never ran.
     */
    public static void init(AdsInitModel initModel) {
        if (null == initModel) {
            return;
        }
        application = initModel.app;
        initCaller = initModel.initCaller;
        userAgent = initModel.UA;
        UUID = initModel.UUID;
        UUIDX = initModel.UUIDX;
        // An unset platform of 0 falls back to APP_PLATFORM_DQD, so slot keys still start with
        // "1.".
        appPlatform = initModel.appPlatform == 0 ? AppPlatform.APP_PLATFORM_DQD : initModel.appPlatform;
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(UUID)) {
            headers.put("UUID", UUID);
        }
        if(!TextUtils.isEmpty(UUIDX)) {
            headers.put("UUIDX", UUIDX);
        }
        DEBUG = initModel.DEBUG;
        // Base URL overrides from the model apply only when its DEBUG flag is true; otherwise the
        // AdsUrls defaults stay.
        if (DEBUG) {
            if (!TextUtils.isEmpty(initModel.dabPath)) {
                AdsUrls.dabBaseUrl = initModel.dabPath;
            }
            if (!TextUtils.isEmpty(initModel.dapPath)) {
                AdsUrls.apiBaseUrl = initModel.dapPath;
            }
            if (!TextUtils.isEmpty(initModel.dapDefault)) {
                AdsUrls.staticBaseUrl = initModel.dapDefault;
            }
        }
        // Runs after application is assigned, because LocationUtils reads DQDAds.application and
        // returns early when it is null.
        LocationUtils.requestLocation();
        confirmedApps = new ArrayList<>();
        AdParamProvider.init(application);
    }

    /**
     * Returns the live shared map rather than a copy, so a change made by a caller reaches every
     * later request.
     */
    public static Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 请求开屏广告（广告位1.1.1），并把广告的图片和视频缓存到本地：开屏只显示已缓存的素材
     */
    public static void requestAds(final AdsResponse callback, String tag) {
        loadAds(new AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> models) {
                // Gathers each image pic and each video video_url of every ad, so cacheAds can
                // store them before the callback sees the models; null models and null ad sources
                // are skipped.
                ArrayList<String> urls = new ArrayList<>();
                if (models != null) {
                    for (AdsModel model : models) {
                        if (model == null || model.ad_source == null) {
                            continue;
                        }
                        if (model.ad_source.image != null) {
                            for (AdsModel.AdSourceModel.ImageModel image : model.ad_source.image) {
                                urls.add(image.pic);
                            }
                        }
                        if (model.ad_source.video != null) {
                            for (AdsModel.AdSourceModel.ImageModel video : model.ad_source.video) {
                                urls.add(video.video_url);
                            }
                        }
                    }
                }
                // Caching is started even for an empty list, and always before the caller's
                // callback.
                cacheAds(urls);
                if (callback != null) {
                    callback.onSuccess(models);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        }, tag, "1.1.1", "tab_1", null, null);
    }

    public static void loadAds(final AdsResponse callback, final String tag, final String pgid, final String ct,final String fullTime,final String vpduration) {
        // A page of -1 leaves the page parameter out of the URL.
        loadAdsWithPage(callback, tag, pgid, ct,fullTime,vpduration, -1);
    }

    /**
     * @param callback 请求结果回调
     * @param tag 用于cancel请求
     * @param pgid 广告位
     * @param ct 广告类型
     * @param page 分页，小于0时不传
     **/
    public static void loadAdsWithPage(final AdsResponse callback, String tag, final String pgid, final String ct, final String fullTime,final String vpduration, int page) {
        // Example: pgid "1.1.1", ct "tab_1", no fullTime or vpduration and page -1 give apiBaseUrl
        // + "plat/v3?pgid=1.1.1&ct=tab_1", followed by one "&key=value" pair for each provider
        // parameter.
        StringBuilder urlBuilder = new StringBuilder(AdsUrls.apiBaseUrl + "plat/v3?pgid=" + pgid);
        urlBuilder.append("&ct=").append(ct);
        if (!TextUtils.isEmpty(fullTime)) {
            urlBuilder.append("&fullTime=").append(fullTime);
        }

        if(!TextUtils.isEmpty(vpduration)){
            urlBuilder.append("&vpduration=").append(vpduration);
        }

        if (page >= 0) {
            urlBuilder.append("&page=").append(page);
        }

        //添加配置的参数
        Map<String, String> params = AdParamProvider.getParams(application,getAppPlatform());
        if (null != params && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Empty keys are skipped. Values are URL-encoded as UTF-8 while keys are appended
                // as they are, and a missing or empty value gives "key=".
                if (!TextUtils.isEmpty(key)) {
                    String value = "";
                    if (!TextUtils.isEmpty(params.get(key))) {
                        try {
                            value = URLEncoder.encode(params.get(key), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    urlBuilder.append("&").append(key).append("=").append(value);
                }
            }
        }

        GsonRequest request = new GsonRequest<List<AdsModel>>(0, urlBuilder.toString(), new TypeReference<List<AdsModel>>() {
        }, new Response.Listener<List<AdsModel>>() {
            @Override
            public void onResponse(List<AdsModel> response) {
                // The callback runs first. A null or empty list is still delivered as a success,
                // and is then reported with code 100002.
                if (callback != null) {
                    callback.onSuccess(response);
                }
                if (response == null || response.isEmpty()) {
                    reportFeedback(new AdsFeedbackModel(pgid, ct, 100002));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError();
                }
                // ParseError maps to 100003, TimeoutError to 100001 and any other error to 100004.
                // After onError the offline file is requested with the same callback, so one call
                // can end in onError followed by onSuccess.
                if (error != null) {
                    if(error instanceof ParseError) {
                        reportFeedback(new AdsFeedbackModel(pgid, ct, 100003));
                    }else if(error instanceof TimeoutError){
                        reportFeedback(new AdsFeedbackModel(pgid, ct, 100001));
                    }else{
                        reportFeedback(new AdsFeedbackModel(pgid, ct, 100004));
                    }
                    //从静态文件中读取离线广告
                    loadAdsFromFile(callback, pgid, ct, tag);
                }
            }
        });
        // The tag is set only when it is non-empty, which is what cancelRequest later matches on.
        if (!TextUtils.isEmpty(tag)) {
            request.setTag(tag);
        }

        request.setRetryPolicy(new AdsRetryPolicy());
        addRequest(request);
    }

    public static void loadAdsByModel(AdsResponse callback, String tag, AdsRequestModel model) {
        // Slot, type, fullTime and vpduration all come from the model, and no page is sent. A null
        // model gives an empty string for each of them.
        loadAdsWithPage(callback, tag, getAdsKey(model), getTypeKey(model),getFullTime(model),getVpDuration(model), -1);
    }

    /**
     * 列表里能显示的广告样式：单图、大图、三图、横幅及单图、大图下载
     */
    public static boolean isSupportedType(String adType) {
        // Only these six layout strings count; any other value, including null, gives false.
        return "picture_txt".equals(adType) || "big_picture_txt".equals(adType) || "three_picture_txt".equals(adType)
                || "banner".equals(adType) || "picture_txt_download".equals(adType) || "big_picture_txt_download".equals(adType);
    }

    /**
     * 取消网络请求
     */
    public static void cancelRequest(String tag) {
        // Before init, or when the caller has no queue, there is nothing to cancel, so the call
        // only logs.
        if (initCaller == null || initCaller.getRequestQueue() == null) {
            log("cancelRequest error: sInitCaller or RequestQueue is null!");
            return;
        }
        initCaller.getRequestQueue().cancelAll(tag);
    }

    /**
     * 添加自定义网络请求
     */
    public static void addRequest(Request request) {
        // Requests made before init, or while the caller has no queue, are dropped with only a log
        // line. Otherwise the shared headers are attached before the request is queued.
        if (initCaller == null || initCaller.getRequestQueue() == null) {
            log("addRequest error: sInitCaller or RequestQueue is null!");
            return;
        }
        request.addHeaders(headers);
        initCaller.getRequestQueue().add(request);
    }

    /**
     * 上报广告反馈信息
     */
    public static void reportFeedback(AdsFeedbackModel model) {
        AdsService.startAdsFeedbackReport(application, model);
    }

    /**
     * 从静态文件中读取离线广告
     */
    public static void loadAdsFromFile(final AdsResponse callback, final String pgid, final String ct, String tag) {
        // Fetches staticBaseUrl + pgid + ".json", for example ".../1.1.1.json" for the splash
        // slot. A null body calls neither callback method, while any error calls onError and
        // reports 100007.
        GsonRequest request = new GsonRequest<List<AdsModel>>(0, AdsUrls.staticBaseUrl + pgid + ".json", new TypeReference<List<AdsModel>>() {
        }, new Response.Listener<List<AdsModel>>() {
            @Override
            public void onResponse(List<AdsModel> response) {
                if (response != null && callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError();
                }
                //上报没有获取到离线广告
                reportFeedback(new AdsFeedbackModel(pgid, ct, 100007));
            }
        });

        // Unlike loadAdsWithPage, the tag here is set even when it is empty or null.
        request.setTag(tag);
        request.setRetryPolicy(new AdsRetryPolicy());
        addRequest(request);
    }

    /**
     * 点击上报
     */
    public static void reportClick(AdsModel model, Point clickPoint) {
        if (null == model) {
            log("reportClick error:model is null!");
            return;
        }
        // Clicks are reported only through click_mon_arr; the optional clickPoint goes to
        // AdsService together with TYPE_CLICK.
        if (null == model.click_mon_arr || model.click_mon_arr.isEmpty()) {
            log("reportClick error:click_mon_arr is null or empty!");
            return;
        }
        reportUrls(application, model.click_mon_arr, clickPoint, AdsReportType.TYPE_CLICK);
    }

    public static void reportClick(AdsModel model) {
        reportClick(model, null);
    }

    /**
     * 广告跳转的页面已打开。广告数据没有单独的打开监测地址，只记日志。
     */
    public static void reportOpen(AdsModel model) {
        log("reportOpen aid=" + (model == null ? null : model.aid));
    }

    /**
     * 展示上报
     */
    public static void reportShow(AdsModel model) {
        if (null == model) {
            log("reportShow error:model is null!");
            return;
        }
        if (null == model.imp_mon_arr || model.imp_mon_arr.isEmpty()) {
            log("reportShow error:imp_mon_arr is null or empty!");
            return;
        }
        // hasReportShow is set to true only when repeatReport is false, so such a model object
        // reports its impression once.
        if (model.hasReportShow){
            return;
        }

        // The show counter sits on the entry from model.getData() whose aid matches. If none
        // matches and getVip() is positive, it sits on the model itself. With neither, the count
        // stays 0 and nothing is incremented.
        AdsModel adSourse = findAdById(model.getData(),model.aid);
        if (adSourse == null && model.getVip() > 0){
            adSourse = model;
        }
        int show_count = 0;
        if (adSourse != null){
            show_count = adSourse.show_count;
        }

        log("reportShow vip " + model.vip + ", show_&_count " + model.show_count + ", limit " + model.is_limit + ", show_count " + show_count);
        // Example: with vip 3 and is_limit true, a counter at 3 stops the report, while a counter
        // at 2 reports and moves to 3. With vip 0 or is_limit false the limit never applies.
        if (model.vip > 0 && show_count >= model.vip && model.is_limit){
            return;
        }
        if (adSourse != null){
            ++adSourse.show_count;
        }
        model.hasReportShow = !model.repeatReport;
        reportUrls(application, model.imp_mon_arr, null, AdsReportType.TYPE_IMP);
    }

    /**
     * Returns the first non-null entry whose aid equals adID. It returns null for an empty list,
     * an empty id, or no match.
     */
    private static AdsModel findAdById(List<AdsModel> dataList,String adID){
        AdsModel adSourse = null;
        if (dataList == null || dataList.isEmpty() || TextUtils.isEmpty(adID)){
            return adSourse;
        }
        for (int i = 0, size = dataList.size(); i < size; i++) {
            adSourse = dataList.get(i);
            if (adSourse == null || TextUtils.isEmpty(adSourse.aid)
                    || !adSourse.aid.equals(adID)){
                continue;
            }
            return adSourse;
        }
        return null;
    }

    //上报监测链接
    private static void reportUrls(Context context, ArrayList<String> urls, Point clickPoint, int reportType) {
        // A missing context or an empty URL list means nothing is sent, and the call only logs.
        if (null == context || null == urls || urls.isEmpty()) {
            log("report error:context = " + context + " urls=" + urls + "!");
            return;
        }
        AdsService.startAdsReport(context, urls, clickPoint, reportType);
    }

    /**
     * 缓存广告图片或者音视频等资源
     */
    public static void cacheAds(ArrayList<String> urls) {
        // Passes the list unchanged to AdsService, with application as the context, so it depends
        // on init having run.
        AdsService.startAdsCache(application, urls);
    }

    /**
     * 获取跳转意图，与getClickIntent类似，但不替换链接中的参数
     */
    @SuppressWarnings("unchecked")
    public static Intent getSchemeIntent(Context context, String url) {
        // Returns null for a missing context, an empty url, or a call before init. The url goes to
        // the resolver unchanged, with a null model.
        if (null == context || TextUtils.isEmpty(url)) {
            return null;
        }
        if (initCaller == null) {
            return null;
        }
        return initCaller.getScheme(context, url, null);
    }

    /**
     * 设置获取广告位点击的跳转意图
     */
    @SuppressWarnings("unchecked")
    public static Intent getClickIntent(Context context, AdsModel adModel, Point clickPoint) {
        if (null == context || null == adModel || adModel.ad_source == null
                || TextUtils.isEmpty(adModel.ad_source.android_link)) {
            return null;
        }

        if (initCaller == null) {
            return null;
        }
        // Example: with clickPoint (120, 340), "__CP__" becomes "120,340", both "__DOWN_X__" and
        // "__UP_X__" become "120", and both Y placeholders become "340". Without a point, the
        // placeholders stay as they are.
        String jump_url = adModel.ad_source.android_link;
        if (clickPoint != null) {
            if (jump_url.contains("__CP__")) {
                jump_url = jump_url.replace("__CP__", clickPoint.x + "," + clickPoint.y);
            }
            if (jump_url.contains("__DOWN_X__")) {
                jump_url = jump_url.replace("__DOWN_X__", String.valueOf(clickPoint.x));
            }
            if (jump_url.contains("__UP_X__")) {
                jump_url = jump_url.replace("__UP_X__", String.valueOf(clickPoint.x));
            }
            if (jump_url.contains("__DOWN_Y__")) {
                jump_url = jump_url.replace("__DOWN_Y__", String.valueOf(clickPoint.y));
            }
            if (jump_url.contains("__UP_Y__")) {
                jump_url = jump_url.replace("__UP_Y__", String.valueOf(clickPoint.y));
            }
        }

        // AdParamProvider fills the remaining parameters after the click coordinates are in place.
        // The caller's resolver then turns the URL, together with the ad model, into an Intent.
        jump_url = AdParamProvider.fillUrlParams(context, jump_url);

        return initCaller.getScheme(context, jump_url, adModel);
    }

    /**
     * 打开外部链接页
     *
     * @param context  上下文
     * @param jumpUrl  外部链接
     * @param appName  app名称
     * @param listener 外部链接弹出框监听
     * @return 链接打开失败返回false
     */
    public static boolean openLink(Context context, String jumpUrl, String appName, final NewConfirmDialog.ConfirmDialogListener listener) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return false;
        }

        // For an app already confirmed, onConfirm is called at once with null and no dialog or
        // intent check happens, so listener must be non-null on this path.
        if (DQDAds.isConfirmedApp(appName)) {
            listener.onConfirm(null);
            return true;
        }

        Uri content_url = Uri.parse(jumpUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);

        // A dialog is shown only when some activity can handle the VIEW intent; otherwise false is
        // returned and the listener is not called.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            NewConfirmDialog dialog = new NewConfirmDialog(context, listener);
            dialog.show();
            VdsAgent.showDialog(dialog);
            if (TextUtils.isEmpty(appName)) {
                // With no app name, the generic ads_other_app text fills the ads_out_go title.
                appName = context.getString(R.string.ads_other_app);
            }
            String title = context.getString(R.string.ads_out_go, appName);
            dialog.setContent(title);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAdsRead(AdsModel adModel) {
        if (initCaller == null || adModel == null || TextUtils.isEmpty(adModel.aid)) {
            return false;
        }
        return initCaller.isAdsRead(adModel.aid);
    }

    public static void setAdsRead(AdsModel adsModel) {
        if(initCaller == null || adsModel == null || TextUtils.isEmpty(adsModel.aid)){
            return;
        }
        initCaller.setAdsRead(adsModel.aid);
    }

    public static boolean setFlag(String flag) {
        if (initCaller == null || initCaller.getSharedPreferences() == null
                || TextUtils.isEmpty(flag)) {
            return false;
        }
        // Stores true under the given key; commit writes synchronously and returns whether the
        // write succeeded.
        return initCaller.getSharedPreferences().edit().putBoolean(flag, true).commit();
    }

    //保存定位信息
    public static boolean saveLocation(String location) {
        if (initCaller == null || initCaller.getSharedPreferences() == null
                || TextUtils.isEmpty(location)) {
            return false;
        }
        // Stored under the key "location" in the "longitude,latitude" form that LocationUtils
        // produces.
        return initCaller.getSharedPreferences().edit().putString("location", location).commit();
    }

    public static int getAppPlatform() {
        return appPlatform;
    }

    public static void log(String log) {
        if (DEBUG) {
            Log.d("DQDAds", log);
        }
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * 获取请求adsId,由appPlatform.typeId.id拼装而成
     */
    public static String getAdsKey(AdsRequestModel model) {
        if(model == null) {
            return "";
        }
        // Example: appPlatform 1, typeId 2 and id 5 give "1.2.5" when idType is 0; any other
        // idType gives "1.2.1".
        return model.idType == 0 ? appPlatform + "." + model.typeId + "." + model.id : appPlatform + "." + model.typeId + ".1";
    }

    /**
     * 获取请求类型,由type_id组成
     */
    public static String getTypeKey(AdsRequestModel model) {
        // Example: type "banner" with id 5 gives "banner_5"; a null model or an empty type gives
        // "".
        return model != null && !TextUtils.isEmpty(model.type) ? model.type + "_" + model.id : "";
    }

    /**
     * 获取fullTime
     */
    public static String getFullTime(AdsRequestModel model) {
        return model == null ? "" : model.fullTime;
    }

    /**
     * 获取vpduration
     */
    public static String getVpDuration(AdsRequestModel model) {
        return model == null ? "" : model.vpduration;
    }

    /**
     * Services the host app supplies through init: preferences, a URL-to-Intent resolver, the
     * Volley queue, and read-state storage keyed by aid.
     */
    public interface AdsInitCaller {
        SharedPreferences getSharedPreferences();

        Intent getScheme(Context context, String jumpUrl, AdsModel model);

        RequestQueue getRequestQueue();

        void setAdsRead(String adsId);

        boolean isAdsRead(String adsId);
    }

    public interface AppPlatform {
        int APP_PLATFORM_DQD = 1;
        int APP_PLATFORM_XIAOHONGDAN = 2;
    }

    public interface AdsResponse {
        void onSuccess(List<AdsModel> models);

        void onError();
    }

    /**
     * 上报类型
     */
    public interface AdsReportType {
        /**
         * reportShow sends TYPE_IMP and reportClick sends TYPE_CLICK to AdsService.
         */
        int TYPE_IMP = 0;
        int TYPE_CLICK = 1;
    }

    public static void addConfirmedApp(String appName) {
        // Creates the list if init has not run yet; a name that is already present is appended
        // again.
        if (confirmedApps == null) {
            confirmedApps = new ArrayList<>();
        }
        confirmedApps.add(appName);
    }

    public static boolean isConfirmedApp(String appName) {
        // Returns false while no list exists. Matching uses equals, so a null name matches only a
        // stored null.
        if (confirmedApps == null) {
            return false;
        }
        return confirmedApps.contains(appName);
    }
}

/*
 * Keeps home-popup ads saved in shared preferences and shows one of them as a dialog over the home
 * screen. saveAds stores the list under one key. queryAds reads that list back and filters it by
 * ad type. collectCacheUrls walks the moving, video, upglide and, on one network status, adcache
 * ads to list the video, image and cover URLs to pre-fetch. show picks the first moving popup, or
 * else the first video popup, loads its images in order through cacheImage, then posts the dialog
 * to the main thread unless pause() has run. One shared instance comes from getInstance, and
 * HomePopManager's static flags record what was already shown.
 */
package com.ralvador.news.ui.homepop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.bitmap.ImageLoader;
import com.ralvador.news.util.bitmap.OnFetchCallback;
import com.ralvador.news.util.bitmap.OnImageHandleCallback;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomePopCache {

    public static List<String> cachedUrls = new ArrayList<>();
    /**
     * True while show() is loading a popup's images; it blocks a second show() from starting
     * another load and is cleared in the load callback on success and failure alike.
     */
    public static boolean preloading;
    public static String currentTag;

    private HomePopDialog dialog = null;
    private boolean paused = false;
    /**
     * Bound to the main looper so the dialog is created on the UI thread; pause() clears every
     * pending post on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The card takes 11/15 of the screen width at a 2:3 ratio. For example, a 1080 px wide screen
     * gives 1080*11/15 = 792 wide and 792*3/2 = 1188 high.
     */
    public int cardWidth = Lang.getScreenWidth() * 11 / 15;
    public int cardHeight = (int) (cardWidth * 3 * 1.0 / 2);


    private HomePopCache() {
    }

    public static HomePopCache getInstance() {
        return SingletonHolder.INSTANCE;
    }


    // loads the ad's images one after another, starting at index
    public void cacheImage(final AdsModel data, final int index, final OnFetchCallback callback) {
        Logger2.debug("home-pop", "++++ cache " + index);
        // With no ad source it returns without calling the callback at all.
        if (Lang.isNull(data.ad_source)) return;
        // An empty image list counts as success, with no file.
        if (Lang.isEmpty(data.ad_source.image)) {
            callback.onFinish(true, null, null);
            return;
        }
        int w = cardWidth;
        int h = cardHeight;

        // Upglide video popups load at a fixed 200x300 dp instead of the card size.
        if (TextUtils.equals(data.ad_type, "video_popup_upglide")) {
            w = Lang.dip2px(200.0F);
            h = Lang.dip2px(300.0F);
        }

        // Each successful load starts the next index from inside the loader callback, so images
        // load one at a time. Only the last image reports success to the caller, and a failure at
        // any index ends the chain with failure. Index must be inside the image list.
        ImageLoader.loadUrlBitmap(data.ad_source.image.get(index).pic, w, h, new OnImageHandleCallback() {
            @Override
            public void onFinish(boolean success, Bitmap bitmap, Exception e) {
                if (success) {
                    Logger2.debug("home-pop", "++++ cache " + index + "  ok");
                    if (index == data.ad_source.image.size() - 1) {
                        callback.onFinish(true, null, e);
                    } else {
                        cacheImage(data, index + 1, callback);
                    }
                } else {
                    if (e != null)
                        Logger2.debug("home-pop", "++++ cache " + index + "  fail---" + e.getMessage());
                    callback.onFinish(false, null, e);
                }
            }
        });
    }

    /**
     * Shows the saved home popup (a moving or video popup) on the home screen once its images are
     * cached. Nothing shows when this start already had its popup (or came from a notification or
     * an ad click), when this ad was shown, or when the home screen was left meanwhile (pause).
     */
    public void show(final Activity activity) {
        // Moving popups take precedence; video popups are used only when no moving popup is
        // stored.
        List<AdsModel> pops = loadAdsByType("moving_popup");
        if (pops == null) {
            pops = loadAdsByType("video_popup");
        }
        // Skips the load when a popup was already shown, a load is running, or the first ad's aid
        // is already in shownPops.
        if (pops == null || HomePopManager.shown || preloading || HomePopManager.shownPops.contains(pops.get(0).aid)) {
            return;
        }
        final AdsModel data = pops.get(0);
        preloading = true;
        cacheImage(data, 0, new OnFetchCallback() {
            @Override
            public void onFinish(boolean success, File file, Exception e) {
                preloading = false;
                if (!success) {
                    return;
                }
                // The conditions are checked again when the post runs, because the home screen may
                // have been paused, another popup shown, or the activity finished while the images
                // loaded.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (paused || HomePopManager.shown || activity.isFinishing()) {
                            return;
                        }
                        // The flag and aid are recorded before the dialog shows, so later show()
                        // calls return early.
                        HomePopManager.shown = true;
                        HomePopManager.shownPops.add(data.aid);
                        dialog = new HomePopDialog(activity, data);
                        HomePopManager.currentPop = dialog;
                        dialog.show();
                    }
                });
            }
        });
    }

    public void pause(String tag) {
        // resume() only clears this flag and does not restart show(), so a popup cancelled here
        // waits for the next show() call.
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        paused = false;
    }


    public static void saveAds(List<AdsModel> list) {
        AppSharePreferences.putObject("home_pop", list);
    }

    public static List<String> collectCacheUrls(Context context) {
        List<AdsModel> movingAds = loadAdsByType("moving_popup");
        List<AdsModel> videoAds = loadAdsByType("video_popup");
        List<AdsModel> adcacheAds = null;
        List<AdsModel> upGlideAds =  loadAdsByType("video_popup_upglide");
        int type = NetworkUtils.getWifiStatus(context);
        // Adcache ads are collected only when NetworkUtils.getWifiStatus reports 0.
        if (type == 0) {
            adcacheAds = loadAdsByType("adcache");
        }

        List<String> urls = new ArrayList<>();
        boolean isLargeScreen;
        // The height-to-width ratio is compared with 16:9. For example, 2340x1080 gives about 2.17
        // and counts as large, while 1280x800 gives 1.6 and does not.
        float scale = (float) DeviceUtils.getScreenHeight() / (float) DeviceUtils.getScreenWidth();
        if (scale > 1.7777778F) {
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }

        // Lists are walked in the order moving, video, adcache, upglide, and the contains checks
        // keep most URLs already gathered from being added twice.
        if (!(movingAds == null || movingAds.isEmpty())) {
            collectUrls(movingAds, urls, isLargeScreen);
        }

        if (!(videoAds == null || videoAds.isEmpty())) {
            collectUrls(videoAds, urls, isLargeScreen);
        }

        if (!(adcacheAds == null || adcacheAds.isEmpty())) {
            collectUrls(adcacheAds, urls, isLargeScreen);
        }
        if (!(upGlideAds == null || upGlideAds.isEmpty())) {
            collectUrls(upGlideAds, urls, isLargeScreen);
        }

        return urls;
    }


    // a video url that is already collected skips the rest of that ad
    public static void collectUrls(List<AdsModel> ads, List<String> urls, boolean isLargeScreen) {
        for (AdsModel ad : ads) {
            if (ad == null || ad.ad_source == null) continue;
            if (ad.ad_source.video != null) {
                List<AdsModel.AdSourceModel.ImageModel> videos = ad.ad_source.video;

                // With three or more videos, it takes the first plus index 2 on large screens or
                // index 1 otherwise. With two videos, it takes index 1 on large screens and index
                // 0 otherwise. With one video it takes index 0, and with none it takes nothing.
                if (videos.size() > 2) {
                    urls.add(videos.get(0).video_url);
                    if (isLargeScreen) {
                        if (urls.contains(videos.get(2).video_url)) continue;
                        urls.add(videos.get(2).video_url);
                    } else {
                        if (urls.contains(videos.get(1).video_url)) continue;
                        urls.add(videos.get(1).video_url);
                    }
                } else {
                    if ((isLargeScreen) && (videos.size() == 2)) {
                        if (urls.contains(videos.get(1).video_url)) continue;
                        urls.add(videos.get(1).video_url);
                    } else if ((!isLargeScreen) && (videos.size() == 2)) {
                        if (urls.contains(videos.get(0).video_url)) continue;
                        urls.add(videos.get(0).video_url);
                    } else if (videos.size() == 1) {
                        if (urls.contains(videos.get(0).video_url)) continue;
                        urls.add(videos.get(0).video_url);
                    }
                }
            }

            // Each image pic and then each cover pic is added once, skipping any URL already in
            // the list.
            if (ad.ad_source.image != null) {
                for (AdsModel.AdSourceModel.ImageModel img : ad.ad_source.image) {
                    if (!urls.contains(img.pic)) {
                        urls.add(img.pic);
                    }
                }
            }
            if (ad.ad_source.cover != null) {
                for (AdsModel.AdSourceModel.ImageModel img : ad.ad_source.cover) {
                    if (urls.contains(img.pic)) continue;
                    urls.add(img.pic);
                }
            }
        }
    }


    private static List<AdsModel> loadAdsByType(String type) {
        return queryAds(type, false);
    }

    // without the full list only the last ad of each tab is considered
    private static List<AdsModel> queryAds(String type, boolean isReturnFullList) {
        // Returns null, never an empty list, when nothing is stored, the stored list is empty, or
        // no type is given.
        List<AdsModel> list = AppSharePreferences.getObjectList("home_pop", AdsModel.class);
        if (list == null || list.isEmpty() || TextUtils.isEmpty(type)) return null;
        List<AdsModel> filterList = new ArrayList<>();

        if (!isReturnFullList) {
            // Keyed by tab_id, so a later ad in the stored list replaces an earlier one with the
            // same tab. For example, A(tab 3), B(tab 3) and C(no tab) leave {3:B, -1:C}. HashMap
            // iteration does not keep list order.
            Map<String, AdsModel> map = new HashMap<>();
            for (AdsModel model : list) {
                if (model == null || model.ad_source == null)
                    continue;
                // The "-1" is written back into the stored model, not only used as the key.
                if (TextUtils.isEmpty(model.ad_source.tab_id))
                    model.ad_source.tab_id = "-1";
                map.put(model.ad_source.tab_id, model);
            }
            for (AdsModel model : map.values()) {
                if (model != null && !TextUtils.isEmpty(model.ad_type) && model.ad_type.equals(type)) {
                    filterList.add(model);
                }
            }
        } else {
            // The full-list branch keeps every ad of the type and writes "1" into any empty
            // tab_id.
            for (AdsModel model : list) {
                if (model == null || model.ad_source == null)
                    continue;
                if (TextUtils.isEmpty(model.ad_source.tab_id))
                    model.ad_source.tab_id = "1";
                if (!TextUtils.isEmpty(model.ad_type) && model.ad_type.equals(type)) {
                    filterList.add(model);
                }
            }
        }

        // No matching ad also yields null, so callers only need a null check.
        if (filterList.size() == 0) return null;
        if (filterList.size() > list.size()) {
            return null;
        } else {
            return filterList;
        }
    }

    /**
     * Removes ads whose tab_id is "1" in place through the iterator and returns the same list, so
     * the argument must not be null.
     */
    public static List<AdsModel> removeDefaultTabAds(List<AdsModel> ads) {
        Iterator<AdsModel> it = ads.iterator();
        while (it.hasNext()) {
            AdsModel ad = it.next();
            if (ad != null && ad.ad_source != null && "1".equals(ad.ad_source.tab_id)) {
                it.remove();
            }
        }
        return ads;
    }


    /**
     * The holder class is initialised on the first getInstance call, and Java class initialisation
     * creates the instance exactly once.
     */
    private static final class SingletonHolder {
        private static final HomePopCache INSTANCE = new HomePopCache();
    }

}

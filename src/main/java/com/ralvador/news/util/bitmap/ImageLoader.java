/*
 * Downloads images into a local cache path and turns them into bitmaps sized for a requested width
 * and height. fetchToFile resolves a URL to a file: it reuses a file AdParamProvider reports as
 * cached, or downloads one with DownloadUtil. fetchSequentially walks a URL list through
 * fetchToFile one at a time and stops at the first failure. loadUrlBitmap and loadResourceBitmap
 * check BitmapCache first. On a miss they read the bounds, pick a sample size, decode through
 * BitmapDecoders and cache the result, reporting through notifyResult on the main thread.
 */
package com.ralvador.news.util.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.core.AppCore;
import com.ralvador.news.util.DownloadUtil;
import com.alvoro.core.Logger2;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ImageLoader {

    /**
     * pendingCount is the index of the next URL to fetch, and callers start at 0; a negative index
     * returns without calling the callback. Success is reported once, with a null file, after the
     * last URL, so the files themselves are not handed back.
     */
    public static void fetchSequentially(List<String> urls, int pendingCount, OnFetchCallback callback) {
        if (pendingCount < 0) {
            return;
        }
        // Running past the end of the list is the success case; an empty list reports success
        // straight away, on the main thread.
        if (pendingCount >= urls.size()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(true, null, null);
                }
            });
            return;
        }
        String url = urls.get(pendingCount);
        // An empty entry ends the whole run with a failure rather than being skipped.
        if (TextUtils.isEmpty(url)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(false, null, new RuntimeException("icon is null"));
                }
            });
            return;
        }
        fetchToFile(url, new OnFetchCallback() {
            @Override
            public void onFinish(boolean success, File file, Exception e) {
                if (success) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Each next step is posted to the main looper, so every fetchToFile
                            // after the first starts from the main thread, with one download at a
                            // time.
                            fetchSequentially(urls, pendingCount + 1, callback);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(false, null, e);
                        }
                    });
                }
            }
        });
    }

    public static void fetchToFile(String url, OnFetchCallback callback) {
        // On a cache hit the callback runs synchronously on the caller's thread, before this
        // method returns; fetchToFile itself never posts its callback to another thread.
        if (AdParamProvider.isCached(AppCore.getApplication(), url)) {
            Logger2.log("home-pop", (Object) "++++ download -- has cache");
            callback.onFinish(true, new File(AdParamProvider.getCachePath(AppCore.getApplication(), url)), null);
            return;
        }
        final String path = AdParamProvider.getCachePath(AppCore.getApplication(), url);
        Logger2.log("home-pop", (Object) "++++ download -- start real download");
        DownloadUtil.getInstance().download(url, path, new DownloadUtil.DownloadCallback() {
            @Override
            public void onDownloadSuccess(Call call, Response response) {
                Logger2.log("home-pop", (Object) "++++ download -- ok");
                callback.onFinish(true, new File(path), null);
            }

            @Override
            public void onDownloadFailed(Call call, Exception e) {
                Logger2.log("home-pop", (Object) ("++++ download -- fail--" + e.getMessage()));
                callback.onFinish(false, null, e);
            }
        });
    }

    public static void loadUrlBitmap(String url, final int reqWidth, final int reqHeight, final OnImageHandleCallback callback) {
        // Only strings starting with "http" pass, which covers https as well; this failure is
        // delivered directly on the caller's thread, not through notifyResult.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            callback.onFinish(false, null, new RuntimeException("unexpected url\uff1a " + url));
            return;
        }
        fetchToFile(url, new OnFetchCallback() {
            @Override
            public void onFinish(boolean success, final File file, Exception e) {
                if (success) {
                    Logger2.log("home-pop", (Object) "++++ decode -- start ---------");
                    // The key is the absolute file path plus the requested size, so one file asked
                    // for at 200x100 and at 400x200 is decoded and cached twice.
                    final Bitmap cached = BitmapCache.getInstance().getBitmap(file.getAbsolutePath(), reqWidth, reqHeight);
                    if (cached != null) {
                        Logger2.log("home-pop", (Object) "++++ decode -- has cache ---------");
                        notifyResult(callback, true, cached, null);
                        return;
                    } else {
                        int[] size = BitmapDecoders.SizeReader.readSizeFile(file.getAbsolutePath());
                        if (size == null || size.length != 2) {
                            notifyResult(callback, false, null, new RuntimeException());
                        }
                        int sampleSize = BitmapDecoders.SizeReader.calcInSampleSize(size[0], size[1], reqWidth, reqHeight);
                        Logger2.log("home-pop", (Object) ("++++ decode -- real decode--scale=" + sampleSize));
                        // Decoding runs on whichever thread delivered the fetch result; only the
                        // final callback is moved to the main thread.
                        final Bitmap decoded = BitmapDecoders.Decoder.decodeFile(file.getAbsolutePath(), sampleSize);
                        if (decoded == null) {
                            notifyResult(callback, false, null, null);
                        } else {
                            BitmapCache.getInstance().putBitmap(file.getAbsolutePath(), reqWidth, reqHeight, decoded);
                            notifyResult(callback, true, decoded, null);
                        }
                    }
                } else {
                    notifyResult(callback, false, null, e);
                }
            }
        });
    }


    public static void loadResourceBitmap(int resId, int reqWidth, int reqHeight, final OnImageHandleCallback callback) {
        Logger2.log("home-pop", (Object) "++++ decode -- start ---------");
        // Resource bitmaps are keyed by the id as a decimal string, so id 7 at 100x100 uses key
        // "7:100:100"; unlike loadUrlBitmap, the lookup and decode all run synchronously on the
        // caller's thread.
        final Bitmap cached = BitmapCache.getInstance().getBitmap(resId + "", reqWidth, reqHeight);
        if (cached != null) {
            Logger2.log("home-pop", (Object) "++++ decode -- has cache ---------");
            notifyResult(callback, true, cached, null);
        } else {
            int[] size = BitmapDecoders.SizeReader.readSizeResource(resId);
            if (size == null || size.length != 2) {
                notifyResult(callback, false, null, new RuntimeException());
            }
            int sampleSize = BitmapDecoders.SizeReader.calcInSampleSize(size[0], size[1], reqWidth, reqHeight);
            Logger2.log("home-pop", (Object) ("++++ decode -- real decode--scale=" + sampleSize));
            final Bitmap decoded = BitmapDecoders.Decoder.decodeResource(resId, sampleSize);
            if (decoded == null) {
                notifyResult(callback, false, null, null);
            } else {
                BitmapCache.getInstance().putBitmap(resId + "", reqWidth, reqHeight, decoded);
                notifyResult(callback, true, decoded, null);
            }
        }
    }


    private static void notifyResult(final OnImageHandleCallback callback, final boolean success, final Bitmap bitmap, final Exception e) {
        // A new main-looper Handler is made on each call, and the callback always runs later on
        // the main thread, even when notifyResult is itself called there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(success, bitmap, e);
            }
        });
    }
}

/*
 * Clears Fresco's image caches, only if Fresco was initialized, and deletes the contents of the
 * internal and external app cache directories.
 */
package com.ralvador.core;

import android.content.Context;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvador.news.util.StorageUtils;

import java.io.File;

/**
 * 设置里的"清除缓存"：图片缓存、网页缓存、应用缓存目录。
 */
public class CacheCleaner {

    public static void clearCache(Context context) {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
        // Children are handed to StorageUtils.deleteFile one by one; the cache directory itself is
        // kept, and a null from listFiles skips the loop.
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) StorageUtils.deleteFile(child);
        }
        // getExternalCacheDir is null when shared storage is unavailable, so that part is then
        // skipped.
        if (context.getExternalCacheDir() != null) {
            File[] external = context.getExternalCacheDir().listFiles();
            if (external != null) {
                for (File child : external) StorageUtils.deleteFile(child);
            }
        }
    }
}

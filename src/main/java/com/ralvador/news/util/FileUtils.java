/*
 * Helpers over StorageUtils and AppSharePreferences that return cache paths, check free space on
 * the data partition and test whether the saved article template path exists locally.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ralvador.core.AppCore;

import java.io.File;

/**
 * 文件目录工具，目录与 {@link StorageUtils} 相同。
 */
public class FileUtils extends StorageUtils {

    /** 至少需要的剩余空间（字节）。 */
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    public static String getCacheDirPath(Context context) {
        String path = getCachePath(context);
        // Strips a single trailing separator, e.g. "/data/cache/" becomes "/data/cache"; a path
        // without one is returned unchanged.
        return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }

    public static String getWebCacheDir(Context context) {
        return getWebCachePath(context);
    }

    /** 数据分区剩余空间不少于 10MB。 */
    public static boolean hasEnoughSpace() {
        // Measures the partition that holds the app data directory, not external storage.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The limit is 10 * 1024 * 1024 = 10485760 bytes, and exactly that amount still counts as
        // enough.
        return stat.getAvailableBytes() >= MIN_FREE_SPACE;
    }

    /** 文章模板已经下载并解压到本地。 */
    public static boolean isTemplateReady() {
        String path = AppSharePreferences.getNewsTemplateLocalPath(AppCore.getApplication());
        // An empty saved path and a path whose file was deleted both report not ready.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}

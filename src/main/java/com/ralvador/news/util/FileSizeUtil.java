/*
 * Measures file and directory sizes on disk and checks upload selections against a size limit.
 * getFileSizeInUnit walks a directory recursively, sums each file's length, and converts the byte
 * total into the unit chosen by 1 to 4, rounded to two decimals. Any exception during the walk
 * makes the whole size 0. isWithinCacheLimit sums only the non-directory paths in a list and
 * compares the total, divided by 1024, with a fixed or stored limit.
 */
package com.ralvador.news.util;

import android.content.Context;

import com.alvoro.core.CoreFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 文件大小
 */
public class FileSizeUtil {

    /**
     * 获取指定文件大小
     *
     * @param path 文件地址
     * @param unit 1 b 2 kb 3 mb 4 gb
     */
    public static double getFileSizeInUnit(String path, int unit) {
        File file = new File(path);
        long size = 0;
        try {
            // One failure anywhere, such as an unreadable file, discards the partial sum and
            // reports 0.
            size = file.isDirectory() ? getDirectorySize(file) : getFileLength(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(size, unit);
    }

    /**
     * 获取文件指定文件的大小，文件不存在时创建该文件
     *
     * @param file
     * @return
     * @throws Exception
     */
    private static long getFileLength(File file) throws Exception {
        // A missing file is created as a side effect and reported as 0. The size comes from
        // File.length(), a long, so files over 2 GB are reported in full.
        long size = 0;
        if (file.exists()) {
            // The stream is only opened and closed. Opening throws FileNotFoundException for an
            // unreadable file, which aborts the whole measurement.
            try (FileInputStream fis = new FileInputStream(file)) {
                size = file.length();
            }
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * 获取指定目录内所有文件大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    private static long getDirectorySize(File file) throws Exception {
        // listFiles returns null on an I/O error, and the loop then throws, which
        // getFileSizeInUnit turns into 0.
        File[] children = file.listFiles();
        long size = 0;
        for (File f : children) {
            //如果是目录则递归计算其内容的总大小
            if (f.isDirectory()) {
                size += getDirectorySize(f);
            } else {
                size += getFileLength(f);
            }
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @param unit 1 b 2 kb 3 mb 4 gb
     * @return
     */
    private static double formatSize(long size, int unit) {
        // US symbols keep the decimal point a dot so that Double.valueOf can parse the text. For
        // example, 1536 bytes in unit 2 is 1.5, formatted as "1.50" and returned as 1.5. Any unit
        // outside 1 to 4 returns 0.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong = 0;
        switch (unit) {
            case 1:
                fileSizeLong = Double.valueOf(df.format((double) size));
                break;
            case 2:
                fileSizeLong = Double.valueOf(df.format((double) size / 1024));
                break;
            case 3:
                fileSizeLong = Double.valueOf(df.format((double) size / (1048576)));
                break;
            case 4:
                fileSizeLong = Double.valueOf(df.format((double) size / (1073741824)));
                break;
        }
        return fileSizeLong;
    }

    public static boolean isWithinCacheLimit(Context mContext, List<String> path) {
        boolean isTotalNotEnough;
        // A null or empty list always passes.
        if (path == null || path.size() == 0) {
            return true;
        }
        boolean result = false;
        long totalSize = 0;
        for (int i = 0; i < path.size(); i++) {
            File file = new File(path.get(i));
            try {
                if (!file.isDirectory()) totalSize += CoreFileUtils.getFileSize(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        float unit = 1024;
        // For example, two files totaling 61440 give 60, which is above the limit of 50, so the
        // method returns false.
        float mTotal = totalSize / unit;  //各个文件总的大小
        if (path.size() > 1) {
            isTotalNotEnough = mTotal > 50;
        } else {
            // A single path is checked against the stored upload limit instead of the fixed 50.
            isTotalNotEnough = mTotal > AppSharePreferences.getUploadLimitTotal(mContext);
        }
        result = isTotalNotEnough;
        return !result;
    }
}

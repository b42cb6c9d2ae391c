/*
 * Returns a file's length in bytes, or 0 for a null or missing file.
 */
package com.alvoro.core;

import java.io.File;

/**
 * 文件大小。
 */
public class CoreFileUtils {

    /** 文件的字节数，不存在时为 0。 */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0L;
    }
}

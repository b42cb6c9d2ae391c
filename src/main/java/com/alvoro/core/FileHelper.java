/*
 * Copies one file to another path through an 8 KB buffer. It creates the parent directories first
 * and can delete the source afterwards.
 */
package com.alvoro.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制。
 */
public class FileHelper {

    /** 复制 src 到 dst（目录不存在时创建）；deleteSource 为 true 时复制后删除 src。成功返回 true。 */
    public static boolean copyFile(String src, String dst, boolean deleteSource) {
        if (src == null || dst == null) return false;
        File source = new File(src);
        File target = new File(dst);
        if (!source.exists()) return false;
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        // Both streams close when the try block exits. An IOException returns false before the
        // delete step, so a failed copy keeps the source file.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            return false;
        }
        if (deleteSource) source.delete();
        return true;
    }
}

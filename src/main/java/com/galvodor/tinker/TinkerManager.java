/*
 * Checks a downloaded patch file against an expected MD5 and deletes the file when they differ;
 * nothing here loads the patch. handleUpgradePatch hashes the file through md5Of, compares
 * case-insensitively and logs the outcome.
 */
package com.galvodor.tinker;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 热修复补丁的检查。这个构建不加载补丁：下载的补丁只做 MD5 校验，校验不通过的删掉。
 */
public class TinkerManager {

    private static final String TAG = "TinkerManager";

    /** 补丁文件的 MD5 与服务器给的一致时返回 true。 */
    public static boolean handleUpgradePatch(String path, String md5) {
        File file = new File(path);
        String actual = md5Of(file);
        // A null digest (missing or unreadable file) and a null expected value both count as a
        // mismatch, so the file is deleted.
        boolean ok = actual != null && actual.equalsIgnoreCase(md5);
        if (!ok) {
            file.delete();
        }
        Log.i(TAG, "patch " + path + (ok ? " verified" : " rejected"));
        return ok;
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) digest.update(buf, 0, n);
            // %032x left-pads with zeros: a digest that starts with byte 0x00 would otherwise
            // print as 30 hex digits and not match a 32-digit value.
            return String.format(Locale.US, "%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }
}

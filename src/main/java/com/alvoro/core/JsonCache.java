/*
 * Stores JSON text for each request URL as a file in the json_cache folder under the app cache
 * directory. Each file is named by the MD5 hex of its URL. A lazily created singleton, built from
 * the application context, owns the folder. get and put are synchronized on that instance, so a
 * read never interleaves with a write from another thread that uses it.
 */
package com.alvoro.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口返回的 JSON 文本缓存：以请求地址为键存到应用缓存目录，下次进入页面先显示缓存。
 */
public class JsonCache {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile JsonCache sInstance;

    private final File mDir;

    private JsonCache(Context context) {
        mDir = new File(context.getCacheDir(), "json_cache");
    }

    public static JsonCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (JsonCache.class) {
                if (sInstance == null) {
                    // Using the application context keeps the singleton from holding on to an
                    // Activity.
                    sInstance = new JsonCache(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /** 取出 url 对应的缓存，没有缓存时返回 null。 */
    public synchronized String get(String url) {
        File file = fileOf(url);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop stops at end of stream, and off
            // limits decoding to the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** 保存 url 对应的 JSON 文本，覆盖旧的缓存。 */
    public synchronized void put(String url, String json) {
        if (json == null) {
            return;
        }
        // Creates the folder on the first write. get does not need the folder, because isFile is
        // false when it is missing.
        mDir.mkdirs();
        try (OutputStream out = new FileOutputStream(fileOf(url))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger2.log("JsonCache", e);
        }
    }

    private File fileOf(String url) {
        try {
            // The 16-byte digest becomes a 32-character lowercase hex name, so any URL maps to a
            // fixed-length, valid file name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(mDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Falls back to a name from String.hashCode if MD5 is unavailable; different URLs can
            // then share one file.
            return new File(mDir, String.valueOf(url.hashCode()));
        }
    }
}

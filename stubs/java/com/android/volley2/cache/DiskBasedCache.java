// Stand-in for the volley2 library's DiskBasedCache (a Volley fork no registry serves): a size-limited response cache, one file per key.
package com.android.volley2.cache;

import com.android.volley2.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 磁盘缓存：每个键一个文件，超过上限时先删最早写入的。
 */
public class DiskBasedCache implements Cache {
    private static final int MAGIC = 0x20150306;

    private final File mRootDirectory;
    private final int mMaxCacheSizeInBytes;
    /** 键到文件大小，按写入顺序 */
    private final Map<String, Long> mEntries = new LinkedHashMap<String, Long>(16, .75f, true);
    private long mTotalSize;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        mRootDirectory = rootDirectory;
        mMaxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    @Override
    public synchronized Entry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC || !key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            entry.etag = in.readBoolean() ? in.readUTF() : null;
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            entry.cacheTime = in.readLong();
            int headerCount = in.readInt();
            Map<String, String> headers = new HashMap<String, String>();
            for (int i = 0; i < headerCount; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            entry.data = data;
            return entry;
        } catch (IOException e) {
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs()) {
            return;
        }
        File file = getFileForKey(key);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(MAGIC);
            out.writeUTF(key);
            out.writeBoolean(entry.etag != null);
            if (entry.etag != null) {
                out.writeUTF(entry.etag);
            }
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeLong(entry.cacheTime);
            Map<String, String> headers = entry.responseHeaders != null ? entry.responseHeaders : new HashMap<String, String>();
            out.writeInt(headers.size());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                out.writeUTF(String.valueOf(header.getKey()));
                out.writeUTF(String.valueOf(header.getValue()));
            }
            byte[] data = entry.data != null ? entry.data : new byte[0];
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            file.delete();
            return;
        }
        putEntry(key, file.length());
        pruneIfNeeded();
    }

    @Override
    public synchronized void initialize() {
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String key = null;
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                if (in.readInt() == MAGIC) {
                    key = in.readUTF();
                }
            } catch (IOException e) {
                key = null;
            }
            if (key != null) {
                putEntry(key, file.length());
            } else {
                file.delete();
            }
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFileForKey(key).delete();
        Long size = mEntries.remove(key);
        if (size != null) {
            mTotalSize -= size;
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        mEntries.clear();
        mTotalSize = 0;
    }

    private void putEntry(String key, long size) {
        Long old = mEntries.put(key, size);
        mTotalSize += size - (old != null ? old : 0);
    }

    private void pruneIfNeeded() {
        Iterator<Map.Entry<String, Long>> iterator = mEntries.entrySet().iterator();
        while (mTotalSize > mMaxCacheSizeInBytes && iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            getFileForKey(entry.getKey()).delete();
            mTotalSize -= entry.getValue();
            iterator.remove();
        }
    }

    private File getFileForKey(String key) {
        int half = key.length() / 2;
        String name = String.valueOf(key.substring(0, half).hashCode())
                + String.valueOf(key.substring(half).hashCode());
        return new File(mRootDirectory, name);
    }
}

// Stand-in for the volley2 library's Cache (a Volley fork no registry serves): the response cache interface.
package com.android.volley2;

import java.util.Collections;
import java.util.Map;

/**
 * 响应缓存，键为请求 URL。
 */
public interface Cache {

    /** 取出缓存条目，没有时返回 null。 */
    Entry get(String key);

    /** 存入或替换缓存条目。 */
    void put(String key, Entry entry);

    /** 读取磁盘上的缓存索引，在缓存线程里调用。 */
    void initialize();

    /** 删除一条缓存。 */
    void remove(String key);

    /** 清空全部缓存。 */
    void clear();

    /**
     * 缓存条目。
     */
    class Entry {
        /** 响应体 */
        public byte[] data;
        /** ETag，用于条件请求 */
        public String etag;
        /** 过期时间 (ms)，过期后必须重新请求 */
        public long ttl;
        /** 软过期时间 (ms)，过期后先返回缓存再刷新 */
        public long softTtl;
        /** 写入缓存的时间 (ms) */
        public long cacheTime;
        /** 响应头 */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /** 是否已过期。 */
        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        /** 是否需要刷新。 */
        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}

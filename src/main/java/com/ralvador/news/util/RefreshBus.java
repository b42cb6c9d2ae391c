/*
 * Records, per Fragment, the time it was last started or refreshed, in a process-wide singleton,
 * so a screen can ask whether more than 30 minutes have passed. Fragments are keyed by their
 * hashCode as a string in a plain HashMap.
 */
package com.ralvador.news.util;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于Fragment 的刷新机制
 */
public class RefreshBus {

    private Map<String, Visit> records;

    public static void track(String eventName) {
    }

    private final static class InstanceHolder {
        private final static RefreshBus instance = new RefreshBus();
    }

    private RefreshBus() {
        records = new HashMap<>();
    }

    public static RefreshBus getInstance() {
        return InstanceHolder.instance;
    }

    public void start(Fragment fragment) {
        // Restarting replaces any earlier record with a fresh timestamp.
        stop(fragment);
        records.put(keyOf(fragment), new Visit(System.currentTimeMillis()));
    }

    public void stop(Fragment fragment) {
        records.remove(keyOf(fragment));
    }

    public void refresh(Fragment fragment) {
        // Creates a record if missing, then stamps the current time.
        if (!records.containsKey(keyOf(fragment))) {
            start(fragment);
        }
        records.get(keyOf(fragment)).time = System.currentTimeMillis();
    }

    public boolean isExpired(Fragment fragment) {
        // For example, a record stamped at t expires once now - t exceeds 1,800,000 ms. Untracked
        // fragments never expire.
        return records.containsKey(keyOf(fragment)) && records.get(keyOf(fragment)).time != 0 && System.currentTimeMillis() - records.get(keyOf(fragment)).time > 30 * 60 * 1000;
    }

    private String keyOf(Fragment fragment) {
        return fragment.hashCode() + "";
    }

    public static class Visit {

        public long time;

        public Visit(long time) {
            this.time = time;
        }

    }

}

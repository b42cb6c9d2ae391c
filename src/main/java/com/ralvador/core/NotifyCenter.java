/*
 * Singleton that stores an alert count per string key and pushes changes to subscriptions.
 * setAlertCount records the count. Then each subscription whose keys include that key gets a map
 * of counts for all its keys, plus their sum. unsubscribe removes subscriptions by target. The map
 * and list are plain collections with no locking.
 */
package com.ralvador.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotifyCenter {

    /**
     * Latest count per key; keys never set are read as 0 when dispatched.
     */
    private Map<String, Integer> alertCounts = new HashMap<>();
    private List<AlertSubscription> subscriptions = new ArrayList<>();

    private NotifyCenter() {

    }

    public static NotifyCenter getInstance() {
        return NotifyCenter.InstanceHolder.instance;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyType {
    }

    /**
     * Matches by reference identity, not equals, and removes every subscription of that target;
     * the iterator's remove allows deleting while looping.
     */
    public void unsubscribe(Object target) {
        Iterator<AlertSubscription> iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().target == target) {
                iterator.remove();
            }
        }

    }


    /**
     * keys are the alert keys watched, listener receives the updates, and target is the owner that
     * unsubscribe matches on.
     */
    public static class AlertSubscription {
        public OnAlertChangeLisenter listener;
        public List<String> keys;
        public Object target;
    }


    /**
     * A new count replaces the old one, and dispatch runs after the put, so listeners see the new
     * value.
     */
    public void setAlertCount(String key, int count) {
        alertCounts.put(key, count);
        dispatchAlert(key);
    }

    private void dispatchAlert(String key) {
        if (subscriptions != null) {
            for (AlertSubscription subscription : subscriptions) {
                if (subscription.keys != null && subscription.keys.contains(key)) {
                    // A fresh map is built per subscription, so no two listeners share one.
                    Map<String, Integer> alerts = new HashMap<>();
                    alerts.put(key, 0);
                    int totalAlertCount = 0;
                    // Sums counts over the subscription's keys: with keys [a, b], a set to 3 and b
                    // never set, the listener gets {a=3, b=0} and total 3. A key listed twice is
                    // added twice to the total but appears once in the map.
                    for (String k : subscription.keys) {
                        int count;
                        if (alertCounts.containsKey(k)) {
                            count = alertCounts.get(k);
                        } else {
                            count = 0;
                        }
                        alerts.put(k, count);

                        totalAlertCount += count;
                    }
                    // Listeners run synchronously on the thread that called setAlertCount.
                    subscription.listener.onAlertChanged(alerts, totalAlertCount);
                }
            }
        }
    }

    public interface OnAlertChangeLisenter {
        void onAlertChanged(Map<String, Integer> alerts, int totalAlertCount);
    }


    private static final class InstanceHolder {
        private static final NotifyCenter instance = new NotifyCenter();
    }
}
